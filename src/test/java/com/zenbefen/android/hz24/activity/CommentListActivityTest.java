/*
 * Drives CommentListActivity through one comment round trip under Robolectric. It opens the list
 * for comment id 101 of type 1 with a user id set, taps the add button, types a unique text into
 * the latest dialog and submits it. It then polls until a recursive view search finds a TextView
 * holding exactly that text, spending real sleep and main-looper time on each round.
 */
package com.zenbefen.android.hz24.activity;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.MainLooper;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** A comment posted to the stand-in of the app's servers comes back in the article's comment list. */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {
    /**
     * JUnit applies this rule around each test method of the class.
     */
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void postedCommentIsListed() throws Exception {
        AppApplication.mUserInfo.setUserid("1"); // the stand-in's user 1, as after a login
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
                .putExtra("EXTRA_COMMENT_ID", "101").putExtra("EXTRA_COMMENT_TYPE", "1");
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        // Twenty rounds of about 100 ms each let the list's first load run before the add button
        // is tapped.
        idle(20);
        activity.findViewById(R.id.tv_add_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The nanoTime suffix makes the text unique to each run, so an earlier run's comment
        // cannot satisfy the search.
        String text = "公交线路的站点信息在哪里查？" + System.nanoTime();
        ((EditText) dialog.findViewById(R.id.comment_info)).setText(text);
        dialog.findViewById(R.id.submit_btn).performClick();
        boolean listed = false;
        // The loop stops as soon as the text is found; 100 rounds bound the wait to about ten
        // seconds of sleep.
        for (int i = 0; i < 100 && !listed; i++) {
            idle(1);
            listed = shows(activity.findViewById(R.id.lv_comment), text);
        }
        assertTrue("the new comment is in the list", listed);
    }

    /**
     * Each round sleeps the test thread 100 ms so background threads can work, then advances the
     * main looper 100 ms so their posted callbacks run.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(100);
            MainLooper.idleFor(100);
        }
    }

    /**
     * Depth-first search that builds a ListView's rows fresh from its adapter, so rows with no
     * child view yet are searched too, and also descends into every ViewGroup's children; a match
     * needs the whole text, not a substring.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (shows(list.getAdapter().getView(i, null, list), text)) {
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
