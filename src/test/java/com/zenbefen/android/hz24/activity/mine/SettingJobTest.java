/*
 * Logs in as the first user and, from the Mine tab, checks the test list and then the settings
 * screen. On settings it checks the cache size before and after clearing, the version line, the
 * push toggle surviving on a new screen, the account entry and log out. Each step uses a screen
 * opened by an earlier step, so the order matters. Log out comes last because it empties the user
 * id.
 */
package com.zenbefen.android.hz24.activity.mine;

import static com.zenbefen.android.hz24.activity.mine.Steps.loginAs;
import static com.zenbefen.android.hz24.activity.mine.Steps.next;
import static com.zenbefen.android.hz24.activity.mine.Steps.openMineTab;
import static com.zenbefen.android.hz24.activity.mine.Steps.record;
import static com.zenbefen.android.hz24.activity.mine.Steps.shows;
import static com.zenbefen.android.hz24.activity.mine.Steps.started;
import static com.zenbefen.android.hz24.activity.mine.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View.MeasureSpec;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.AccountSafeActivity;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.SettingActivity;
import com.zenbefen.android.hz24.activity.TestActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The settings (push, cache, account, version, log out) and the test entry of the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @After
    public void endProcess() {
        Steps.endProcess();
    }

    @Test
    public void settingsAndTestEntry() throws Exception {
        loginAs(record("core/users.json", 0));
        MenuActivityNew menu = Robolectric.buildActivity(MenuActivityNew.class).setup().get();
        openMineTab(menu);

        menu.findViewById(R.id.video_ll).performClick();
        TestActivity tests = next(menu, TestActivity.class);
        // Record 0 of the test news file is expected as the first row of the list.
        JsonObject first = record("mine/test_news.json", 0);
        assertTrue(waitFor(() -> shows(tests, first.get("news_title").getAsString())));
        RecyclerView rows = tests.findViewById(R.id.rv_data);
        // The rows arrive after setup, so an exact 1080 by 1920 measure and layout creates the
        // child view that getChildAt(0) clicks.
        rows.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).performClick();
        // The row's content field, not its title, is what travels as EXTRA_COMMENT_ID.
        assertEquals(first.get("content").getAsString(), started(tests, InformationDetailActivity.class).getStringExtra("EXTRA_COMMENT_ID"));

        // Writing 4096 zero bytes into the cache directory makes the shown cache size non-zero
        // before clearing.
        try (FileOutputStream out = new FileOutputStream(new File(menu.getCacheDir(), "picture.cache"))) {
            out.write(new byte[4096]);
        }
        menu.findViewById(R.id.setting_ll).performClick();
        SettingActivity settings = next(menu, SettingActivity.class);
        TextView cache = settings.findViewById(R.id.clear_tv);
        assertNotEquals("0B", cache.getText().toString());
        settings.findViewById(R.id.clear_layout).performClick();
        // Clearing asks for confirmation, and the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One idle lets the clear finish and the label refresh to 0B.
        Steps.idle(1);
        assertEquals("0B", cache.getText().toString());
        // The version line must contain the app's version name.
        assertTrue(((TextView) settings.findViewById(R.id.version_tv)).getText().toString().contains(AppApplication.getAppVersionName(settings)));

        ToggleButton push = settings.findViewById(R.id.message_button);
        // Push starts out switched on for this user.
        assertTrue(push.isChecked());
        push.performClick();
        // One click stores push as 1, and a newly built settings screen reads that value back as
        // unchecked.
        assertEquals(1, AppApplication.mUserInfo.getPush());
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((ToggleButton) again.findViewById(R.id.message_button)).isChecked());

        settings.findViewById(R.id.account_layout).performClick();
        started(settings, AccountSafeActivity.class);
        // Log out opens the login screen and leaves the user id empty.
        settings.findViewById(R.id.log_out).performClick();
        started(settings, LoginActivity.class);
        assertEquals("", AppApplication.mUserInfo.getUserid());
    }
}
