/*
 * Covers a vote reached from an article: a "vote:<id>" link in the article's WebView must start
 * VoteActivity with the vote's id, and the screen must list the vote's title and every question
 * key from news/votes.json. A submission with the text question empty is refused and the screen
 * stays open; once the text is filled the submission closes it with the success toast. The second
 * test opens vote id 999 and checks that submitting is refused without closing the screen. The
 * user id set for the first test is cleared after each test.
 */
package com.zenbefen.android.hz24.activity;

import static com.zenbefen.android.hz24.activity.ArticleTest.link;
import static com.zenbefen.android.hz24.activity.ArticleTest.open;
import static com.zenbefen.android.hz24.activity.ArticleTest.page;
import static com.zenbefen.android.hz24.activity.NewsScreens.idle;
import static com.zenbefen.android.hz24.activity.NewsScreens.records;
import static com.zenbefen.android.hz24.activity.NewsScreens.tap;
import static com.zenbefen.android.hz24.activity.NewsScreens.waitFor;
import static com.zenbefen.android.hz24.activity.NewsScreens.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.Finger;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Voting from an article: the vote's questions, an incomplete answer refused, the answers sent. */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    /**
     * Clearing the user id after each test keeps later tests from running logged in as user 4.
     */
    @After
    public void loggedOut() {
        AppApplication.mUserInfo.setUserid("");
    }

    @Test
    public void theArticlesVoteIsAnswered() throws Exception {
        AppApplication.mUserInfo.setUserid("4"); // the stand-in's user 4, as after a login
        JsonObject vote = records("news/votes.json").get(0).getAsJsonObject();
        // The article with id "101" is opened, and its page must finish loading before the link is
        // clicked.
        InformationDetailActivity detail = open(InformationDetailActivity.class, new Intent().putExtra("EXTRA_COMMENT_ID", "101"));
        WebView page = page(detail);
        ArticleTest.loaded(page);
        link(page, "vote:" + vote.get("id").getAsString());
        Intent voteIntent = waitStarted();
        assertEquals(VoteActivity.class.getName(), voteIntent.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing extra fails here unless the vote's id is 0.
        assertEquals(vote.get("id").getAsInt(), voteIntent.getIntExtra("EXTRA_VOTE_ID", 0));

        VoteActivity screen = open(VoteActivity.class, voteIntent);
        waitFor(screen, vote.get("title").getAsString());
        // The test expects at least three questions: a single choice, a multiple choice and a text
        // question, in that order, with each choice's options in "value" separated by commas. A
        // value of "A,B,C" gives three options, so single[1] is the second option and multiple[2]
        // needs at least three.
        JsonArray questions = vote.getAsJsonArray("customizedInfo");
        for (int i = 0; i < questions.size(); i++) {
            waitFor(screen, questions.get(i).getAsJsonObject().get("key").getAsString());
        }
        String[] single = questions.get(0).getAsJsonObject().get("value").getAsString().split(",");
        String[] multiple = questions.get(1).getAsJsonObject().get("value").getAsString().split(",");
        tap(waitFor(screen, single[1]));
        tap(waitFor(screen, multiple[0]));
        tap(waitFor(screen, multiple[2]));
        tap(screen.findViewById(R.id.submit_btn)); // the text question is left empty
        // The toast alone is not enough; the screen must also still be open.
        assertEquals("请完整填写后再提交", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // near finds the R.id.et view that goes with the third question's label.
        EditText text = (EditText) NewsScreens.near(waitFor(screen, questions.get(2).getAsJsonObject().get("key").getAsString()), R.id.et);
        text.setText("希望增加夜班车");
        tap(screen.findViewById(R.id.submit_btn));
        // Up to 100 idle steps run, ending early as soon as the screen starts finishing.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            idle(1);
        }
        assertTrue(screen.isFinishing());
        assertEquals("投票成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submittingAVoteThatIsGoneLeavesTheScreenOpen() throws Exception {
        // Vote id 999 is used for a vote the screen reports as missing or ended.
        VoteActivity screen = open(VoteActivity.class, new Intent().putExtra("EXTRA_VOTE_ID", 999));
        // Up to 100 idle steps run, ending early once the missing-vote toast is the latest one.
        for (int i = 0; i < 100 && !"投票不存在或已结束".equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle(1);
        }
        assertEquals("投票不存在或已结束", ShadowToast.getTextOfLatestToast());
        // The submit button is tapped through the window like a finger; it must give the
        // incomplete-answer toast and leave the screen open.
        Finger.tap(screen.getWindow().getDecorView(), () -> screen.findViewById(R.id.submit_btn));
        idle(1);
        assertEquals("请完整填写后再提交", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
