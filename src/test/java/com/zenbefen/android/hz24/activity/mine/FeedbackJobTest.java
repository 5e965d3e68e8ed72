/*
 * Logs in as the first record of core/users.json, opens the main menu's Mine tab and enters the
 * feedback screen through its advice row. Sending with no text must show the "请输入意见反馈" toast, and
 * sending after text is entered must finish the screen with "提交成功". Steps.endProcess runs after
 * the test.
 */
package com.zenbefen.android.hz24.activity.mine;

import static com.zenbefen.android.hz24.activity.mine.Steps.click;
import static com.zenbefen.android.hz24.activity.mine.Steps.loginAs;
import static com.zenbefen.android.hz24.activity.mine.Steps.next;
import static com.zenbefen.android.hz24.activity.mine.Steps.openMineTab;
import static com.zenbefen.android.hz24.activity.mine.Steps.record;
import static com.zenbefen.android.hz24.activity.mine.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.FeedbackActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback from the Mine tab; an empty text is refused. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @After
    public void endProcess() {
        Steps.endProcess();
    }

    @Test
    public void feedbackIsSent() throws Exception {
        loginAs(record("core/users.json", 0));
        MenuActivityNew menu = Robolectric.buildActivity(MenuActivityNew.class).setup().get();
        openMineTab(menu);
        menu.findViewById(R.id.advice_ll).performClick();
        FeedbackActivity feedback = next(menu, FeedbackActivity.class);
        // The first send is made with the text box still empty.
        click(feedback, "发送");
        assertEquals("请输入意见反馈", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("希望公交到站提醒能更准一些");
        click(feedback, "发送");
        // waitFor returns whether the condition came true in time, so asserting it turns a timeout
        // into a failure.
        assertTrue(waitFor(feedback::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
