/*
 * Binds or changes the signed-in user's mobile number in two verification stages. Tapping the code
 * button shows a dialog with a locally generated image code; only when the typed text matches it
 * does GetPhoneCodeTask ask the server to text a code and start a 60-second countdown. Tapping
 * confirm runs CheckVcodeTask with the texted code, which on success starts UpDateTask to save the
 * new number. The text watchers on the two inputs keep the confirm and code buttons enabled,
 * labelled and wired as the input changes. The tasks share the activity's fields, so mMobile,
 * vCode and inPutCode must be set before each task runs.
 */
package com.zenbefen.android.hz24.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.common.utils.ToastUtil;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.CheckVcodeParam;
import com.zenbefen.android.hz24.net.data.UpDateParams;
import com.zenbefen.android.hz24.net.data.UpDateResult;
import com.zenbefen.android.hz24.net.data.UploadPushInfoParams;
import com.zenbefen.android.hz24.net.data.VcodeParams;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.CodeUtils;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.SharePreferenceUtil;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

public class ChangeMobileActivity extends BaseActivity {

    private ImageView mImgMobile;
    private ImageView mImgVCode;
    private EditText mEtMobile;
    private EditText mEtVCode;
    private TextView mTvVCode;
    private TextView mTvConfirm;
    private MyLoadingDialog mProgressDialog;
    private LinearLayout mLlMobile;
    private LinearLayout mLlVCode;
    /**
     * Trimmed number read from the input when a button is clicked; the background tasks read it
     * from here rather than from the view.
     */
    private String mMobile;
    private UpDateTask mDateTask;
    private GetPhoneCodeTask getPhoneCodeTask;
    private CheckVcodeTask checkVcodeTask;
    /**
     * Texted code typed by the user, captured on confirm for CheckVcodeTask; distinct from vCode,
     * the locally drawn image code.
     */
    private String mVCode;
    /**
     * Running resend countdown, or null before the first successful request and after onDestroy.
     */
    private CountDownTimer mMyMyCountDownTimer;
    private TextView titleName;

