/*
 * Runs an email code screen: it shows a tip for the email from the bundle, takes a code the user
 * types and resends codes through MobileLoginUtil. The integer opration_type picks the tip text,
 * which widgets are hidden and what runs once the code validates. In that last step, case 2 opens
 * PasswordSettingStyle1, case 10 calls onEmailRebindAction and case 5 calls onBindAction. onCreate
 * and onNewIntent both fill in the text and then call initView and setListener. Those two rely on
 * assignViews and loginUtil having run first.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;

public class EmailConfirmStyle1Activity extends BaseSimpleActivity {
    private MobileLoginUtil loginUtil;
    private TextView email_text, email_send_again, email_change_mobile, email_code_send_again;
    private EditText email_code_et;
    private String email;
    /**
     * Read from the bundle with a default of 2. It stays 0 when the bundle is null, so no switch
     * case matches: no tip is set and nothing is hidden.
     */
    private int opration_type;
    private Button email_confirm_btn;
    private LinearLayout email_bottom_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.login1_email_confirm_new);
        // Adds this activity to the shared LoginConstant.login_activities list.
        LoginConstant.login_activities.add(this);

        // Views must be bound before the switch below writes the tip into email_text.
        assignViews();
        actionBar.setTitle(getResources().getString(R.string.user_varify_email));
        if (bundle != null) {
            email = bundle.getString("email");
            opration_type = bundle.getInt("opration_type", 2);
            switch (opration_type) {
                case 2:
                    email_text.setText(getResources().getString(R.string.register_email_tip, email));
                    break;
                case 10:
                    email_text.setText(getResources().getString(R.string.reset_email_tip, email));
                    break;
                case 5:
                    email_text.setText(getResources().getString(R.string.bind_email_tip, email));
                    break;
            }
        }
        // loginUtil must exist before initView, which uses it to paint the confirm and resend
        // backgrounds.
        loginUtil = MobileLoginUtil.getInstance(mActivity, 1);
        initView();
        setListener();
    }

    private void assignViews() {
        email_text = findViewById(R.id.email_text);
        email_code_et = findViewById(R.id.email_code_et);
        email_code_send_again = findViewById(R.id.email_code_send_again);
        email_confirm_btn = findViewById(R.id.email_confirm_btn);
        email_bottom_layout = findViewById(R.id.email_bottom_layout);
        email_send_again = findViewById(R.id.email_send_again);
        email_change_mobile = findViewById(R.id.email_change_mobile);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeats the onCreate setup for a reused instance from the inherited bundle field.
        // setListener then replaces the earlier listeners, since a view keeps only one click
        // listener.
        actionBar.setTitle(getResources().getString(R.string.user_varify_email));
        if (bundle != null) {
            email = bundle.getString("email");
            opration_type = bundle.getInt("opration_type", 2);
            switch (opration_type) {
                case 2:
                    email_text.setText(getResources().getString(R.string.register_email_tip, email));
                    break;
                case 10:
                    email_text.setText(getResources().getString(R.string.reset_email_tip, email));
                    break;
                case 5:
                    email_text.setText(getResources().getString(R.string.bind_email_tip, email));
                    break;
            }
        }
        initView();
        setListener();
    }

    private void initView() {
        // Theme color from the config map, falling back to white. The same color tints the text
        // links and the button backgrounds.
        int color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
        email_send_again.setTextColor(color);
        email_change_mobile.setTextColor(color);
        loginUtil.setSolideBg(email_confirm_btn, color);
        loginUtil.setStrokeBg(email_code_send_again, color);
        email_code_send_again.setTextColor(color);

        // Case 2 keeps the bottom layout with its resend and change links but hides the inline
        // resend button. Cases 10 and 5 do the reverse, hiding the bottom layout and keeping the
        // inline button.
        switch (opration_type) {
            case 2:
                Util.setVisibility(email_code_send_again, View.GONE);
                break;
            case 10:
                email_bottom_layout.setVisibility(View.GONE);
                break;
            case 5:
                email_bottom_layout.setVisibility(View.GONE);
                break;
        }
    }

    private void setListener() {
        email_confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCheckEmailAction();
            }
        });

        email_change_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens RegisterStyle1 with opration_type 1, building the target from the
                // inherited sign value.
                Bundle bundle = new Bundle();
                bundle.putInt("opration_type", 1);
                Go2Util.goTo(mContext, Go2Util.join(sign, "RegisterStyle1", null), null, null, bundle);
            }
        });

        email_send_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginUtil.sendEmailCode(email, opration_type, true, email_send_again, null);
            }
        });

        email_code_send_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags the button with "show" before it is passed to sendEmailCode as the view
                // argument.
                email_code_send_again.setTag("show");
                loginUtil.sendEmailCode(email, opration_type, true, email_code_send_again, null);
            }
        });
    }

    private void onCheckEmailAction() {
        // Final so the callbacks below can pass the same code on.
        final String code = email_code_et.getText().toString();
        // An empty field shows the empty-code tip and returns before any validation request is
        // made.
        if (TextUtils.isEmpty(code)) {
            showToast(loginUtil.TIP_EMPTY_CODE, 0);
            return;
        }
        // Validation comes first. The follow-up step is chosen in its callback, so a type other
        // than 2, 10 or 5 validates but then does nothing.
        loginUtil.onValidateCodeAction(null, email, code,
                opration_type, new MobileLoginUtil.IMobileLogin() {
                    @Override
                    public void callBack(Object obj) {
                        switch (opration_type) {
                            case 2:
                                // The password screen receives the email, the validated code and
                                // the type in one bundle. For example, type 2 with code "1234"
                                // passes all three.
                                Bundle bundle = new Bundle();
                                bundle.putString("email", email);
                                bundle.putString("code", code);
                                bundle.putInt("opration_type", opration_type);
                                Go2Util.goTo(mContext, Go2Util.join(sign, "PasswordSettingStyle1", null),
                                        null, null, bundle);
                                break;
                            case 10:
                                // The email and code go out in a second request. The success toast
                                // shows only when that request calls back.
                                loginUtil.onEmailRebindAction(email, code, new MobileLoginUtil.IMobileLogin() {
                                    @Override
                                    public void callBack(Object obj) {
                                        showToast(R.string.user_update_email_success, 0);
                                    }
                                });
                                break;
                            case 5:
                                // Binds under the "email" kind with the same code, then toasts on
                                // callback.
                                loginUtil.onBindAction(email, "email", code, new MobileLoginUtil.IMobileLogin() {
                                    @Override
                                    public void callBack(Object obj) {
                                        showToast(R.string.user_bind_email_success, 0);
                                    }
                                });
                                break;
                        }
                    }
                });
    }

}
