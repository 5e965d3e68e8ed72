/*
 * Lets a user set a password as the last step of mandatory phone binding. They can also submit an
 * optional invite code. On click the screen checks connectivity and that both trimmed entries are
 * non-empty and equal. It then POSTs them with the current user token. A validated reply posts
 * MANDATORY_BIND_SUCCESS on the event bus, which closes the number-entry screen. goBack then
 * finishes this screen and clears the recorded binding activities. An invite code, when the
 * setting enables it and one is typed, goes in a separate request whose reply is ignored.
 */
package com.zenbefen.android.factory;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.constants.LoginBaseApi;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ShapeUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.Map;

public class MobileMandatorySetPwdActivity extends BaseSimpleActivity {

    private EditText set_pwd_et;
    private EditText set_pwd_again_et;
    private Button set_pwd_login_btn;
    private ProgressDialog mDialog;
    /**
     * Must be read in onCreate before assignViews, which uses it to decide whether the invite-code
     * row is shown.
     */
    private boolean inviteCodeForRegistr;
    private LinearLayout login_set_invitecode_layout;
    private EditText login_set_invitecode;

    private void assignViews() {
        set_pwd_et = (EditText) findViewById(R.id.set_pwd_et);
        set_pwd_again_et = (EditText) findViewById(R.id.set_pwd_again_et);
        set_pwd_login_btn = (Button) findViewById(R.id.set_pwd_login_btn);
        login_set_invitecode_layout = (LinearLayout) findViewById(R.id.login_set_invitecode_layout);
        login_set_invitecode = (EditText) findViewById(R.id.login_set_invitecode);
        // Uses the same color fallback chain as getBtnDrawable's other callers, giving a 3dp
        // rounded shape.
        set_pwd_login_btn.setBackgroundDrawable(getBtnDrawable(module_data));
        if(inviteCodeForRegistr){
            login_set_invitecode_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window background so only the layout's own background draws.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.login0_bind_mandatory_pwd);
        actionBar.setTitle(mContext.getString(R.string.user_set_pwd));
        inviteCodeForRegistr = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/inviteCodeForRegistr", "0"));
        assignViews();
        setListener();
    }

    private void setListener() {
        set_pwd_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideSoftInput(set_pwd_login_btn);
                // Trimmed, so " abc " and "abc" count as equal and a spaces-only entry counts as
                // empty.
                String temPwd = set_pwd_et.getText().toString().trim();
                String pwdAgain = set_pwd_again_et.getText().toString().trim();
                // Connectivity is checked before the fields, so offline users see no_connection
                // even with empty fields.
                if (!Util.isConnected()) {
                    showToast(getResources().getString(R.string.no_connection), 100);
                    return;
                }
                if (!TextUtils.isEmpty(temPwd) && !TextUtils.isEmpty(pwdAgain)) {
                    if (temPwd.equals(pwdAgain)) {
                        setPWD();
                        // The invite request is sent right after the password request starts,
                        // without waiting for its result. It only goes out when the code field is
                        // non-empty.
                        if(inviteCodeForRegistr && !TextUtils.isEmpty(login_set_invitecode.getText().toString())){
                            sendInvitePersonAction();
                        }
                    } else {
                        // On a mismatch only the confirmation field is cleared; the first password
                        // is kept.
                        showToast(R.string.pwd_again, 100);
                        set_pwd_again_et.setText("");
                        set_pwd_again_et.setText("");
                    }
                } else {
                    showToast(R.string.pwd_empty, 0);
                }
            }
        });
    }

    private void setPWD() {
        // The dialog is created only while mDialog is null.
        if (mDialog == null) {
            mDialog = MMProgress.showProgressDlg(mContext, null, R.string.user_pwd_setting, false, true, null);
        }
        // The fields are read and trimmed again here rather than passed in from the click handler.
        String temPwd = set_pwd_et.getText().toString().trim();
        String pwdAgain = set_pwd_again_et.getText().toString().trim();
        // Both password values are posted in the body, so they stay out of the URL and its logs; the
        // current user token stays in the query string.
        String url = ConfigureUtils.getUrl(LoginBaseApi.getSetPWDUrl()) + "&access_token=" + Variable.SETTING_USER_TOKEN;
        HashMap<String, Object> params = new HashMap<>();
        params.put("pwd", temPwd);
        params.put("password", pwdAgain);
        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        dismissDialog();
                        // The success toast, the event and the exit happen only when
                        // ValidateHelper accepts the reply.
                        if (ValidateHelper.isHogeValidData(mActivity, result)) {
                            showToast(R.string.user_set_success, 102);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            // Posted before goBack so MobileMandatoryEnterActivity, subscribed
                            // through onEventMainThread, finishes too.
                            EventUtil.getInstance().post(sign, "MANDATORY_BIND_SUCCESS", null);
                            goBack();
                        }
                    }
        }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        dismissDialog();
                        // Connectivity is re-checked when the error arrives, to tell a server
                        // failure (error_connection) from a lost connection (no_connection).
                        if (Util.isConnected()) {
                            showToast(R.string.error_connection, 100);
                        } else {
                            showToast(R.string.no_connection, 100);
                        }
                    }
                }, params
        );
    }
    private void sendInvitePersonAction() {
        // site_flag is added only when baseset/invite_site_flag is configured and non-empty.
        String siteFlag = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "baseset/invite_site_flag", "");
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("invite_code", login_set_invitecode.getText().toString());
        if (!TextUtils.isEmpty(siteFlag)) {
            extraParams.put("site_flag", siteFlag);
        }
        // The fixed "&a=commit_code" action is appended after the configured URL and its query
        // parameters.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/inviterUserUpdateUrl", extraParams) + "&a=commit_code";
        // No listeners are given, so neither success nor failure of the invite submission reaches
        // the user.
        mDataRequestUtil.request(url, null, null);
    }
    private void dismissDialog() {
        // Guarded because the dialog exists only after setPWD has run.
        if (mDialog != null) {
            mDialog.cancel();
            mDialog.dismiss();
        }
    }

    @Override
    public void goBack() {
        finish();
        // Clears the binding activities recorded by the entry screen after finishing this one,
        // then applies the slide-out animation.
        LoginConstant.clearBindActivities();

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Static so other screens can build the same 3dp rounded button from module_data, with the
     * global colorScheme and then "#ffffff" as fallbacks.
     */
    public static Drawable getBtnDrawable(Map<String, String> module_data) {
        int normal = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff"));
        return ShapeUtil.getDrawable(SizeUtils.dp2px(3.0f), normal, 0, normal);
    }
}
