/*
 * Drives the login screen under Robolectric with the CallsAnswered rule in place: a Weibo tap
 * without the app installed, a refused wrong password, a correct login, the Mine tab showing the
 * user, and then a restart through the loading screen. Every check reads the shared
 * AppApplication.mUserInfo, so the steps must run in this order.
 */
package com.zenbefen.android.hz24.activity.mine;

import static com.zenbefen.android.hz24.activity.mine.Steps.openMineTab;
import static com.zenbefen.android.hz24.activity.mine.Steps.record;
import static com.zenbefen.android.hz24.activity.mine.Steps.shows;
import static com.zenbefen.android.hz24.activity.mine.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.LoadingActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in with mobile and password; the Mine tab shows the user; the next start logs in again. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    /**
     * JUnit runs Steps.endProcess after every test in the class, whether the test passed or
     * failed.
     */
    @After
    public void endProcess() {
        Steps.endProcess();
    }

    @Test
    public void passwordLoginShowsTheUserAndTheNextStartLogsInAgain() throws Exception {
        // Record 0 of the users file supplies the mobile, nick name and password used throughout
        // the test.
        JsonObject user = record("core/users.json", 0);
        String mobile = user.get("mobile").getAsString();
        String nick = user.get("nick_name").getAsString();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.iv_xinlang).performClick(); // the Weibo app is not installed
        assertEquals("当前手机未下载微博客户端", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_key)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(user.get("password").getAsString() + "0");
        // The password typed above is the real one with a 0 appended, so it always differs from
        // the real one; abc123, for example, becomes abc1230.
        login.findViewById(R.id.tv_login_press).performClick();
        // The check only looks for 密码 in the latest toast. String.valueOf turns a missing toast
        // into "null", so the wait keeps polling instead of throwing.
        assertTrue("a wrong password is refused", waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("密码")));
        // A refused login leaves the user id empty.
        assertEquals("", AppApplication.mUserInfo.getUserid());

        ((EditText) login.findViewById(R.id.et_password)).setText(user.get("password").getAsString());
        login.findViewById(R.id.tv_login_press).performClick();
        // The login screen finishing is the sign that the correct password was accepted.
        assertTrue(waitFor(login::isFinishing));
        assertEquals(nick, AppApplication.mUserInfo.getNick_name());

        MenuActivityNew menu = Robolectric.buildActivity(MenuActivityNew.class).setup().get();
        openMineTab(menu);
        // Both the nick name and the points line must appear, and the points line is built from
        // the stored point value.
        assertTrue("the Mine tab shows " + nick, waitFor(() -> shows(menu, nick) && shows(menu, "积分：" + AppApplication.mUserInfo.getPoint())));

        // The current token is kept so the test can show that the next start fetches a new one.
        String token = AppApplication.mUserInfo.getAccess_token();
        // Building the loading screen plays the next app start. The wait passes only once a
        // non-empty token that differs from the saved one is held, which shows a fresh login with
        // the stored account rather than reuse of the old token.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        assertTrue("the next start logs in with the stored account",
                waitFor(() -> !AppApplication.mUserInfo.getAccess_token().isEmpty() && !token.equals(AppApplication.mUserInfo.getAccess_token())));
        assertNotEquals("", AppApplication.mUserInfo.getUserid());
    }
}
