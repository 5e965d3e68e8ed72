/*
 * Saves a one-row task list in the app's database under the address of the task screen's first
 * request, then starts MyMissionActivity with no server call needed. It lays out the window at a
 * phone's size and checks that the row's rule name and its credit appear. The saved row's own
 * values are the ones expected on screen.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.MainLooper;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyMissionActivityTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void keptTaskListIsShownWhenTheBoxOpens() {
        // The saved rows are stored under this address, so it has to equal the screen's request
        // for the first page of unfinished tasks to the last character, count included.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/member_task_list")
                + "&is_complate=0&offset=0&count=" + Variable.DEFAULT_COUNT;
        Util.save(Util.getFinalDb(), DBListBean.class, "[{\"id\":\"1\",\"type_name\":\"Daily\",\"rules_name\":\"Sign in\","
                + "\"credit_detail\":{\"credit_num\":\"5\",\"credit_name\":\"points\"}}]", url);

        MyMissionActivity activity = Robolectric.buildActivity(MyMissionActivity.class).setup().get();
        // Runs the main-looper work that creating the screen posted, so the list is filled before
        // the window is measured.
        MainLooper.idleFor(0);
        View root = activity.getWindow().getDecorView();
        // Exact 1080 by 1920 specs give the window a size: views that create their children only
        // during layout, such as lists, have none before this.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);

        assertTrue(shows(root, "Sign in"));
        // The credit shows with a plus sign: the saved credit_num "5" is expected as "+5".
        assertTrue(shows(root, "+5"));
    }

    private static boolean shows(View view, String text) {
        // The text must equal the view's text, not merely be part of it, and hidden views count
        // too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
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
