/*
 * Lets a logged-in user cancel their account after two confirmations. The back row closes the
 * screen. The logoff row opens a dialog anchored to the bottom of the screen, and its agree button
 * opens a second dialog that shows the stored phone number. The second dialog's agree button posts
 * the user id to the unsubscribe endpoint through Retrofit. When the reply has code 1, the cached
 * user info is cleared, a "NEW_USER_LOG_IN" broadcast is sent and the login screen opens with the
 * phone prefilled. findViews fills phone in onCreate, before any dialog can read it.
 */
package com.zenbefen.android.hz24.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class AccountSafeActivity extends BaseActivity {

    private RelativeLayout mRlBack;
    private RelativeLayout logoffRl;
    /**
     * Mobile number shown in the second dialog and handed to the login screen; it stays empty when
     * the user has no mobile.
     */
    private String phone="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_safe_layout);
        initDialog();
        findViews();
        addListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void findViews() {
        // Only a non-null, non-empty mobile replaces the empty default.
        if(!(AppApplication.mUserInfo.getMobile()==null||AppApplication.mUserInfo.getMobile().isEmpty())){
            phone=AppApplication.mUserInfo.getMobile();
        }else{
            AppApplication.mUserInfo.getNick_name();
        }
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        logoffRl = (RelativeLayout) findViewById(R.id.invitation_layout);
    }

    private void addListeners() {
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        logoffRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWarnDialog();
            }
        });
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle="账号与安全";
    }


    private void logoff() {
        // 注销
        Retrofit retrofit = CommonUtils.buildRetrofit("https://service.example/");
        GetInformationData apiService =
                retrofit.create(GetInformationData.class);
        // The user id is read at call time, while the session still exists; enqueue returns at
        // once and the result arrives in the callback.
        Call<BaseResult> resultBeanCall =apiService.getData(AppApplication.mUserInfo.getUserid());
        resultBeanCall.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {

                // body() is null when the HTTP status is not successful, and it is passed to the
                // handler unchanged.
                OkhttpResultHandler.Handle(AccountSafeActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // Any code other than 1 is a refusal: its message is toasted and the
                        // session is left untouched.
                        if (result.getCode() != 1) {
                            Toast.makeText(AccountSafeActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The local session is cleared first, then other components are told
                        // through the broadcast, and only then does the login screen open.
                        AppApplication.mUserInfo.delUserInfo();
                        Intent intent = new Intent();
                        intent.setAction("NEW_USER_LOG_IN");
                        sendBroadcast(intent);
                        Intent loginIntent = new Intent(AccountSafeActivity.this,LoginActivity.class);
                        // The phone field is used here rather than mUserInfo, because delUserInfo
                        // has already run.
                        loginIntent.putExtra("phone",phone);
                        startActivity(loginIntent);
                        finish();
                    }

                    @Override
                    public void onError(String errorCode, String errorContent) {
                        Toast.makeText(AccountSafeActivity.this, errorContent, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNetError() {
                    }
                });

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    /**
     * Form-encoded POST with a single userId field; the relative path is resolved against the base
     * URL given to buildRetrofit.
     */
    private interface GetInformationData {
        @POST("ihangzhou-web-manage/api/user/unsubscribe")
        @FormUrlEncoded
        Call<BaseResult> getData(@Field("userId")String userId);
    }

    /**
     * Final confirmation step; only its agree button calls logoff. Because it is not cancelable,
     * the back key does not close it and only the two buttons dismiss it.
     */
    public void showWarnDialog1() {
        final Dialog dialog = new Dialog(this, R.style.PopDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_log_off1);
        setBottomLayout(dialog.getWindow());

        TextView cancelTv = (TextView) dialog.findViewById(R.id.warn_cancel_tv);
        TextView agreeTv = (TextView) dialog.findViewById(R.id.warn_agree_tv);
        TextView contentTv = (TextView) dialog.findViewById(R.id.content_tv);
        // Appends the phone number, or nothing when phone is still empty.
        contentTv.setText("确认注销账号"+phone);

        agreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoff();
                dialog.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * First confirmation step; agree opens the second dialog before dismissing this one, so one
     * dialog is always on screen until the user decides.
     */
    public void showWarnDialog() {
        final Dialog dialog = new Dialog(this, R.style.PopDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_log_off);
        setBottomLayout(dialog.getWindow());

        TextView cancelTv = (TextView) dialog.findViewById(R.id.warn_cancel_tv);
        TextView agreeTv = (TextView) dialog.findViewById(R.id.warn_agree_tv);

        agreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWarnDialog1();
                dialog.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * A height of 0 acts as the full-height default.
     */
    private void setBottomLayout(Window window) {
        setBottomLayout(window, 0);
    }

    /**
     * 让dialog显示在屏幕底部
     */
    private void setBottomLayout(Window window, int height) {
        // Nothing happens for a null window. The decor padding is zeroed so the content reaches
        // the screen edges. A height of 0 maps to MATCH_PARENT, and any other value is used as
        // pixels; for example, 600 gives a full-width window 600 px tall sitting at the bottom.
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (height == 0) {
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                lp.height = height;
            }
            // setAttributes is what makes the window apply the new gravity and size.
            window.setAttributes(lp);
        }
    }

    private void initDialog() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
