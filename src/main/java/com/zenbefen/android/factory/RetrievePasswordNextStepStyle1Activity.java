/*
 * Runs a three-step password reset for the account name passed in under the bundle key "name":
 * choose a verification channel, verify a phone or email code, then set a new password. On create
 * it asks the server which channels are bound to that name and shows a phone choice, an email
 * choice, or both. Tapping a choice calls nextStep, which records the step and the operation type
 * (7 for phone, 6 for email). Later clicks and the back menu read those two fields. The one
 * confirm button validates the code in step 2 and submits the password in step 3, and backStep
 * undoes one step's panel and colour changes.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.GraphCodeBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.LoginBaseUtil;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.List;

public class RetrievePasswordNextStepStyle1Activity extends BaseSimpleActivity {

    private TextView step_1_mark;
    private View step_2_line;
    private TextView step_2_mark;
    private View step_3_line;
    private TextView step_3_mark;

    private TextView step_1_text;
    private TextView step_2_text;
    private TextView step_3_text;

    private LinearLayout step_1_layout;
    private RelativeLayout mobile_confirm;
    private TextView mobile_confirm_tv;
    private View step_1_line;
    private RelativeLayout email_confirm;
    private TextView email_confirm_tv;

    private LinearLayout step_2_email_layout;
    private TextView email_text;
    private EditText email_et;
    private TextView email_send_again;

    private LinearLayout step_2_mobile_layout;
    private EditText user_name_et;
    private TextView user_send_code;
    private EditText user_code_et;

    private LinearLayout step_3_layout;
    private EditText pwd_et, pwd_again_et;

    private Button confirm_btn;

    /**
     * step is the visible step, 1 to 3; opration_type stays 0 until a channel is tapped and is
     * then 7 for phone or 6 for email.
     */
    private int step = 1, opration_type;

    private MobileLoginUtil loginUtil;

    /**
     * Account name read from the launching bundle; it is used for the channel lookup, the SMS
     * send, code validation and the reset.
     */
    private String userName;
    /**
     * Channel chosen in step 1; it stays null until mobile_confirm or email_confirm is tapped, and
     * step 3 writes the member name into it before the reset call.
     */
    BindPlatBean currentBean;
    /**
     * Code accepted in step 2, which is the SMS code or the email field's text; it is sent again
     * as the credential in step 3.
     */
    String currentCode;

    private UserBean bean = new UserBean();

    /**
     * Filled only by the channel lookup callback, from entries of type "email" and "shouji".
     */
    private BindPlatBean emailBean;
    private BindPlatBean shoujiBean;

    private LinearLayout mobile_confirm_graph_code_layout;//手机绑定 图形验证码布局
    private EditText mobile_confirm_graph_code_et;//手机绑定 图形验证码 输入框
    private ImageView mobile_confirm_graph_img;//手机修改 图形验证码图片
    private GraphCodeBean graphCodeBean;//手机绑定 图形验证码数据
    private View mobile_graph_view;//手机修改 图形验证码下划线

    private ProgressBar login_psw_progress;
    private TextView login_psw_level;

    /**
     * Turns true if any returned channel has is_resetpassword_verifycode "1". It then requires an
     * image code before an SMS can be sent on the phone path.
     */
    private boolean is_resetpassword_verifycode;
    /**
     * Theme colour that marks active steps and outlines the buttons.
     */
    private int main_color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.login1_retrieve_pwd_next_step);

        assignViews();
        // Added to the shared activity list here and removed in onDestroy.
        LoginConstant.login_activities.add(this);
        loginUtil = MobileLoginUtil.getInstance(mActivity, 1);
        userName = bundle.getString("name");
        actionBar.setTitle(mContext.getString(R.string.user_get_pwd));
        initView();
        setListener();

        // A null result means the lookup failed, so the screen closes. An empty list returns early
        // and leaves step 1 hidden, with no choice to tap.
        loginUtil.getValidatePlat(userName, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object data) {
                if (data == null) {
                    finish();
                    return;
                }
                List<BindPlatBean> plats = (List<BindPlatBean>) data;
                if (plats == null || plats.size() == 0) {
                    return;
                }
                Util.setVisibility(step_1_layout, View.VISIBLE);
                int len = plats.size();
                for (int i = 0; i < len; i++) {
                    BindPlatBean bean = plats.get(i);
                    if ("shouji".equals(bean.getType())) {
                        shoujiBean = bean;// 用于修改密码
                        mobile_confirm.setVisibility(View.VISIBLE);
                        // Prefills the phone field with the bound platform id, so step 2's
                        // non-empty name check passes without typing.
                        user_name_et.setText(bean.getPlatform_id());
                    }
                    if ("email".equals(bean.getType())) {
                        email_confirm.setVisibility(View.VISIBLE);
                        emailBean = bean;
                        email_text.setText(mContext.getString(R.string.user_reset_email_text, bean.getPlatform_id()));
                    }
                    if (TextUtils.equals("1", bean.getIs_resetpassword_verifycode())) {
                        is_resetpassword_verifycode = true;
                    }
                }
                // The divider between the two choices shows only when exactly two channels come
                // back.
                if (plats.size() == 2) {
                    Util.setVisibility(step_1_line, View.VISIBLE);
                }
            }
        });
    }

    private void assignViews() {
        step_1_mark = (TextView) findViewById(R.id.step_1_mark);
        step_2_line = findViewById(R.id.step_2_line);
        step_2_mark = (TextView) findViewById(R.id.step_2_mark);
        step_3_line = findViewById(R.id.step_3_line);
        step_3_mark = (TextView) findViewById(R.id.step_3_mark);
        step_1_text = (TextView) findViewById(R.id.step_1_text);
        step_2_text = (TextView) findViewById(R.id.step_2_text);
        step_3_text = (TextView) findViewById(R.id.step_3_text);
        step_1_layout = (LinearLayout) findViewById(R.id.step_1_layout);
        mobile_confirm = (RelativeLayout) findViewById(R.id.mobile_confirm);
        mobile_confirm_tv = (TextView) findViewById(R.id.mobile_confirm_tv);
        step_1_line = findViewById(R.id.step_1_line);
        email_confirm = (RelativeLayout) findViewById(R.id.email_confirm);
        email_confirm_tv = (TextView) findViewById(R.id.email_confirm_tv);
        step_2_email_layout = (LinearLayout) findViewById(R.id.step_2_email_layout);
        email_text = (TextView) findViewById(R.id.email_text);
        email_et = (EditText) findViewById(R.id.email_et);
        email_send_again = (TextView) findViewById(R.id.email_send_again);
        step_2_mobile_layout = (LinearLayout) findViewById(R.id.step_2_mobile_layout);
        user_name_et = (EditText) findViewById(R.id.user_name_et);
        user_send_code = (TextView) findViewById(R.id.user_send_code);
        user_code_et = (EditText) findViewById(R.id.user_code_et);
        step_3_layout = (LinearLayout) findViewById(R.id.step_3_layout);
        pwd_et = (EditText) findViewById(R.id.pwd_et);
        pwd_again_et = (EditText) findViewById(R.id.pwd_again_et);
        confirm_btn = (Button) findViewById(R.id.confirm_btn);
        mobile_confirm_graph_code_layout = (LinearLayout) findViewById(R.id.mobile_confirm_graph_code_layout);
        mobile_confirm_graph_code_et = (EditText) findViewById(R.id.mobile_confirm_graph_code_et);
        mobile_confirm_graph_img = (ImageView) findViewById(R.id.mobile_confirm_graph_img);
        mobile_graph_view = findViewById(R.id.mobile_graph_view);
        login_psw_progress = (ProgressBar) findViewById(R.id.login_psw_progress);
        login_psw_level = (TextView) findViewById(R.id.login_psw_level);
    }

    private void initView() {
        // Falls back to white "#ffffff" when the scheme has no colour.
        main_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
        // Confirm stays disabled until a step's input field has text.
        loginUtil.enableButton(confirm_btn, false);

        email_confirm_tv.setTextColor(main_color);
        mobile_confirm_tv.setTextColor(main_color);
        loginUtil.setStrokeBg(email_confirm_tv, main_color);
        loginUtil.setStrokeBg(mobile_confirm_tv, main_color);
        loginUtil.setStrokeBg(user_send_code, main_color);
        loginUtil.setStrokeBg(email_send_again, main_color);
        user_send_code.setTextColor(main_color);

        step_1_text.setTextColor(main_color);
        email_send_again.setTextColor(main_color);
        //判断密码强度
        pwd_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input is trimmed, and blank text skips the meter, so clearing the field leaves
                // the last strength shown.
                String pwd = s.toString().trim();
                if (!TextUtils.isEmpty(pwd)) {
                    LoginBaseUtil.checkPswSecurity(mContext, pwd, login_psw_progress, login_psw_level);
                }
            }
        });
    }

    @Override
    public void onMenuClick(int id, View v) {
        // Only id -2 is handled. Above step 1, step is decremented first, so step 3 goes back to 2
        // and keeps the same channel; at step 1 the base class handles it.
        if (id == -2) {
            if (step > 1) {
                backStep(--step, opration_type);
            } else {
                super.onMenuClick(id, v);
            }
        }
    }

    /**
     * Shows the panel for the given step and stores step and flag, so later clicks and backStep
     * know where the user is.
     */
    private void nextStep(int step, int flag) {
        this.opration_type = flag;
        this.step = step;
        switch (step) {
            case 2:
                Util.setVisibility(step_1_layout, View.GONE);
                // Flag 7 is the phone path; any other flag shows the email panel.
                if (flag == 7) {
                    Util.setVisibility(step_2_mobile_layout, View.VISIBLE);
                    Util.setVisibility(step_2_email_layout, View.GONE);
                    // The enabled state follows text already in the field, because fields keep
                    // their content across back and forward. listenEditView then keeps it in sync
                    // while typing.
                    loginUtil.enableButton(confirm_btn, !TextUtils.isEmpty(user_code_et.getText().toString()));
                    loginUtil.listenEditView(confirm_btn, user_code_et);
                    if (is_resetpassword_verifycode) {
                        // A fresh image code is fetched each time the phone panel is entered this
                        // way.
                        getIndentifyImg();
                        Util.setVisibility(mobile_confirm_graph_code_layout, View.VISIBLE);
                        Util.setVisibility(mobile_graph_view, View.VISIBLE);
                    }

                } else {
                    Util.setVisibility(step_2_email_layout, View.VISIBLE);
                    Util.setVisibility(step_2_mobile_layout, View.GONE);
                    loginUtil.enableButton(confirm_btn, !TextUtils.isEmpty(email_et.getText().toString()));
                    loginUtil.listenEditView(confirm_btn, email_et);
                }

                step_2_mark.setBackgroundResource(R.drawable.usercenter_step_bg_blue);
                step_2_text.setTextColor(main_color);
                step_2_line.setBackgroundColor(main_color);
                Util.setVisibility(confirm_btn, View.VISIBLE);
                confirm_btn.setText(mContext.getString(R.string.user_varify));
                break;
            case 3:
                Util.setVisibility(step_2_email_layout, View.GONE);
                Util.setVisibility(step_2_mobile_layout, View.GONE);
                Util.setVisibility(step_3_layout, View.VISIBLE);
                step_3_mark.setBackgroundResource(R.drawable.usercenter_step_bg_blue);
                step_3_text.setTextColor(main_color);
                step_3_line.setBackgroundColor(main_color);
                confirm_btn.setText(mContext.getString(R.string.user_confirm_submit));
                // Both password fields must be non-empty before submit is enabled.
                loginUtil.enableButton(confirm_btn, !TextUtils.isEmpty(pwd_et.getText().toString()) && !TextUtils.isEmpty(pwd_again_et.getText().toString()));
                loginUtil.listenEditView(confirm_btn, pwd_et, pwd_again_et);
                break;
        }
    }

    /**
     * Reverses nextStep for the target step: later step marks turn grey and the earlier panel is
     * shown again, reusing flag to pick phone or email.
     */
    private void backStep(int step, int flag) {
        this.opration_type = flag;
        this.step = step;
        switch (step) {
            case 1:
                Util.setVisibility(step_1_layout, View.VISIBLE);
                Util.setVisibility(confirm_btn, View.GONE);
                step_2_mark.setBackgroundResource(R.drawable.usercenter_step_bg_grey);
                step_2_text.setTextColor(0xFF808080);
                step_2_line.setBackgroundColor(0xFFCCCCCC);
                Util.setVisibility(step_2_mobile_layout, View.GONE);
                Util.setVisibility(step_2_email_layout, View.GONE);
                break;
            case 2:
                if (flag == 7) {
                    loginUtil.enableButton(confirm_btn, !TextUtils.isEmpty(user_code_et.getText().toString()));
                    loginUtil.listenEditView(confirm_btn, user_code_et);
                    Util.setVisibility(step_2_mobile_layout, View.VISIBLE);
                    // Unlike nextStep, no new image code is fetched here; the earlier image and
                    // session stay in use.
                    if (is_resetpassword_verifycode) {
                        Util.setVisibility(mobile_confirm_graph_code_layout, View.VISIBLE);
                        Util.setVisibility(mobile_graph_view, View.VISIBLE);
                    }
                } else {
                    loginUtil.enableButton(confirm_btn, !TextUtils.isEmpty(email_et.getText().toString()));
                    loginUtil.listenEditView(confirm_btn, email_et);
                    Util.setVisibility(step_2_email_layout, View.VISIBLE);
                }
                confirm_btn.setText(mContext.getString(R.string.user_varify));
                Util.setVisibility(step_3_layout, View.GONE);
                step_3_mark.setBackgroundResource(R.drawable.usercenter_step_bg_grey);
                step_3_text.setTextColor(0xFF808080);
                step_3_line.setBackgroundColor(0xFFCCCCCC);
                break;
        }
    }

    private void setListener() {
        confirm_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                onNextStepAction();
            }
        });

        email_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // currentBean must be set before step 2, because validation and reset both send
                // it. The first email code goes out at once with opration_type already 6.
                currentBean = emailBean;
                nextStep(2, 6);
                // The first send passes false and no view; the resend button below passes true and
                // itself.
                loginUtil.sendEmailCode(bean.getEmail(), opration_type, false, null, emailBean);
            }
        });
        mobile_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // The phone path sends no code on entry; the user taps user_send_code in step 2.
                currentBean = shoujiBean;
                nextStep(2, 7);
            }
        });
        email_send_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email_send_again.setTag("show");
                loginUtil.sendEmailCode(bean.getEmail(), opration_type, true, email_send_again, emailBean);
            }
        });
        user_send_code.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // When image codes are required, an empty image-code field blocks the SMS request
                // with a toast.
                if (is_resetpassword_verifycode && TextUtils.isEmpty(mobile_confirm_graph_code_et.getText().toString())) {
                    showToast(R.string.user_grahp_code_title, Toast.LENGTH_SHORT);
                    return;
                }
                loginUtil.sendMobileCode2(userName, opration_type, shoujiBean, new MobileLoginUtil.IMobileLogin() {
                    @Override
                    public void callBack(Object data) {

                    }
                }, user_send_code, graphCodeBean != null ? graphCodeBean.getSession_id() : "", mobile_confirm_graph_code_et.getText().toString());
            }
        });

        //图形验证码
        mobile_confirm_graph_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                getIndentifyImg();
            }
        });
    }

    private void onNextStepAction() {
        // Step 2 validates the code; any other step is handled as the new-password submission.
        if (step == 2) {
            String name = user_name_et.getText().toString();
            String code = user_code_et.getText().toString();
            String email = email_et.getText().toString();

            // Phone path: the code field is the credential and the phone field must not be empty.
            // Email path: the email field's text is the credential.
            if (opration_type == 7) {
                currentCode = code;
                if (TextUtils.isEmpty(name)) {
                    showToast(R.string.user_input_name, Toast.LENGTH_SHORT);
                    return;
                }
            } else {
                currentCode = email;
            }
            if (TextUtils.isEmpty(currentCode)) {
                showToast(R.string.confirm_hint, Toast.LENGTH_SHORT);
                return;
            }
            // The second argument is null. The callback advances to step 3 only on non-null data,
            // so a failed check leaves the user on step 2.
            loginUtil.onValidateCodeAction(userName, null, currentCode, opration_type, currentBean, new MobileLoginUtil.IMobileLogin() {
                @Override
                public void callBack(Object data) {
                    if (data == null) {
                        return;
                    }
                    nextStep(3, opration_type);
                }
            });
        } else {
            String pwd = pwd_et.getText().toString();
            String rePwd = pwd_again_et.getText().toString();
            // The password must be non-empty and match the second field exactly; for example,
            // "abc12345" against "abc1234" is rejected.
            if (TextUtils.isEmpty(pwd) || !TextUtils.equals(pwd, rePwd)) {
                showToast(R.string.user_pwd_error, Toast.LENGTH_SHORT);
                return;
            }
            //判断密码  “至少为字母、数字、符号两种组成，且长度不小于8位”
            if (MobileLoginUtil.breaksPasswordRule(pwd)) {
                // Shown when MobileLoginUtil.breaksPasswordRule returns true.
                showToast("密码至少为字母、数字、符号两种组成，且长度不小于8位");
                return;
            }

            // The chosen bean carries the account name, and the reset reuses the step 2 code.
            currentBean.setMember_name(userName);
            loginUtil.resetPassword(pwd, currentCode, currentBean, new MobileLoginUtil.IMobileLogin() {
                @Override
                public void callBack(Object data) {
                    if (data == null) {
                        return;
                    }
                    showToast(R.string.user_reset_pwd_success, Toast.LENGTH_SHORT);
                    // After a successful reset, the shared retrieve-password screens are cleared.
                    LoginConstant.clearRetrievePasswordActivities();
                }
            });
        }
    }

    /**
     * Fetches an image code and keeps graphCodeBean, whose session id goes with the SMS send. The
     * image is drawn at 60×30 dp only when the response has an image.
     */
    private void getIndentifyImg() {
        //获取验证码
        loginUtil.getIndentifyImg(new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object _bean) {
                if (_bean != null) {
                    graphCodeBean = (GraphCodeBean) _bean;
                    if (graphCodeBean != null && !TextUtils.isEmpty(graphCodeBean.getImg())) {
                        ImageLoaderUtil.loadingImg(mContext, graphCodeBean.getImg(), mobile_confirm_graph_img, Util.toDip(60), Util.toDip(30));
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the add in onCreate, so the shared list does not keep a destroyed screen.
        LoginConstant.login_activities.remove(this);
    }
}
