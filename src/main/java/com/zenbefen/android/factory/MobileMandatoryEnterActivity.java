/*
 * Collects the mobile number a user must bind before continuing, then sends them to the next
 * binding step. The next button stays disabled until the field has text; a click checks the
 * number's format and asks MobileLoginUtil.checkBind about it. That callback picks either the
 * authority screen or the binding screen. The activity listens on the EventUtil bus between
 * onCreate and onDestroy and closes itself when the set-password screen posts
 * MANDATORY_BIND_SUCCESS. Back presses may log the user out first when binding is mandatory.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.callback.LoginOutListener;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginBaseUtil;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CheckUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ShapeUtil;
import com.zenbefen.android.util.SizeUtils;

public class MobileMandatoryEnterActivity extends BaseSimpleActivity {

    private EditText user_name_et;
    private TextView bind_next;

    /**
     * Built in onCreate from the userLoginType setting, which defaults to 1 when it is not
     * configured.
     */
    private MobileLoginUtil loginUtil;        //手机号登录相关类

    //  回退判断
    private boolean loginNeedBind = false;

    //  是否强制绑定
    private boolean mustBindPhoneToLogin;

    //  已绑定时直接进入绑定页，不走授权页
    private boolean shouldNoReplacement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBar.setTitle(ResourceUtils.getString(R.string.user_bind_mobile));
        EventUtil.getInstance().register(this);

        setContentView(R.layout.login0_bind_mandatory_enter);

        // Absent from the launch bundle means false, so back never forces a logout unless the
        // caller asks for it.
        loginNeedBind = bundle.getBoolean("loginNeedBind", false);

        loginUtil = MobileLoginUtil.getInstance(mActivity, fdb, ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/userLoginType", "1")));
        // A missing mustBindPhoneToLogin setting counts as 1, so binding is treated as mandatory
        // by default.
        mustBindPhoneToLogin = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/mustBindPhoneToLogin", 1) == 1;
        shouldNoReplacement = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/shouldNoReplacement", "0"));

        initViews();
        setListener();

        // Recorded in the shared binding_activities list; the set-password screen calls
        // LoginConstant.clearBindActivities on that list when it leaves the flow.
        LoginConstant.binding_activities.add(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    protected void left2Right() {}

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            // The toolbar back item (id -2) goes through onBackPressed, so it follows the same
            // logout rule as the hardware back key.
            case -2:
                onBackPressed();
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Only when the caller set loginNeedBind and binding is mandatory does the user leave
        // logged out. goBack runs only inside loginOutSuccess, so if the logout does not succeed
        // the screen stays open.
        if (loginNeedBind && mustBindPhoneToLogin) {
            showToast(ResourceUtils.getString(R.string.login0_mobile_bind_quit_by_login));
            LoginBaseUtil.loginOut(mContext, false, new LoginOutListener() {
                @Override
                public void loginOutSuccess() {
                    goBack();
                }
            });
        } else {
            goBack();
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // MobileMandatorySetPwdActivity posts this action once the password is saved, which closes
        // this screen as well.
        if (eventBean != null && !TextUtils.isEmpty(eventBean.action) && TextUtils.equals("MANDATORY_BIND_SUCCESS", eventBean.action)) {
            finish();
        }
    }

    private void initViews() {
        // Falls back from the module's button_backgroundcolor to the global colorScheme, and then
        // to "#ffffff".
        int colorScheme = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff"));
        user_name_et = (EditText) findViewById(R.id.user_name_et);
        bind_next = (TextView) findViewById(R.id.bind_next);
        bind_next.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(3.0f), colorScheme, 0, colorScheme));
        // Half-transparent and disabled until afterTextChanged sees input.
        bind_next.setAlpha(0.5f);
        bind_next.setEnabled(false);
    }

    private void setListener() {
        bind_next.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                checkMobile();
            }
        });
        user_name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text enables the button, including a partial number such as "1".
                // Format is checked only on click, so "1" gets the user_mobile_error toast.
                if (TextUtils.isEmpty(user_name_et.getText().toString())) {
                    bind_next.setAlpha(0.5f);
                    bind_next.setEnabled(false);
                } else {
                    bind_next.setAlpha(1f);
                    bind_next.setEnabled(true);
                }
            }
        });
    }

    private void checkMobile() {
        final String mobile = user_name_et.getText().toString();
        // No request is sent for a number that fails CheckUtil.checkPHONE.
        if (!CheckUtil.checkPHONE(mobile)) {
            showToast(ResourceUtils.getString(R.string.user_mobile_error));
            return;
        }
        loginUtil.checkBind(mobile, "", new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                // The cast assumes checkBind hands back a String.
                String mobile_ = (String)obj;
                // When the returned number equals the entered one and shouldNoReplacement is
                // false, the user goes to MobileMandatoryAuthority with type "1". With
                // shouldNoReplacement true they go to MobileMandatoryBinding with type "0". Any
                // other result goes to MobileMandatoryBinding with type "0".
                if (TextUtils.equals(mobile, mobile_)) {
                    Bundle bundle = new Bundle();
                    // This reads the field again rather than using the captured mobile, so it
                    // sends whatever the field holds when the callback runs.
                    bundle.putString("mobile", user_name_et.getText().toString());
                    bundle.putString("type", shouldNoReplacement ? "0" : "1");
                    bundle.putBoolean("fromAuthorityActivity", false);
                    Go2Util.startDetailActivity(mContext, sign, shouldNoReplacement ? "MobileMandatoryBinding" : "MobileMandatoryAuthority", null, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", user_name_et.getText().toString());
                    bundle.putString("type", "0");
                    Go2Util.startDetailActivity(mContext, sign, "MobileMandatoryBinding", null, bundle);
                }
            }
        });
    }
}
