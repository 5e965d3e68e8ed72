/*
 * Exercises the user centre opened through the module router, and signs the member out after each
 * test by clearing the static token. A member is logged in either through the centre's own login
 * screen or through ModuleRun.logIn, and the tests then follow the centre's rows to favourites,
 * history, the member information and its account binding, and the points log with a check-in.
 * They also cover rebinding the mobile with an SMS code and reaching settings by simulated swipes.
 * Expected texts come from data records picked by index, so reordering those records changes what
 * each test looks for.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The user centre (mine) as the router opens it: the member's record after a login from it, its weather and its rows (the user row opens the member's information, whose 账号绑定 lists the member's platforms; the points count the member's points log, to which a check-in adds). */
@RunWith(RobolectricTestRunner.class)
public class MineRightForNewWXFragmentTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @After
    public void signOut() {
        // The token is static, so without this reset the next test would open the centre already
        // logged in.
        Variable.SETTING_USER_TOKEN = "";
    }

    @Test
    public void showsTheMemberAndOpensFavouritesAndHistory() throws Exception {
        JsonObject user = ModuleRun.record("core/users", 0);
        // The centre opens with no member logged in, which makes the user row below lead to the
        // login screen.
        Activity centre = ModuleRun.open("mine", null);
        JsonObject weather = ModuleRun.record("factory1/weather_days", 0);
        // The weather row is loaded later, so its temp text from the first weather record is
        // polled for.
        assertTrue("the weather row", ModuleRun.waitFor(() -> ModuleRun.shows(centre, weather.get("temp").getAsString())));

        ModuleRun.click(centre.findViewById(R.id.user_info_layout)); // logged out: the login screen
        Activity login = ModuleRun.next(centre);
        // The agreement control is clicked before the name, password and login button.
        ModuleRun.click(login.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.login1_register_user_protocal_choose));
        ((EditText) login.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.login_name_et)).setText(user.get("member_name").getAsString());
        ((EditText) login.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.login_pwd_et)).setText(user.get("password").getAsString());
        ModuleRun.click(login.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.login_btn));
        // A successful login is seen as the login screen finishing.
        assertTrue(ModuleRun.waitFor(login::isFinishing));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK)); // the centre's refresh
        // Only after the refresh does the centre show the member's nick_name in place of the
        // logged-out state.
        assertTrue("the member's name", ModuleRun.waitFor(() -> ModuleRun.shows(centre, user.get("nick_name").getAsString())));

        ModuleRun.click(centre.findViewById(R.id.info_myfavor_btn));
        // Each row is checked by the class of the next activity started from the centre.
        assertEquals(ModUserCenterDefaultFavoriteActivity.class, ModuleRun.next(centre).getClass());
        ModuleRun.click(centre.findViewById(R.id.info_brower_btn));
        assertEquals(BrowseHistoryActivity.class, ModuleRun.next(centre).getClass());

        ModuleRun.click(centre.findViewById(R.id.user_info_layout)); // logged in: the member's information
        Activity info = ModuleRun.next(centre);
        // The information screen fills the mobile after it opens, hence the wait.
        assertTrue("the member's mobile", ModuleRun.waitFor(() -> ModuleRun.shows(info, user.get("mobile").getAsString())));
    }

    @Test
    public void thePointsCountOpensTheMembersLogAndACheckInAddsToIt() throws Exception {
        JsonObject user = ModuleRun.record("core/users", 0);
        // Logging in before the centre opens means the points row is filled from the start.
        assertTrue(ModuleRun.logIn(user));
        Activity centre = ModuleRun.open("mine", null);
        TextView points = centre.findViewById(R.id.login_extra_jifen);
        assertTrue("the member's points", ModuleRun.waitFor(() -> points.isShown() && points.getText().length() > 0));
        // The points text is parsed as an int, so it must hold digits only.
        int before = Integer.parseInt(points.getText().toString());

        ModuleRun.click(points);
        Activity log = ModuleRun.next(centre);
        assertEquals(JiFenCenterActivity.class, log.getClass());
        TextView total = log.findViewById(com.zenbefen.android.factory.compwidget.R.id.jifen_center_credit);
        // The log must show "积分余额 " followed by the record's credit1, and its total must equal the
        // centre's count, so both read the same balance.
        assertTrue("the member's log", ModuleRun.waitFor(() -> ModuleRun.shows(log, "积分余额 " + user.get("credit1").getAsString())
                && total.getText().toString().equals(String.valueOf(before))));

        // The check-in reward is the credit of the rule whose operation is "sign"; with several
        // such rules the last wins, and with none it stays 0.
        int credit = 0;
        for (JsonElement rule : ModuleRun.records("factory1/factory_credit_rules")) {
            if ("sign".equals(rule.getAsJsonObject().get("operation").getAsString())) {
                credit = rule.getAsJsonObject().get("credit").getAsInt();
            }
        }
        // For example, 120 points before and a sign credit of 5 make the expected text "125".
        String after = String.valueOf(before + credit);
        ModuleRun.click(centre.findViewById(R.id.info_checkin_btn));
        // The count and the signed label are awaited together, since both come from the same
        // check-in answer.
        assertTrue("the check-in", ModuleRun.waitFor(() -> after.equals(points.getText().toString())
                && ModuleRun.shows(centre, centre.getString(R.string.user_signed))));
        // The log is opened again so it loads the balance after the check-in.
        ModuleRun.click(points);
        Activity log2 = ModuleRun.next(centre);
        assertTrue("the check-in in the log", ModuleRun.waitFor(() -> ModuleRun.shows(log2, "积分余额 " + after)));
    }

    @Test
    public void accountBindingListsTheMembersPlatforms() throws Exception {
        // These binding tests use the second user record, unlike the others.
        JsonObject user = ModuleRun.record("core/users", 1);
        assertTrue(ModuleRun.logIn(user));
        Activity centre = ModuleRun.open("mine", null);
        ModuleRun.click(centre.findViewById(R.id.user_info_layout));
        Activity info = ModuleRun.next(centre);
        ModuleRun.click(info.findViewById(R.id.user_info_bind_btn)); // 账号绑定
        Activity binding = ModuleRun.next(info);
        // The row's text is the fourth platform record's name with the mobile in brackets; for
        // example, a name Mobile and 13800000000 give "Mobile(13800000000)".
        String mobile = ModuleRun.record("factory1/login_platforms", 3).get("name").getAsString() + "("
                + user.get("mobile").getAsString() + ")";
        assertTrue("the bound mobile", ModuleRun.waitFor(() -> ModuleRun.shows(binding, mobile)));
        // The same id appears in every platform row and holds that row's bind state.
        int state = com.zenbefen.android.factory.comploginbase.R.id.bind_mobile_text;
        // The text view is found first, then its clickable ancestor, which is the whole row.
        View bound = ModuleRun.clickable(ModuleRun.find(binding.getWindow().getDecorView(), mobile));
        assertEquals(binding.getString(com.zenbefen.android.factory.comploginbase.R.string.user_unbind),
                ((TextView) bound.findViewById(state)).getText().toString());
        // The first platform record is expected to be unbound for this member, so its row offers
        // user_add_bind.
        String weixin = ModuleRun.record("factory1/login_platforms", 0).get("name").getAsString();
        View unbound = ModuleRun.clickable(ModuleRun.find(binding.getWindow().getDecorView(), weixin));
        assertEquals(binding.getString(com.zenbefen.android.factory.comploginbase.R.string.user_add_bind),
                ((TextView) unbound.findViewById(state)).getText().toString());
    }

    @Test
    public void theBindingHeadersMobileRowRebindsTheMobile() throws Exception {
        JsonObject user = ModuleRun.record("core/users", 1);
        assertTrue(ModuleRun.logIn(user));
        Activity centre = ModuleRun.open("mine", null);
        ModuleRun.click(centre.findViewById(R.id.user_info_layout));
        Activity info = ModuleRun.next(centre);
        ModuleRun.click(info.findViewById(R.id.user_info_bind_btn)); // 账号绑定
        // The binding screen is built from the started intent through a controller so it can be
        // paused and resumed around the rebind screen.
        ActivityController<BindTypeTwoActivity> binding = Robolectric.buildActivity(BindTypeTwoActivity.class,
                shadowOf(info).getNextStartedActivity()).setup();
        TextView row = binding.get().findViewById(com.zenbefen.android.factory.comploginbase.R.id.bind_mobile_text);
        String bound = binding.get().getString(com.zenbefen.android.factory.comploginbase.R.string.user_update_mobile);
        // The header's mobile row reads user_update_mobile once it is shown.
        assertTrue("the mobile row", ModuleRun.waitFor(() -> row.isShown() && bound.equals(row.getText().toString())));

        ModuleRun.click(ModuleRun.clickable(row)); // 修改手机号
        // The binding screen is paused before the next activity is taken, as a real transition
        // would do.
        Activity rebind = ModuleRun.next(binding.pause().get());
        String mobile = "13900000002";
        ((EditText) rebind.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.user_name_et)).setText(mobile);
        ModuleRun.click(rebind.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.login1_register_user_protocal_choose));
        // The code returned is the one issued for this mobile after the send-code control is used.
        String code = ModuleRun.smsCodeAfter(rebind.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.user_send_code), mobile);
        EditText codeInput = rebind.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.user_code_et);
        // Appending a 0 makes a code that cannot match, for example 1234 becomes 12340, so the
        // refusal toast can be checked first.
        codeInput.setText(code + "0");
        ModuleRun.click(rebind.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.register_next_btn));
        assertTrue("a wrong code refused", ModuleRun.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        codeInput.setText(code);
        ModuleRun.click(rebind.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.register_next_btn));
        // Success is seen in the static SETTING_USER_MOBILE rather than on screen.
        assertTrue("the mobile rebound", ModuleRun.waitFor(() -> mobile.equals(Variable.SETTING_USER_MOBILE)));
        rebind.onBackPressed();
        // Resuming the binding screen must leave its header label unchanged after the rebind.
        binding.resume();
        assertTrue("the header", ModuleRun.waitFor(() -> row.isShown() && bound.equals(row.getText().toString())));
        // The email row opens the same style's screen in email mode: the email input is shown and
        // the mobile input is hidden.
        ModuleRun.click(ModuleRun.clickable(binding.get().findViewById(com.zenbefen.android.factory.comploginbase.R.id.bind_email_text)));
        Activity email = ModuleRun.next(binding.pause().get());
        assertTrue("绑定邮箱", ModuleRun.shows(email, email.getString(com.zenbefen.android.factory.comploginstyle1.R.string.user_bind_email)));
        assertTrue(email.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.email_et).isShown());
        assertFalse("no mobile input", email.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.user_name_et).isShown());
        // The centre stayed open throughout, so its user row reopens the information screen, which
        // must now show the new number.
        ModuleRun.click(centre.findViewById(R.id.user_info_layout));
        Activity info2 = ModuleRun.next(centre);
        assertTrue("the member's new mobile", ModuleRun.waitFor(() -> ModuleRun.shows(info2, mobile)));
    }

    @Test
    public void onTheAppsWindowTheCentreScrollsToSettingsWhichOpen() throws Exception {
        assertTrue(ModuleRun.logIn(ModuleRun.record("core/users", 0)));
        Activity centre = ModuleRun.open("mine", null);
        // The layout is idled first so the visibility checks below see final positions.
        ModuleRun.idle(10);
        View window = centre.getWindow().getDecorView();
        View settings = centre.findViewById(R.id.info_settings_btn);
        Rect seen = new Rect();
        // Settings must start below the window, so a visible rect found here would mean the swipe
        // loop proves nothing.
        assertFalse("below the 360x640 window at first", settings.getGlobalVisibleRect(seen));
        // Up to five swipes are made, stopping once the settings row is fully visible, which is
        // when its visible height equals its own height.
        for (int i = 0; i < 5 && !(settings.getGlobalVisibleRect(seen) && seen.height() == settings.getHeight()); i++) {
            long t = SystemClock.uptimeMillis(); // a finger's swipe up over the centre
            float x = window.getWidth() / 2f;
            // The swipe starts at 80 percent of the height; with a 640 px window, y is 512 and ten
            // moves of 25.6 px each end at 256, which is y/2.
            float y = window.getHeight() * 0.8f;
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int j = 1; j <= 10; j++) {
                window.dispatchTouchEvent(MotionEvent.obtain(t, t + j * 30, MotionEvent.ACTION_MOVE, x, y - j * y / 20, 0));
            }
            // The last move comes 300 ms after the tenth at the same point, so the lift carries no
            // speed.
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, x, y / 2, 0)); // held still: no fling
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 650, MotionEvent.ACTION_UP, x, y / 2, 0));
            ModuleRun.idle(10);
        }
        assertTrue("scrolled into the window", settings.getGlobalVisibleRect(seen) && seen.height() == settings.getHeight());

        long t = SystemClock.uptimeMillis(); // the finger's tap on 设置
        // The tap lands on the centre of the row's visible rect, with down and up 50 ms apart.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seen.exactCenterX(), seen.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, seen.exactCenterX(), seen.exactCenterY(), 0));
        ModuleRun.idle(5);
        // The tap must start the next activity from the centre, which has to be the settings
        // screen.
        Activity setting = ModuleRun.next(centre);
        assertTrue("设置 opens", setting instanceof SettingForNewActivity);
        // The settings screen is identified by its clear-cache label.
        assertTrue(ModuleRun.shows(setting, setting.getString(R.string.mine_clear_cache)));
    }
}
