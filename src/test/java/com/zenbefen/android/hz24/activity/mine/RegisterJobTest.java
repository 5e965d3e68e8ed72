/*
 * Covers three ways into an account from the login screen: registering with an SMS code and a
 * password, resetting that number's password and logging in with the new one, and registering
 * through the complete-information form. The verify helper carries the first two flows from the
 * login screen through the code screen. It has a wrong code refused before entering the right one,
 * and leaves the password screen for the caller. Mobiles and names are built from System.nanoTime
 * so they vary between runs.
 */
package com.zenbefen.android.hz24.activity.mine;

import static com.zenbefen.android.hz24.activity.mine.Steps.askSmsCode;
import static com.zenbefen.android.hz24.activity.mine.Steps.next;
import static com.zenbefen.android.hz24.activity.mine.Steps.started;
import static com.zenbefen.android.hz24.activity.mine.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.StandInCalls;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.PasswordSettingActivity;
import com.zenbefen.android.hz24.activity.RegistInformationActivity;
import com.zenbefen.android.hz24.activity.VcodeGetActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register with an SMS code, or with the complete-information screen; reset the password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void registerWithAnSmsCodeLogsTheNewUserIn() throws Exception {
        // This builds 11 digits: 139 plus nanoTime modulo 10^8, padded to eight digits. A
        // remainder of 52, for example, gives 13900000052.
        String mobile = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        VcodeGetActivity vcode = verify(mobile, false);
        PasswordSettingActivity password = next(vcode, PasswordSettingActivity.class);
        ((EditText) password.findViewById(R.id.password_edit)).setText("hz2026");
        password.findViewById(R.id.comfirm_press_btn).performClick();
        // The new account must land on the main menu.
        started(password, MenuActivityNew.class);
        assertEquals(mobile, AppApplication.mUserInfo.getMobile());
        assertNotEquals("", AppApplication.mUserInfo.getUserid());
        // The password set on this screen is the one stored locally.
        assertEquals("hz2026", AppApplication.mUserInfo.getPassword());
    }

    @Test
    public void theNewPasswordOfAResetLogsIn() throws Exception {
        String mobile = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        // The number is first registered with the password first1.
        PasswordSettingActivity first = next(verify(mobile, false), PasswordSettingActivity.class);
        ((EditText) first.findViewById(R.id.password_edit)).setText("first1");
        first.findViewById(R.id.comfirm_press_btn).performClick();
        started(first, MenuActivityNew.class);
        // Clearing the local user makes the reset start logged out.
        AppApplication.mUserInfo.delUserInfo();

        // The find-password entry runs the same code steps for the same number.
        PasswordSettingActivity reset = next(verify(mobile, true), PasswordSettingActivity.class);
        ((EditText) reset.findViewById(R.id.password_edit)).setText("second2");
        reset.findViewById(R.id.comfirm_press_btn).performClick();
        assertTrue(waitFor(reset::isFinishing));
        // The reset closes its screen and leaves 密码重置成功 as the latest toast.
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_key)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText("second2");
        login.findViewById(R.id.tv_login_press).performClick();
        // Logging in with second2 proves that the reset password took effect.
        assertTrue("the new password logs in", waitFor(login::isFinishing));
        assertEquals(mobile, AppApplication.mUserInfo.getMobile());
    }

    @Test
    public void completeInformationRegistersAndLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The complete-information entry opens the registration form.
        login.findViewById(R.id.fl_complete_infor).performClick();
        RegistInformationActivity form = next(login, RegistInformationActivity.class);
        // nanoTime makes the name differ on each run.
        String name = "杭城" + System.nanoTime();
        ((EditText) form.findViewById(R.id.username_tv)).setText(name);
        ((EditText) form.findViewById(R.id.password_tv)).setText("abc123");
        ((EditText) form.findViewById(R.id.password_two_tv)).setText("abc124");
        // The mismatched passwords abc123 and abc124 must be refused with a toast.
        form.findViewById(R.id.title_save).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.password_two_tv)).setText("abc123");
        // Both counts are read just before the save, so each must rise by exactly one: one
        // register call and one login call.
        long registers = StandInCalls.count("POST https://api.example/ihangzhou/user REGISTER -> 200");
        long logins = StandInCalls.count("POST https://api.example/ihangzhou/user LOGIN -> 200");
        form.findViewById(R.id.title_save).performClick();
        assertTrue(waitFor(form::isFinishing));
        // The entered name becoming the nick name, together with a non-empty token, shows that the
        // form logged the user in.
        assertEquals(name, AppApplication.mUserInfo.getNick_name());
        assertNotEquals("", AppApplication.mUserInfo.getAccess_token());
        assertEquals("the name and password go over https", registers + 1, StandInCalls.count("POST https://api.example/ihangzhou/user REGISTER -> 200"));
        assertEquals("and log in over https", logins + 1, StandInCalls.count("POST https://api.example/ihangzhou/user LOGIN -> 200"));
    }

    /** From the login screen's register (or find-password) entry through the SMS code; a wrong code is refused first. */
    private static VcodeGetActivity verify(String mobile, boolean findPassword) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both entries use the same phone field and next button; only the first button clicked
        // differs.
        login.findViewById(findPassword ? R.id.forget_password_btn : R.id.register_btn).performClick();
        ((EditText) login.findViewById(R.id.register_phone_number_edit)).setText(mobile);
        login.findViewById(R.id.register_next_btn_press).performClick();
        VcodeGetActivity vcode = next(login, VcodeGetActivity.class);
        // The code for the number is fetched through the get-code button.
        String code = askSmsCode(vcode, R.id.get_code_btn, mobile);
        EditText codeEdit = vcode.findViewById(R.id.vcode_edit);
        // The wrong code is 111111 when the real one is 000000 and 000000 otherwise, so it can
        // never match.
        codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        // Clearing the toasts means the wait can only see a toast from this click, not one left
        // over from asking for the code.
        ShadowToast.reset();
        vcode.findViewById(R.id.code_get_next_press).performClick();
        // A missing toast becomes the string "null" here, so the wait keeps polling instead of
        // failing on a null.
        assertTrue("a wrong code is refused", waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("验证码错误")));
        codeEdit.setText(code);
        // The real code is entered, and the caller picks up the screen that follows with next.
        vcode.findViewById(R.id.code_get_next_press).performClick();
        return vcode;
    }
}
