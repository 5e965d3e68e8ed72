/*
 * Drives the login module's screens from a bare Robolectric host Activity through Go2Util or
 * ModuleRun.open, and takes each newly started screen with ModuleRun.next. Helpers build the flows
 * in steps: loginScreen opens login, and logIn and smsLogIn fill it, then wait for it to finish
 * with the account in Variable.SETTING_USER_NAME. retrievePassword and resetWith split the
 * password reset across its two screens. The member's session lives in static Variable fields,
 * which signOut resets after every test. Mobiles that must be new are made from System.nanoTime,
 * so repeated runs don't reuse a number.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login (attrs.loginStyle 1) and the screens it offers, as the router opens them, against the stand-in's members. */
@RunWith(RobolectricTestRunner.class)
public class CompLoginStyle1ActivityTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    /**
     * Both fields are statics shared by every test in the run. The waits in logIn and smsLogIn
     * compare SETTING_USER_NAME, so an earlier test's name must not be left there.
     */
    @After
    public void signOut() {
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_NAME = "";
    }

    /**
     * Each call builds a new host, so every flow starts on a fresh login screen; ModuleRun.idle(5)
     * runs before the screen is handed back and any field is typed into.
     */
    private static Activity loginScreen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Go2Util.goLoginActivity(host, "mine");
        Activity login = ModuleRun.next(host);
        ModuleRun.idle(5);
        return login;
    }

    /**
     * The id must name an EditText on that screen, or the cast fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in with the account and password; true when the screen closed with the member kept. */
    private static boolean logIn(String account, String password) throws Exception {
        // Opening a fresh screen on each call lets logIn work after another flow has ended on a
        // different screen.
        Activity login = loginScreen();
        // Every flow in this class ticks the agreement control before it submits.
        ModuleRun.click(login.findViewById(R.id.login1_register_user_protocal_choose));
        type(login, R.id.login_name_et, account);
        type(login, R.id.login_pwd_et, password);
        ModuleRun.click(login.findViewById(R.id.login_btn));
        // Both parts are needed: finishing alone could be a close without a login, and the name
        // alone could be left from an earlier login. For SMS login the name compared is the
        // mobile.
        return ModuleRun.waitFor(() -> login.isFinishing() && account.equals(Variable.SETTING_USER_NAME));
    }

    @Test
    public void accountLoginKeepsTheMemberAndAWrongPasswordIsTold() throws Exception {
        JsonObject user = ModuleRun.record("core/users", 0);
        Activity login = loginScreen();
        ModuleRun.click(login.findViewById(R.id.login1_register_user_protocal_choose));
        type(login, R.id.login_name_et, user.get("member_name").getAsString());
        // Appending 9 keeps the account right and makes the password wrong, so only the password
        // check fails.
        type(login, R.id.login_pwd_et, user.get("password").getAsString() + "9");
        ModuleRun.click(login.findViewById(R.id.login_btn));
        // The expected text comes from the wrong field of the route record, not from a literal in
        // the test.
        String wrong = ModuleRun.route("userInfo/m_login").get("wrong").getAsString();
        assertTrue(ModuleRun.waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast())));
        // Checked right after the toast: a refused login leaves the same screen open, and the
        // retry below reuses it.
        assertFalse(login.isFinishing());

        type(login, R.id.login_pwd_et, user.get("password").getAsString());
        ModuleRun.click(login.findViewById(R.id.login_btn));
        assertTrue("logged in, the screen closes", ModuleRun.waitFor(login::isFinishing));
        // The token is checked only for being set, since the test cannot know its value.
        assertFalse(Variable.SETTING_USER_TOKEN.isEmpty());
        assertEquals(user.get("member_name").getAsString(), Variable.SETTING_USER_NAME);
    }

    /** Logs in with a code sent to the mobile, from the login screen's SMS login; true when the member is kept. */
    private static boolean smsLogIn(String mobile) throws Exception {
        Activity login = loginScreen();
        // SMS login is a separate screen, started from the login screen and taken with
        // ModuleRun.next.
        ModuleRun.click(login.findViewById(R.id.mobile_quick_login));
        Activity quick = ModuleRun.next(login);
        ModuleRun.click(quick.findViewById(R.id.login1_register_user_protocal_choose));
        type(quick, R.id.user_name_et, mobile);
        // ModuleRun.smsCodeAfter gets the send-code control and the mobile, and its result is
        // typed as the code.
        type(quick, R.id.user_code_et, ModuleRun.smsCodeAfter(quick.findViewById(R.id.user_send_code), mobile));
        ModuleRun.click(quick.findViewById(R.id.register_next_btn));
        return ModuleRun.waitFor(() -> quick.isFinishing() && mobile.equals(Variable.SETTING_USER_NAME));
    }

    @Test
    public void smsCodeLoginOfANewMobileMakesItsAccount() throws Exception {
        // Worked example: with nanoTime % 90000000 = 1234567, the sum is 11234567, giving
        // 13611234567. For a non-negative nanoTime the sum always lies between 10000000 and
        // 99999999, so the number has 11 digits.
        assertTrue(smsLogIn("136" + (10000000 + System.nanoTime() % 90000000)));
        // The member centre is opened by its route name with no extras; a just-made account must
        // show 0 points once the view is shown.
        Activity centre = ModuleRun.open("mine", null); // the new member's points
        TextView points = centre.findViewById(com.zenbefen.android.factory.usercenter.R.id.login_extra_jifen);
        assertTrue(ModuleRun.waitFor(() -> points.isShown() && "0".equals(points.getText().toString())));
    }

    @Test
    public void registerANewAccountAfterReadingTheAgreementThenLogInWithIt() throws Exception {
        // Each test uses its own prefix (135, 136, 137, 139), so numbers made in one run by
        // different tests differ at least in their first digits.
        String mobile = "137" + (10000000 + System.nanoTime() % 90000000);
        Activity login = loginScreen();
        ModuleRun.click(ModuleRun.find(login.getWindow().getDecorView(), login.getString(R.string.user_register)));
        Activity register = ModuleRun.next(login);
        // Each pair is {view id, string id}: the four labels on the register screen must read as
        // their string resources.
        for (int[] word : new int[][]{{R.id.login1_register_user_protocal_txt, R.string.word_login_user_protocol},
                {R.id.login1_register_privacy_policy_txt, R.string.word_login_privacy_policy},
                {R.id.user_send_code, R.string.user_get_validate_code}, {R.id.register_next_btn, R.string.user_next_step}}) {
            assertEquals(register.getString(word[1]), ((TextView) register.findViewById(word[0])).getText().toString());
        }
        ModuleRun.click(register.findViewById(R.id.login1_register_user_protocal_txt));
        Activity about = ModuleRun.next(register);
        assertTrue(ModuleRun.shows(about, "用户协议"));
        // The page's WebView is the first child of the fragment's view in web_container. Its last
        // loaded URL must be the one ConfigureUtils builds from api_map for userInfo/aboutplant.
        Fragment web = ((AboutActivity) about).getSupportFragmentManager().findFragmentById(R.id.web_container);
        WebView page = (WebView) ((ViewGroup) web.getView()).getChildAt(0);
        assertEquals(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/aboutplant"), shadowOf(page).getLastLoadedUrl());

        // The flow then goes on with the register screen itself, not the AboutActivity.
        ModuleRun.click(register.findViewById(R.id.login1_register_user_protocal_choose));
        type(register, R.id.user_name_et, mobile);
        type(register, R.id.user_code_et, ModuleRun.smsCodeAfter(register.findViewById(R.id.user_send_code), mobile));
        ModuleRun.click(register.findViewById(R.id.register_next_btn));
        // peekNextStartedActivity looks at the started intent without removing it, leaving it for
        // ModuleRun.next below.
        assertTrue("the code is taken", ModuleRun.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null));
        Activity password = ModuleRun.next(register);
        for (int shown : new int[]{R.id.pwd_et, R.id.pwd_again_et, R.id.confirm_btn}) {
            assertTrue(password.findViewById(shown).isShown());
        }
        type(password, R.id.pwd_et, "xinmima88");
        type(password, R.id.pwd_again_et, "xinmima88");
        ModuleRun.click(password.findViewById(R.id.confirm_btn));
        // Both screens finishing means the flow has gone back to the login screen that the test
        // opened first.
        assertTrue("made, back at the login", ModuleRun.waitFor(() -> password.isFinishing() && register.isFinishing()));
        // logIn opens its own login screen with the new mobile and password, so the registered
        // account is shown to work.
        assertTrue(logIn(mobile, "xinmima88"));
    }

    /** Opens 找回密码 from the login screen's forget-password control, types the account and goes on: its second step. */
    private static Activity retrievePassword(String account) throws Exception {
        // The login screen stays behind; only the step after the account is typed is returned.
        Activity login = loginScreen();
        ModuleRun.click(login.findViewById(R.id.forgot_psw));
        Activity retrieve = ModuleRun.next(login);
        type(retrieve, R.id.user_name_et, account);
        ModuleRun.click(retrieve.findViewById(R.id.next_btn));
        // The returned screen is the second step, started by next_btn.
        return ModuleRun.next(retrieve);
    }

    /** Gives the code (身份验证), then the new password twice (确认提交); true when the reset is told and the flow closes. */
    private static boolean resetWith(Activity next, int codeInput, String code, String newPassword) throws Exception {
        // codeInput differs by route: user_code_et for the SMS code, email_et for the emailed one.
        type(next, codeInput, code);
        // One button serves both steps. It reads user_varify while the code is asked for and
        // user_confirm_submit once the code is taken, and the wait below uses that text change as
        // the sign.
        Button confirm = next.findViewById(R.id.confirm_btn);
        assertEquals(next.getString(R.string.user_varify), confirm.getText().toString());
        ModuleRun.click(confirm);
        String submit = next.getString(R.string.user_confirm_submit);
        assertTrue("the code is taken", ModuleRun.waitFor(() -> submit.equals(confirm.getText().toString())));
        // The password fields are typed only after that change, when the second step is up.
        type(next, R.id.pwd_et, newPassword);
        type(next, R.id.pwd_again_et, newPassword);
        ModuleRun.click(confirm);
        String done = next.getString(R.string.user_reset_pwd_success);
        // Success needs both the screen finishing and user_reset_pwd_success as the latest toast.
        return ModuleRun.waitFor(() -> next.isFinishing() && done.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void passwordResetBySmsThenLogin() throws Exception {
        // Both reset tests use record 2 of core/users; each sets a fresh password and checks login
        // with the one just set.
        JsonObject user = ModuleRun.record("core/users", 2);
        String account = user.get("member_name").getAsString();
        Activity next = retrievePassword(account);
        EditText bound = next.findViewById(R.id.user_name_et);
        // The account's mobile fills user_name_et after the account is looked up, so the wait is
        // for its text to become non-empty.
        assertTrue("the account's mobile is offered", ModuleRun.waitFor(() -> bound.getText().length() > 0));
        // mobile_confirm picks the SMS route before the code is sent.
        ModuleRun.click(next.findViewById(R.id.mobile_confirm));
        String code = ModuleRun.smsCodeAfter(next.findViewById(R.id.user_send_code), user.get("mobile").getAsString());
        // nanoTime % 1000 gives a suffix from 0 to 999, which varies the password between runs.
        String newPassword = "chaoshui" + System.nanoTime() % 1000;
        assertTrue(resetWith(next, R.id.user_code_et, code, newPassword));
        assertTrue("the new password logs in", logIn(account, newPassword));
    }

    @Test
    public void passwordResetByTheEmailOfAMemberThatTypedItsMobile() throws Exception {
        // Here the account is typed as its mobile, and the email route is used.
        JsonObject user = ModuleRun.record("core/users", 2);
        String mobile = user.get("mobile").getAsString();
        Activity next = retrievePassword(mobile);
        View byEmail = next.findViewById(R.id.email_confirm);
        // All three must hold: both route labels are shown and step_1_line is visible.
        assertTrue("both ways are offered", ModuleRun.waitFor(() -> ModuleRun.shows(next, next.getString(R.string.hz24_find_by_mail))
                && ModuleRun.shows(next, next.getString(R.string.hz24_find_by_phone)) && next.findViewById(R.id.step_1_line).isShown()));
        // The code is fetched for the member's email address and sent from the email_confirm
        // control.
        String code = ModuleRun.smsCodeAfter(byEmail, user.get("email").getAsString());
        String newPassword = "qiantang" + System.nanoTime() % 1000;
        assertTrue(resetWith(next, R.id.email_et, code, newPassword));
        // A login with the mobile shows the reset applied to the account that the mobile names.
        assertTrue("the new password logs in", logIn(mobile, newPassword));
    }

    @Test
    public void bindAMobileWithItsCode() throws Exception {
        // Logged in by SMS with record 2's mobile, an existing account.
        assertTrue(smsLogIn(ModuleRun.record("core/users", 2).get("mobile").getAsString()));
        String mobile = "139" + (10000000 + System.nanoTime() % 90000000);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Go2Util.goBindActivity(host, "mine"); // as a NOT_BIND_MOBILE answer asks for it
        Activity enter = ModuleRun.next(host);
        type(enter, R.id.user_name_et, mobile);
        ModuleRun.click(enter.findViewById(R.id.bind_next));
        // ModuleRun.idle(20) gives the check of the typed mobile time to answer before the next
        // screen is taken; assertNotNull fails if no screen was started.
        ModuleRun.idle(20);
        Activity binding = ModuleRun.next(enter);
        assertNotNull("a free mobile goes on to its code", binding);
        // On the binding screen the code goes into user_name_et, not user_code_et.
        type(binding, R.id.user_name_et, ModuleRun.smsCodeAfter(binding.findViewById(R.id.user_send_code), mobile));
        ModuleRun.click(binding.findViewById(R.id.binding_next));
        // Binding is judged by the static SETTING_USER_MOBILE taking the new number.
        assertTrue(ModuleRun.waitFor(() -> mobile.equals(Variable.SETTING_USER_MOBILE)));
    }

    @Test
    public void bindingAMobileToAnAccountWithoutPasswordGoesOnToSetIt() throws Exception {
        assertTrue(smsLogIn("135" + (10000000 + System.nanoTime() % 90000000))); // a new account has no password
        String mobile = "139" + (10000000 + System.nanoTime() % 90000000);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Go2Util.goBindActivity(host, "mine");
        Activity enter = ModuleRun.next(host);
        type(enter, R.id.user_name_et, mobile);
        Thread.sleep(600);
        ModuleRun.tap(enter, () -> enter.findViewById(R.id.bind_next));
        // Polled here, unlike the fixed idle in the other bind test: the wait ends when enter
        // starts its next screen.
        assertTrue(ModuleRun.waitFor(() -> shadowOf(enter).peekNextStartedActivity() != null));
        Activity binding = ModuleRun.next(enter);
        type(binding, R.id.user_name_et, ModuleRun.smsCodeAfter(binding.findViewById(R.id.user_send_code), mobile));
        Thread.sleep(600);
        ModuleRun.tap(binding, () -> binding.findViewById(R.id.binding_next));
        // This time the binding screen finishes, because the flow goes on to set a password.
        assertTrue("bound, the screen closes", ModuleRun.waitFor(binding::isFinishing));
        ModuleRun.close(binding); // as Android ends a finished screen
        // The password step is started from the binding screen, so it is taken from binding after
        // ModuleRun.close.
        Activity password = ModuleRun.next(binding);
        assertTrue("the password step opens", password instanceof MobileMandatorySetPwdActivity);
    }
}
