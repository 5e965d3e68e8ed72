/*
 * Collects and confirms a new password on a layout reused from another screen, then registers the
 * account with the mobile, email and code passed in the extras. onCreate trims the shared layout
 * and wires the confirm button to onRegisterAction, which checks the input locally before it calls
 * MobileLoginUtil.register. The screen stays in LoginConstant.login_activities from onCreate until
 * onDestroy, so the success path can close it together with the other steps.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Last step of registering: the password of the mobile (RegisterStyle1) or email (EmailConfirmStyle1)
 * whose code was checked, on the password step of the retrieve screen's layout. The account is made
 * (userInfo/m_register) and the register screens close back to the login, where it logs in.
 */
public class PasswordSettingStyle1Activity extends BaseSimpleActivity {

    private EditText pwd_et, pwd_again_et;
    private Button confirm_btn;
    private MobileLoginUtil loginUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.login1_retrieve_pwd_next_step);
        // Added here and removed in onDestroy, so the list holds only screens that are still alive
        // when a later success clears them.
        LoginConstant.login_activities.add(this);
        loginUtil = MobileLoginUtil.getInstance(mActivity, 1);
        actionBar.setTitle(getString(R.string.user_set_pwd));
        pwd_et = (EditText) findViewById(R.id.pwd_et);
        pwd_again_et = (EditText) findViewById(R.id.pwd_again_et);
        confirm_btn = (Button) findViewById(R.id.confirm_btn);
        // only the password step of the layout, without the strength meter that this screen doesn't drive
        List<View> shown = Arrays.asList(findViewById(R.id.step_3_layout), confirm_btn);
        // Every child of the confirm button's parent is hidden except step_3_layout and the
        // button; contains compares by equals, so step_3_layout must be a direct child of that
        // same parent to stay visible.
        ViewGroup form = (ViewGroup) confirm_btn.getParent();
        for (int i = 0; i < form.getChildCount(); i++) {
            form.getChildAt(i).setVisibility(shown.contains(form.getChildAt(i)) ? View.VISIBLE : View.GONE);
        }
        ((View) findViewById(R.id.login_psw_progress).getParent()).setVisibility(View.GONE);
        confirm_btn.setText(getString(R.string.user_confirm_submit));
        // The button starts disabled; listenEditView is then handed the button together with both
        // password fields.
        loginUtil.enableButton(confirm_btn, false);
        loginUtil.listenEditView(confirm_btn, pwd_et, pwd_again_et);
        confirm_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                onRegisterAction();
            }
        });
    }

    private void onRegisterAction() {
        String pwd = pwd_et.getText().toString();
        // An empty first field or any difference between the two fields stops here, e.g.
        // "abc12345" and "abc12346" show the error toast and send no request.
        if (TextUtils.isEmpty(pwd) || !TextUtils.equals(pwd, pwd_again_et.getText().toString())) {
            showToast(R.string.user_pwd_error, Toast.LENGTH_SHORT);
            return;
        }
        //判断密码  “至少为字母、数字、符号两种组成，且长度不小于8位”
        if (MobileLoginUtil.breaksPasswordRule(pwd)) {
            showToast("密码至少为字母、数字、符号两种组成，且长度不小于8位");
            return;
        }
        // The extras carry the mobile or the email from the screen that checked the code, and the
        // missing key reads as null; a null data in the callback leaves this screen open with no
        // message.
        loginUtil.register(bundle.getString("mobile"), bundle.getString("email"), bundle.getString("code"), pwd,
                new MobileLoginUtil.IMobileLogin() {
                    @Override
                    public void callBack(Object data) {
                        if (data == null) {
                            return;
                        }
                        showToast(R.string.user_set_success, Toast.LENGTH_SHORT);
                        LoginConstant.clearRetrievePasswordActivities();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginConstant.login_activities.remove(this);
    }
}
