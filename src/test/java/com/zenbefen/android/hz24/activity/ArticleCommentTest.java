/*
 * Walks the comment flow of InformationDetailActivity for article 103, using helpers shared with
 * ArticleTest and NewsScreens. While logged out, a tap on add-comment starts LoginActivity. With a
 * user id set, the comment dialog refuses an empty submit, and a posted comment then shows up
 * under the article. A tap on that comment opens a ReplyDialog; an empty reply is refused and a
 * sent one appears under the comment. Last, the page's showcomment link starts
 * CommentListActivity, which must list the comment too.
 */
package com.zenbefen.android.hz24.activity;

import static com.zenbefen.android.hz24.activity.ArticleTest.link;
import static com.zenbefen.android.hz24.activity.ArticleTest.open;
import static com.zenbefen.android.hz24.activity.ArticleTest.page;
import static com.zenbefen.android.hz24.activity.NewsScreens.idle;
import static com.zenbefen.android.hz24.activity.NewsScreens.tap;
import static com.zenbefen.android.hz24.activity.NewsScreens.waitFor;
import static com.zenbefen.android.hz24.activity.NewsScreens.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.Finger;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.view.ReplyDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Commenting on an article: a login first, an empty comment refused, the new one in the article's comment list; a reply under its comment. */
@RunWith(RobolectricTestRunner.class)
public class ArticleCommentTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    /**
     * mUserInfo is static, so a user id left set would carry into later tests.
     */
    @After
    public void loggedOut() {
        AppApplication.mUserInfo.setUserid("");
    }

    @Test
    public void aPostedCommentIsInTheCommentList() throws Exception {
        // Starting from an empty id forces the login branch, whatever an earlier test set.
        AppApplication.mUserInfo.setUserid("");
        InformationDetailActivity detail = open(InformationDetailActivity.class, new Intent().putExtra("EXTRA_COMMENT_ID", "103"));
        tap(detail.findViewById(R.id.tv_add_comment));
        // Instead of the comment box, the next started intent is the login screen.
        assertEquals(LoginActivity.class.getName(), waitStarted().getComponent().getClassName());

        AppApplication.mUserInfo.setUserid("4"); // the stand-in's user 4, as after a login
        tap(detail.findViewById(R.id.tv_add_comment));
        // The comment box is taken as the latest dialog that Robolectric recorded.
        Dialog box = ShadowDialog.getLatestDialog();
        tap(box.findViewById(R.id.submit_btn));
        // Submitting with nothing typed is refused with this toast.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        // nanoTime makes the text unique, so the later search cannot match a comment from an
        // earlier run.
        String text = "五号线什么时候全线开通？" + System.nanoTime();
        ((EditText) box.findViewById(R.id.comment_info)).setText(text);
        tap(box.findViewById(R.id.submit_btn));
        // The returned TextView is the posted comment's row, which anchors the reply steps below.
        TextView posted = waitFor(detail, text); // under the article

        // a reply to it: a tap on the comment opens the reply box to its writer
        View window = detail.getWindow().getDecorView();
        Finger.tap(window, () -> NewsScreens.find(window, text));
        idle(1);
        Dialog reply = ShadowDialog.getLatestDialog();
        assertTrue("the reply box is open", reply instanceof ReplyDialog && reply.isShowing());
        // The reply title must carry the name read from the tv_name view next to the posted
        // comment.
        assertEquals("回复 " + ((TextView) NewsScreens.near(posted, R.id.tv_name)).getText() + " :",
                ((TextView) reply.findViewById(R.id.reply_layout_titile)).getText().toString());
        // sent with the comment's id, it is listed under that comment; an empty one is refused
        View replyWindow = reply.getWindow().getDecorView();
        Button send = reply.findViewById(R.id.reply_layout_send);
        assertEquals("发送", send.getText().toString());
        // The tap goes through the dialog's own decor view, because the reply box is a separate
        // window above the activity.
        Finger.tap(replyWindow, () -> send);
        idle(1);
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        String answer = "年底前全线开通。" + System.nanoTime();
        ((EditText) reply.findViewById(R.id.reply_layout_content)).setText(answer);
        Finger.tap(replyWindow, () -> send);
        // The reply is listed after a full-width colon, so searching for the colon plus the text
        // finds the listed reply and not the typed EditText.
        TextView replied = waitFor(detail, "：" + answer);
        // The tv_content next to the reply must hold the original comment, which ties the reply to
        // that comment.
        assertEquals(text, ((TextView) NewsScreens.near(replied, R.id.tv_content)).getText().toString());

        // Sends the page the showcomment link for comment id 103, as a tap on that link in the
        // article would.
        link(page(detail), "showcomment:103");
        Intent comments = waitStarted();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        // The list screen is opened with the intent that was started and must show the new
        // comment.
        waitFor(open(CommentListActivity.class, comments), text);
        idle(1);
    }
}
