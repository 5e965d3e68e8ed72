/*
 * Walks through one post's detail screen after signing in as user 18. Record 8 of blogs.json is
 * found in the 拍客 tab's list and its row is tapped, and the started intent must carry the post's
 * id before the screen is built; the title must read the topic name, two spaces, then the
 * description. Then a comment is sent from the dialog and a reply is added under it. Next the post
 * is liked, and a refresh must count both the comment and the reply. Last, a complaint reason
 * opens the web screen, the share icon opens sharing with the post's share URL, and the title's
 * first clickable span opens the topic screen with the post's topicId.
 */
package com.zenbefen.android.hz24.paike;

import static com.zenbefen.android.hz24.activity.mine.Steps.started;
import static com.zenbefen.android.hz24.paike.PaikeSteps.paikeTab;
import static com.zenbefen.android.hz24.paike.PaikeSteps.records;
import static com.zenbefen.android.hz24.paike.PaikeSteps.shows;
import static com.zenbefen.android.hz24.paike.PaikeSteps.signIn;
import static com.zenbefen.android.hz24.paike.PaikeSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.Share2Activity;
import com.zenbefen.android.hz24.activity.WebViewActivity;
import com.zenbefen.android.hz24.activity.paike.activity.PaiKeDetailActivity;
import com.zenbefen.android.hz24.activity.paike.activity.TopicPaiKeActivity;
import com.zenbefen.android.hz24.activity.paike.adapter.HomePaikeAdapter;
import com.zenbefen.android.hz24.activity.paike.adapter.PaiKeCommentAdapter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A post opened from the tab: comment, reply, like (signed in), complain, share, and its #topic link. */
@RunWith(RobolectricTestRunner.class)
public class PaiKeDetailTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @After
    public void endProcess() {
        PaikeSteps.endProcess();
    }

    @Test
    public void aPostTakesCommentsRepliesALikeAComplaintAndLeadsToItsTopic() throws Exception {
        signIn();
        JsonObject post = records("blogs.json").get(8).getAsJsonObject(); // a post of the first page, with a topic
        String words = post.get("description").getAsString();
        MenuActivityNew menu = paikeTab();
        RecyclerView list = menu.findViewById(R.id.rv_data);
        HomePaikeAdapter posts = (HomePaikeAdapter) list.getAdapter();
        assertTrue(waitFor(() -> posts.getData().stream().anyMatch(b -> words.equals(b.getDescription()))));
        // Adapter positions count the header views, so the search starts after them and subtracts
        // the header count when it reads data items; for a post at data index 3 behind one header,
        // position ends at 4.
        int position = posts.getHeaderLayoutCount();
        while (!words.equals(posts.getItem(position - posts.getHeaderLayoutCount()).getDescription())) {
            position++;
        }
        // rowAt scrolls to the row and lays the list out first, since only a bound row has a view
        // holder to click.
        PaikeSteps.rowAt(list, position).performClick();
        Intent opened = started(menu, PaiKeDetailActivity.class);
        assertEquals(post.get("id").getAsLong(), opened.getLongExtra("blogId", 0));
        PaiKeDetailActivity detail = PaikeSteps.show(PaiKeDetailActivity.class, opened);
        TextView title = detail.findViewById(R.id.title);
        assertTrue(waitFor(() -> title.getText().toString().equals(post.get("topicName").getAsString() + "  " + words)));
        TextView comments = detail.findViewById(R.id.tv_comment_num);
        int commentCount = Integer.parseInt(comments.getText().toString());

        // a comment
        String comment = "同一个角度我也拍过 " + System.nanoTime();
        detail.findViewById(R.id.tv_add_comment).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        EditText input = box.findViewById(R.id.comment_info);
        input.setText(comment);
        // Sending goes through the editor action, as the keyboard's send key would trigger it, and
        // not through a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        RecyclerView rows = detail.findViewById(R.id.rv_data);
        PaiKeCommentAdapter listed = (PaiKeCommentAdapter) rows.getAdapter();
        // The new comment must be data item 0, so its row sits at the header count and not at
        // adapter position 0.
        assertTrue("the comment is listed first", waitFor(() -> listed.getData().size() > 0 && comment.equals(listed.getItem(0).getContent())));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        int at = listed.getHeaderLayoutCount();
        assertTrue(shows(PaikeSteps.rowAt(rows, at), comment));

        // a reply to it
        PaikeSteps.rowAt(rows, at).performClick();
        Dialog replyBox = ShadowDialog.getLatestDialog();
        String reply = "谢谢分享";
        ((EditText) replyBox.findViewById(R.id.reply_layout_content)).setText(reply);
        replyBox.findViewById(R.id.reply_layout_send).performClick();
        assertTrue("the reply is under the comment", waitFor(() -> listed.getItem(0).getCommentSecondList() != null
                && listed.getItem(0).getCommentSecondList().size() == 1));
        // The comment row must show the reply, prefixed by the replier's display name and a
        // full-width colon.
        assertTrue(shows(PaikeSteps.rowAt(rows, at), "随手拍的阿梅：" + reply));

        // the like
        View header = PaikeSteps.rowAt(rows, 0);
        TextView likeCount = header.findViewById(R.id.tv_zan_num);
        int likes = Integer.parseInt(likeCount.getText().toString());
        header.findViewById(R.id.ll_zan).performClick();
        assertTrue(waitFor(() -> String.valueOf(likes + 1).equals(likeCount.getText().toString())));

        // the post counted the comment and the reply
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) detail.findViewById(R.id.smart)).autoRefresh();
        // The comment count read before commenting must grow by 2 after the refresh, so the reply
        // counts as a comment too; for example, 5 becomes 7.
        assertTrue(waitFor(() -> String.valueOf(commentCount + 2).equals(comments.getText().toString())));

        // a complaint: its reason chosen, the reporting site opens
        detail.findViewById(R.id.tv_complate).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        RecyclerView reasonList = reasons.findViewById(R.id.rv_data);
        // The dialog's list is measured and laid out by hand on a 1080x1920 area, because layOut
        // only handles the shown activity; without this, no view holder exists at position 2.
        reasonList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        reasonList.layout(0, 0, 1080, 1920);
        reasonList.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("https://www.12377.cn", started(detail, WebViewActivity.class).getStringExtra("vedio_url_myhelp"));

        // share
        header.findViewById(R.id.iv_share).performClick();
        assertEquals(post.get("blogShareUrl").getAsString(), started(detail, Share2Activity.class).getStringExtra("shareinfo"));

        // the #topic link
        Spanned text = (Spanned) title.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first ClickableSpan in the title is taken as the #topic link, since the title starts
        // with the topic name.
        links[0].onClick(title);
        assertEquals(post.get("topicId").getAsLong(), started(detail, TopicPaiKeActivity.class).getLongExtra("topicId", 0));
    }
}