    /**
     * Set from the launching intent; changes the title, makes leaving the screen clear the saved
     * user info, and adds a broadcast and push upload after a successful save.
     */
    private boolean isFromLogin;
    /**
     * Becomes true after the first successful code request, so resetting the code button later
     * shows the resend label instead of the first-request label.
     */
    private boolean mHasGetVCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentData must run before findViews, because findViews reads isFromLogin to choose
        // the title.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_mobile_layout);
        initDialog();
        getIntentData();
        findViews();
        addListeners();
    }

    private void initDialog() {
        mProgressDialog = new MyLoadingDialog(this);
        // Back or cancel may close the loading dialog but tapping outside may not; cancelling it
        // stops an in-flight UpDateTask through the listener below.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("提交中...");
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mDateTask != null) {
                    mDateTask.stop();
                }
            }
        });
    }


    private void getIntentData() {
        isFromLogin = this.getIntent().getBooleanExtra("isFromLogin", false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that, when opened from login, the saved user info is cleared
        // before finishing, matching the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFromLogin) {
                AppApplication.mUserInfo.delUserInfo();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void findViews() {
        titleName = (TextView) findViewById(R.id.change_mobile_title_name);
        // The bind title is used when opened from login or when the stored user has no mobile yet;
        // otherwise the layout's default title stays.
        if (isFromLogin)
            titleName.setText(R.string.bind_phone_title);
        if (TextUtils.isEmpty(AppApplication.mUserInfo.getMobile()))
            titleName.setText(R.string.bind_phone_title);
        mLlMobile = (LinearLayout) findViewById(R.id.ll_mobile);
        mLlVCode = (LinearLayout) findViewById(R.id.ll_vcode);
        mImgMobile = (ImageView) findViewById(R.id.img_mobile);
        mImgVCode = (ImageView) findViewById(R.id.img_vcode);
        mEtMobile = (EditText) findViewById(R.id.et_mobile);
        mEtVCode = (EditText) findViewById(R.id.et_vcode);
        mTvVCode = (TextView) findViewById(R.id.time_lost_tv);
        mTvVCode.setClickable(false);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);

    }

    private void addListeners() {
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromLogin) {
                    AppApplication.mUserInfo.delUserInfo();
                }
                finish();
            }
        });

        mEtMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLlMobile.setSelected(true);
                    mImgMobile.setSelected(true);
                } else {
                    mLlMobile.setSelected(false);
                    mImgMobile.setSelected(false);
                }
            }
        });

        mEtVCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLlVCode.setSelected(true);
                    mImgVCode.setSelected(true);
                } else {
                    mLlVCode.setSelected(false);
                    mImgVCode.setSelected(false);
                }
            }
        });

        mEtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the number stops the countdown; a cancelled CountDownTimer does not
                // call onFinish, so the label and listener are reset here instead.
                if (mMyMyCountDownTimer != null) {
                    mMyMyCountDownTimer.cancel();
                }
                if (mHasGetVCode) {
                    mTvVCode.setText("重新发送");
                } else {
                    mTvVCode.setText("获取验证码");
                }
                // Only an 11-character trimmed number arms the code button, e.g. "1380000000" (10
                // characters) leaves it gray and not clickable.
                if (mEtMobile.getText().toString().trim().length() != 11) {
                    mTvVCode.setBackgroundResource(R.drawable.shape_gray_corner);
                    mTvVCode.setClickable(false);
                } else {
                    mTvVCode.setBackgroundResource(R.drawable.selector_vcode_btn);
                    mTvVCode.setSelected(false);

                    // The listener is attached again each time the number reaches 11 characters,
                    // which also makes the view clickable after an earlier setClickable(false).
                    mTvVCode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMobile = mEtMobile.getText().toString().trim();
                            if (getPhoneCodeTask != null) {
                                getPhoneCodeTask.cancel(true);
                                getPhoneCodeTask = null;
                            }
                            vCode = CodeUtils.getInstance().createCode();
                            codeDialog();
                        }
                    });
                }
                // Confirm is only armed when both inputs are non-empty; the vcode watcher below
                // applies the same rule from the other field, so either edit order ends in the
                // same state.
                if (mEtMobile.getText().toString().trim().equals("")) {
                    mTvConfirm.setSelected(false);
                    mTvConfirm.setClickable(false);
                } else if (mEtVCode.getText().toString().trim().equals("")) {
                    mTvConfirm.setSelected(false);
                    mTvConfirm.setClickable(false);
                } else {
                    mTvConfirm.setSelected(true);
                    mTvConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The checks run again at click time because the fields may have
                            // changed since the listener was attached; each failure shows a toast
                            // and sends nothing.
                            if (mEtMobile.getText().toString().trim().length() == 0) {
                                Toast.makeText(ChangeMobileActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (mEtMobile.getText().toString().trim().length() != 11) {
                                Toast.makeText(ChangeMobileActivity.this, "手机号码长度错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (mEtVCode.getText().toString().trim().length() == 0) {
                                Toast.makeText(ChangeMobileActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            mMobile = mEtMobile.getText().toString().trim();
                            mVCode = mEtVCode.getText().toString().trim();

                            // A previous verification request is cancelled first so only one
                            // CheckVcodeTask reports back.
                            if (checkVcodeTask != null) {
                                checkVcodeTask.cancel(true);
                                checkVcodeTask = null;
                            }

                            checkVcodeTask = new CheckVcodeTask();
                            checkVcodeTask.execute();
                        }
                    });
                }
            }
        });


        mEtVCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the number watcher's confirm logic, run when the code field changes.
                if (mEtVCode.getText().toString().trim().equals("")) {//验证码为空
                    mTvConfirm.setSelected(false);
                    mTvConfirm.setClickable(false);
                } else if (mEtMobile.getText().toString().trim().equals("")) {
                    mTvConfirm.setSelected(false);
                    mTvConfirm.setClickable(false);
                } else {
                    mTvConfirm.setSelected(true);
                    mTvConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mEtMobile.getText().toString().trim().length() == 0) {
                                Toast.makeText(ChangeMobileActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (mEtMobile.getText().toString().trim().length() != 11) {
                                Toast.makeText(ChangeMobileActivity.this, "手机号码长度错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (mEtVCode.getText().toString().trim().length() == 0) {
                                Toast.makeText(ChangeMobileActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            mMobile = mEtMobile.getText().toString().trim();
                            mVCode = mEtVCode.getText().toString().trim();

                            if (checkVcodeTask != null) {
                                checkVcodeTask.cancel(true);
                                checkVcodeTask = null;
                            }
                            checkVcodeTask = new CheckVcodeTask();
                            checkVcodeTask.execute();
                        }
                    });
                }
            }
        });

        // Initial wiring of the code button: captures the number, drops any pending request, draws
        // a fresh image code and opens the dialog where the request is actually made.
        mTvVCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMobile = mEtMobile.getText().toString().trim();
                if (getPhoneCodeTask != null) {
                    getPhoneCodeTask.cancel(true);
                    getPhoneCodeTask = null;
                }
                vCode = CodeUtils.getInstance().createCode();
                codeDialog();
            }
        });

    }

    @Override
    protected void setBaiduTitle() {
        // Page title reported through BaseActivity's setBaiduTitle hook.
        baiduTitle = "修改手机号";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further onTick and onFinish calls from touching views of a
        // destroyed activity.
        if (mMyMyCountDownTimer != null) {
            mMyMyCountDownTimer.cancel();
        }
        mMyMyCountDownTimer = null;
        super.onDestroy();
    }

    /**
     * Sends a NEW_USER_LOG_IN broadcast so receivers elsewhere in the app can refresh after a bind
     * from login.
     */
    private void loginFinshFreshMydata() {
        Intent intent = new Intent();
        intent.setAction("NEW_USER_LOG_IN");
        sendBroadcast(intent);
    }

    /**
     * Saves mMobile as the user's number through the editUserInfo action; shows the loading dialog
     * while running and finishes the activity on success.
     */
    private class UpDateTask extends AsyncTask<UpDateParams, Void, UpDateResult> {
        JSONAccessor accessor = new JSONAccessor(ChangeMobileActivity.this,
                1);
        UpDateParams upDateParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The show is guarded because a previous run may have left the dialog open.
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }

        @Override
        protected UpDateResult doInBackground(UpDateParams... params) {
            accessor.enableJsonLog(true);

            // The parameters are built from the current user id and mMobile, so mMobile must be
            // set before execute.
            upDateParams = new UpDateParams();
            upDateParams.setUserid(AppApplication.mUserInfo.getUserid());
            upDateParams.setAction("editUserInfo");
            upDateParams.setMobile(mMobile);

            return accessor.execute("https://app.example/ihangzhou/user", upDateParams,
                    UpDateResult.class);
        }

        @Override
        protected void onPostExecute(UpDateResult result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            if (result != null) {
                // A code of 1 means success: the returned user replaces the stored one before the
                // activity closes, so later screens see the new number.
                if (result.getCode() == 1) {
                    addPoint(7L);
                    AppApplication.mUserInfo.saveUserInfo(result.getUser());
                    // From login the flow continues with a broadcast and a push info upload; a
                    // plain change only shows a toast.
                    if (ChangeMobileActivity.this.isFromLogin) {
                        Toast.makeText(ChangeMobileActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                        loginFinshFreshMydata();
                        new UploadPushInfoTask(ChangeMobileActivity.this).execute();
                    } else {
                        Toast.makeText(ChangeMobileActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    }

                    ChangeMobileActivity.this.finish();

                } else {
                    mProgressDialog.dismiss();
                    // A failure shows errmessage when present, otherwise message.
                    Toast.makeText(
                            ChangeMobileActivity.this,
                            TextUtils.isEmpty(result.getErrmessage()) ? result
                                    .getMessage() : result.getErrmessage(),
                            Toast.LENGTH_SHORT).show();

                }

            } else {
                // A null result is treated as a network failure.
                mProgressDialog.dismiss();
                Toast.makeText(ChangeMobileActivity.this,
                        getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Called from the dialog's cancel listener and before starting a replacement task; it
         * stops the HTTP accessor, cancels the task held in mDateTask and clears that field so a
         * new task can be created.
         */
        private void stop() {
            if (accessor != null) {
                accessor.stop();
                accessor = null;
            }
            if (mDateTask != null) {
                mDateTask.cancel(true);
                mDateTask = null;
            }
        }
    }

    /**
     * Shows the bottom image-code dialog for the current vCode; only a matching entry starts
     * GetPhoneCodeTask, so the text request cannot be sent without passing this check.
     */
    public void codeDialog() {
        final Dialog dialog = new Dialog(this, R.style.PopDialog);
        // Not cancellable, so only the cancel button or a correct entry closes it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_code);
        // setBottomLayout with height 0 pins the window to the bottom at full width and full
        // height.
        setBottomLayout(dialog.getWindow());

        final ImageView iv = (ImageView) dialog.findViewById(R.id.iv);
        iv.setImageBitmap(CodeUtils.getInstance().createBitmap(vCode));
        final EditText et = (EditText) dialog.findViewById(R.id.et);
        // Tapping the image replaces vCode and redraws it, so the comparison below always uses the
        // code currently shown.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vCode = CodeUtils.getInstance().createCode();
                iv.setImageBitmap(CodeUtils.getInstance().createBitmap(vCode));
            }
        });
        dialog.findViewById(R.id.warn_agree_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inPutCode = et.getText().toString();
                // Comparison ignores case, e.g. shown "aB3x" and typed "AB3X" both become "ab3x"
                // and match; on a match the dialog closes after the task is started.
                if (vCode.toLowerCase().equals(inPutCode.toLowerCase())) {
                    getPhoneCodeTask = new GetPhoneCodeTask();
                    getPhoneCodeTask.execute();
                    dialog.dismiss();
                } else {
                    ToastUtil.showToast(ChangeMobileActivity.this, "图形验证码错误");
                }
            }
        });
        dialog.findViewById(R.id.warn_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Text typed into the image-code dialog, sent with the text request.
     */
    private String inPutCode;
    /**
     * Image code generated by CodeUtils and drawn in the dialog; replaced on every dialog opening
     * and every image tap.
     */
    private String vCode;

    /**
     * Requests a texted code for mMobile, sending the typed image code and the encrypted generated
     * one; on success it starts the countdown and locks the code button.
     */
    private class GetPhoneCodeTask extends AsyncTask<VcodeParams, Void, BaseResult> {
        JSONAccessor accessor = new JSONAccessor(ChangeMobileActivity.this, 1);

        @Override
        protected BaseResult doInBackground(VcodeParams... params) {
            accessor.enableJsonLog(true);
            VcodeParams param = new VcodeParams();
            param.setPhone(mMobile);
            param.setInputCode(inPutCode);
            // The generated code is sent AES-encrypted, while the typed code goes as plain text.
            param.setRandomCode(AES128.encrypt(vCode));
            // The sign is derived by CommonUtils.getMapParams from the param as already filled, so
            // it stays after the three setters.
            param.setSign(CommonUtils.getMapParams(param));

            return accessor.execute("https://app.example/ihangzhou-web-manage/api/getVerifyCode", param,
                    BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            // The accessor is stopped as soon as the result arrives, whatever it is; a null result
            // shows nothing.
            accessor.stop();
            if (result != null) {
                if (result.getCode() == 1) {
                    mHasGetVCode = true;
                    // 60000 ms total with a tick every 1000 ms drives the seconds label on the
                    // code button.
                    mMyMyCountDownTimer = new MyCountDownTimer(60000,
                            1000);
                    mMyMyCountDownTimer.start();
                    // During the countdown the button is not clickable and shows its selected
                    // state; MyCountDownTimer.onFinish or a number edit restores it.
                    mTvVCode.setClickable(false);
                    mTvVCode.setBackgroundResource(R.drawable.selector_vcode_btn);
                    mTvVCode.setSelected(true);

                    Toast.makeText(ChangeMobileActivity.this, "已成功发送验证码至您的手机", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(ChangeMobileActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            super.onPostExecute(result);
        }
    }


    /**
     * Asks the server to validate the typed texted code for mMobile with the validateVerifyCode
     * action; only a code of 1 moves on to saving the number.
     */
    private class CheckVcodeTask extends AsyncTask<CheckVcodeParam, Void, BaseResult> {

        JSONAccessor accessor = new JSONAccessor(ChangeMobileActivity.this, 1);

        @Override
        protected BaseResult doInBackground(CheckVcodeParam... params) {
            accessor.enableJsonLog(true);
            CheckVcodeParam param = new CheckVcodeParam();
            param.setAction("validateVerifyCode");
            param.setPhone(mMobile);
            param.setVcode(mVCode);


            return accessor.execute("https://app.example/ihangzhou/user", param, BaseResult.class);
        }


        @Override
        protected void onPostExecute(BaseResult result) {
            accessor.stop();
            if (result != null) {
                if (result.getCode() == 1) {

                    // Any earlier update task is stopped first so only one save request runs.
                    if (mDateTask != null) {
                        mDateTask.stop();
                    }
                    mDateTask = new UpDateTask();
                    mDateTask.execute();
                } else {
                    Toast.makeText(ChangeMobileActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    // On rejection the task cancels itself and clears checkVcodeTask, so the next
                    // confirm creates a new one.
                    checkVcodeTask.cancel(true);
                    checkVcodeTask = null;
                }
            }
            super.onPostExecute(result);
        }

    }


    /**
     * Countdown behind the code button: each tick shows remaining whole seconds, and finishing
     * turns the button back into a resend button.
     */
    private class MyCountDownTimer extends CountDownTimer {
        // 定义每隔多少毫秒更新一次UI
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            // millisInFuture指的是总的倒计时时间长度，countDownInterval指的是每隔多长时间更新一次，都是毫秒单位
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            // A request still held at this point is cancelled before resending becomes possible.
            if (getPhoneCodeTask != null) {
                getPhoneCodeTask.cancel(true);
                getPhoneCodeTask = null;
            }
            mTvVCode.setBackgroundResource(R.drawable.selector_vcode_btn);
            mTvVCode.setText("重新发送");
            mTvVCode.setSelected(false);
            // The resend listener follows the same steps as the first request: new image code,
            // then the dialog.
            mTvVCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMobile = mEtMobile.getText().toString().trim();
                    if (getPhoneCodeTask != null) {
                        getPhoneCodeTask.cancel(true);
                        getPhoneCodeTask = null;
                    }
                    vCode = CodeUtils.getInstance().createCode();
                    codeDialog();
                }
            });
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division drops the fraction, e.g. 45500 ms left shows 45".
            long value = millisUntilFinished / 1000;
            mTvVCode.setText(value + "\"");
        }
    }

    //更新推送信息到后台
    private class UploadPushInfoTask extends AsyncTask<UploadPushInfoParams, Void, BaseResult> {
        /**
         * Context given to JSONAccessor; the activity passes itself.
         */
        Context context;

        public UploadPushInfoTask(Context context) {
            this.context = context;
        }

        @Override
        protected BaseResult doInBackground(UploadPushInfoParams... params) {

            // A new accessor per run, unlike the other tasks, which create theirs as a field.
            JSONAccessor jsonAccessor = new JSONAccessor(this.context, 1);
            jsonAccessor.enableJsonLog(true);

            UploadPushInfoParams uploadPushInfoParams = new UploadPushInfoParams();
            uploadPushInfoParams.setAction("jpushInfo");
            uploadPushInfoParams.setUser_id(AppApplication.mUserInfo.getUserid());
            uploadPushInfoParams.setRegistration_id(SharePreferenceUtil.getPushChannelid(getApplicationContext()));
            // Device type 0 and the push flag from the stored user are sent with the registration
            // id read from shared preferences.
            uploadPushInfoParams.setDevice_type(0);
            uploadPushInfoParams.setIs_receive(AppApplication.mUserInfo.getPush());

            return jsonAccessor.execute("https://app.example/ihangzhou/user", uploadPushInfoParams,
                    BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            // The activity is finished whatever the result, including null; UpDateTask has already
            // called finish before this runs.
            finish();
            super.onPostExecute(result);
        }
    }

    /**
     * Convenience overload that passes height 0, which means full height in the overload below.
     */
    private void setBottomLayout(Window window) {
        setBottomLayout(window, 0);
    }

    private void setBottomLayout(Window window, int height) {
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = LayoutParams.MATCH_PARENT;
            // Height 0 selects MATCH_PARENT; any other value is used as the window height, e.g.
            // 600 gives a 600-pixel window anchored at the bottom.
            if (height == 0) {
                lp.height = LayoutParams.MATCH_PARENT;
            } else {
                lp.height = height;
            }
            window.setAttributes(lp);
        }
    }
}
