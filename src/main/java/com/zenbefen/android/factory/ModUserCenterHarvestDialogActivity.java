/*
 * Shows a dialog-style screen where a logged-in user enters an authorization code and sends it to
 * "userInfo/m_harves_verify". A user who is not logged in is sent to login first, and
 * onConfirmAction runs after a successful login. If the server replies with error_code "0", the
 * returned data goes into the bundle, user info is refreshed, and the screen closes and opens
 * ModUserCenterHarvestValidate. Any other reply reveals an inline error and outlines the code
 * field in the module's main color.
 */
package com.zenbefen.android.factory;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户权限码
 *
 */

public class ModUserCenterHarvestDialogActivity extends BaseActivity {
    private int main_color;
    private View harvest_dialog_layout;
    private ImageView mHarvestClose;
    private TextView mHarvestErrorText;
    private EditText mHarvestCode;
    private TextView mHarvestBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter0_harvest_input_dialog);

        assignViews();
    }

    private void assignViews() {
        harvest_dialog_layout = findViewById(R.id.harvest_dialog_layout);
        if (harvest_dialog_layout.getLayoutParams() != null) {
            // The dialog width is set to 90% of Variable.WIDTH. For example, 1080 gives 972.
            harvest_dialog_layout.getLayoutParams().width = (int) (Variable.WIDTH * 0.9);
        }
        mHarvestClose = findViewById(R.id.harvest_close);
        mHarvestErrorText = findViewById(R.id.harvest_error_text);
        mHarvestCode = findViewById(R.id.harvest_code);
        mHarvestBtn = findViewById(R.id.harvest_btn);

        main_color = ModuleData.getMainColor();
        mHarvestErrorText.setTextColor(main_color);
        mHarvestBtn.setBackground(ViewBackGroundUtil.myCustomShape(Util.toDip(5), main_color, 0, 0));
        mHarvestBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A confirm is sent only for a logged-in user. Otherwise the same action is run
                // from the login-success callback.
                if (MemberManager.isUserLogin()) {
                    onConfirmAction();
                } else {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            onConfirmAction();
                        }
                    });
                }
            }
        });

        mHarvestClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void onConfirmAction() {
        String code = mHarvestCode.getText().toString().trim();
        // The code is trimmed first, so input made only of spaces counts as empty and only
        // triggers the toast.
        if (Util.isEmpty(code)) {
            CustomToast.showToast(mContext, "请输入授权码", 0);
            return;
        }

        final ProgressDialog dialog = CustomDialog.showProgressDlg(mContext, "", "请稍后...", false, true, null);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_harves_verify")
                + "&code=" + Uri.encode(code);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String resposne) {
                if (null != dialog) {
                    dialog.cancel();
                    dialog.dismiss();
                }
                if (!TextUtils.isEmpty(resposne)) {
                    try {
                        JSONObject json = new JSONObject(resposne);
                        // Only the string "0" counts as success. Any other code falls through to
                        // the inline error below.
                        if ("0".equals(JsonUtil.parseJsonBykey(json, "error_code"))) {
                            String data = JsonUtil.parseJsonBykey(json, "data");
                            if (null == bundle) {
                                bundle = new Bundle();
                            }

                            // The data is handed over in the bundle, so the validate screen can
                            // fill its views without making its own request.
                            bundle.putString("data", data);
                            // User info is refreshed and this dialog is finished before
                            // navigating, so going back does not return to the code entry.
                            MemberManager.getUserInfo(mContext, null);
                            ModUserCenterHarvestDialogActivity.this.finish();
                            Go2Util.goTo(mContext, Go2Util.join(sign, "ModUserCenterHarvestValidate", null), null, null, bundle);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // This point is reached on an empty response, a non-zero code or a JSON parse
                // error. The error text is shown and the code field gets a main-color outline.
                Util.setVisibility(mHarvestErrorText, View.VISIBLE);
                mHarvestCode.setBackground(ViewBackGroundUtil.myCustomShape(Util.toDip(5), 0, 1, main_color));
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // A network error only closes the progress dialog, with no message and no change
                // to the inline error.
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });
    }

}
