/*
 * Collects the account name on the first password-reset screen and hands it to the next-step
 * screen. The next button stays disabled until the name field has text. A click then bundles the
 * name under "name" and navigates by route. Like the next-step screen, it registers itself in the
 * shared activity list while alive.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;

public class RetrievePasswordStyle1Activity extends BaseSimpleActivity {

    private EditText user_name_et;
    private Button next_btn;

    MobileLoginUtil loginUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.login1_retrieve_pwd);

        assignViews();
        LoginConstant.login_activities.add(this);
        loginUtil = MobileLoginUtil.getInstance(mActivity, 1);
        actionBar.setTitle(mContext.getString(R.string.user_get_pwd));
        initView();
        setListener();
    }

    private void assignViews() {
        user_name_et = (EditText) findViewById(R.id.user_name_et);
        next_btn = (Button) findViewById(R.id.next_btn);
    }

    private void initView() {
        // The hint comes from module config and falls back to the mobile-number string.
        String hint = ConfigureUtils.getMultiValue(module_data, "attrs/CompLogin/forget_pass_hint", mContext.getString(R.string.user_mobile));
        user_name_et.setHint(hint);
        loginUtil.enableButton(next_btn, false);
    }

    private void setListener() {
        // Enables next_btn only while the name field has text.
        loginUtil.listenEditView(next_btn, user_name_et);

        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });
    }

    private void nextStep() {
        String name = user_name_et.getText().toString();
        // The button is disabled while empty, so this check also catches a click that gets through
        // anyway.
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.user_input_name, Toast.LENGTH_SHORT);
            return;
        }

        Bundle bundle = new Bundle();
        // The key "name" must match the bundle.getString("name") read by the next-step screen.
        bundle.putString("name", name);
        // The target route is built from this screen's sign and "RetrievePasswordNextStepStyle1".
        Go2Util.goTo(mContext, Go2Util.join(sign, "RetrievePasswordNextStepStyle1", null),  null, null, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry added in onCreate.
        LoginConstant.login_activities.remove(this);
    }
}
