/*
 * Books an appointment for one item, whose id comes from the launching intent's "new_item_id"
 * extra: a logged-in user picks a time on another screen, enters a phone number, and the booking
 * is posted by commit(). When the typed number differs from the account mobile, there are extra
 * steps. The user opens the image captcha in codeDialog, which starts GetPhoneCodeTask to request
 * an SMS code. On confirm, CheckVcodeTask checks that code, and only its success calls commit().
 * The canCommit flag is shared by the confirm handler, CheckVcodeTask and commit's callbacks to
 * hold back a second submission while one is running. A successful booking opens the detail screen
 * and closes this one.
 */
package com.zenbefen.android.hz24.activity.civiccenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.common.utils.ToastUtil;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.google.gson.Gson;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.CheckVcodeParam;
import com.zenbefen.android.hz24.net.data.OrderSuccessResult;
import com.zenbefen.android.hz24.net.data.VcodeParams;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.CodeUtils;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class OrderServicesSecondActivity extends BaseActivity implements
        OnClickListener {

    private ImageView titleBack;
    /**
     * Runs 60000 ms with a tick every 1000 ms; one instance is restarted after each SMS code is
     * accepted, and it is cancelled whenever the phone field changes.
     */
    private MyCountDownTimer timer = new MyCountDownTimer(60000, 1000);
    private String itemId;
    /**
     * Set to the live instance in onCreate and reset to null in onDestroy, so it is null whenever
     * no instance exists.
     */
    public static OrderServicesSecondActivity ACTIVITY = null;
    private TextView timeChooseTv;
    private EditText phoneEdit;

    private LinearLayout phoneEditLayout;

    private LinearLayout orderConfirmLayout;
    private TextView confirmBtn;

    private EditText iDentityEdit;

    private TextView phoneChangeBtn;
    /**
     * Stays empty until onActivityResult receives a chosen time, and the confirm handler refuses
     * to submit while it is empty; it is also sent to the chooser as its "last_time" extra.
     */
    private String last_time = "";

    /**
     * Set false just before a code check or booking request starts, and set back to true on every
     * outcome of that request.
     */
    private boolean canCommit = true;// 防止重复提交订单

    /**
     * Together with shownMobile, lets onResume write the account mobile into the phone field only
     * on the first resume or after the account mobile has changed, so a number the user typed
     * survives ordinary resumes.
     */
    private boolean mobileShown = false;
    private String shownMobile = null;// 已填入输入框的账号手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_services_second);
        // Without the item id extra, the screen shows an error toast and asks to close.
        if (getIntent().getStringExtra("new_item_id") == null) {
            Toast.makeText(this, "单位事项有误", Toast.LENGTH_SHORT).show();
            finish();
        }

        ACTIVITY = this;
        itemId = getIntent().getStringExtra("new_item_id");

        findViews();
        initDatas();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ACTIVITY = null;
    }

    /**
     * The code entry row, shown only while the phone field differs from the account mobile;
     * codeEdid holds the typed SMS code and getCodeTv is the send-code button.
     */
    private LinearLayout getCodeLayout;
    private EditText codeEdid;
    private TextView getCodeTv;

    /**
     * Binds the views, sets the send button to its initial enabled "发送验证码" state, and installs the
     * click, focus and text listeners that drive the phone and code rows.
     */
    private void findViews() {
        titleBack = (ImageView) findViewById(R.id.iv_back);
        timeChooseTv = (TextView) findViewById(R.id.order_time_tv);
        phoneEdit = (EditText) findViewById(R.id.order_phone_edit);
        phoneEditLayout = (LinearLayout) findViewById(R.id.order_phone_layout);
        phoneChangeBtn = (TextView) findViewById(R.id.change_mobil_btn);

        iDentityEdit = (EditText) findViewById(R.id.id_card_edit);
        phoneEdit.clearFocus();

        orderConfirmLayout = (LinearLayout) findViewById(R.id.can_order_layout);
        confirmBtn = (TextView) findViewById(R.id.confirm_tv);

        getCodeLayout = (LinearLayout) findViewById(R.id.order_code_get_layout);
        codeEdid = (EditText) findViewById(R.id.code_edit);
        getCodeTv = (TextView) findViewById(R.id.get_code_tv);
        getCodeTv.setEnabled(true);
        phoneChangeBtn
                .setBackgroundResource(R.drawable.selector_get_code_back1);
        getCodeTv.setText("发送验证码");

        getCodeTv.setOnClickListener(this);
        titleBack.setOnClickListener(this);
        timeChooseTv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // When logged in, this button only empties the phone field, and the TextWatcher then does
        // the rest: it resets the code state and shows the code row, because an empty field never
        // equals the account mobile.
        phoneChangeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    phoneEdit.getText().clear();
                } else {
                    startActivity(new Intent(OrderServicesSecondActivity.this,
                            LoginActivity.class).putExtra("isFromOrder", true));
                }
            }
        });
        phoneEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 手机号码 EditText controller changes
                if (hasFocus) {// 如果获得焦点，edit 改变颜色
                    phoneEditLayout.setSelected(true);
                    phoneEdit.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.order_phone_edit_chosen, 0, 0, 0);
                    // Focusing the phone field while no account mobile is known sends the user to
                    // login, marked with isFromOrder.
                    if (!checkLogin()) {
                        startActivity(new Intent(OrderServicesSecondActivity.this,
                                LoginActivity.class).putExtra("isFromOrder", true));
                    }
                } else {// 如果失去焦点，置默认
                    phoneEditLayout.setSelected(false);
                    phoneEdit.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.servicephonebg, 0, 0, 0);
                }
            }
        });

        // Only afterTextChanged does work; every edit, including the setText in onResume, passes
        // through it.
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit cancels a running countdown, re-enables sending and clears the typed
                // code, so the code row always starts fresh for the number now in the field.
                if (timer != null) {
                    timer.cancel();
                }
                getCodeTv.setEnabled(true);
                getCodeTv.setText("发送验证码");
                phoneChangeBtn.setBackgroundResource(R.drawable.selector_get_code_back1);
                codeEdid.getText().clear();

                // Example: with account mobile 13800000000, typing 13900000000 shows the code row,
                // and typing the account number back hides it again; if the account mobile is
                // null, the row always shows.
                if (!phoneEdit.getText().toString().trim()
                        .equals(AppApplication.mUserInfo.getMobile())) {
                    getCodeLayout.setVisibility(View.VISIBLE);
                } else {
                    getCodeLayout.setVisibility(View.GONE);
                }

                // An empty field switches phoneChangeBtn to the back2 background; any text
                // restores back1.
                if (phoneEdit.getText().toString().length() == 0) {
                    phoneChangeBtn
                            .setBackgroundResource(R.drawable.selector_get_code_back2);
                } else {
                    phoneChangeBtn
                            .setBackgroundResource(R.drawable.selector_get_code_back1);
                }
            }
        });

        // Only swaps the code row's icon and selected state to follow focus.
        codeEdid.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    codeEdid.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vcode_red, 0, 0, 0);
                    getCodeLayout.setSelected(true);
                } else {
                    codeEdid.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vcode_gray, 0, 0, 0);
                    getCodeLayout.setSelected(false);
                }
            }
        });

    }

    /**
     * vCode is the image captcha text made by CodeUtils and shown in the dialog; inPutCode is what
     * the user typed there, and is later sent with the SMS request.
     */
    private String vCode;
    private String inPutCode;

    /**
     * The number for which the captcha dialog was last opened; the confirm handler requires the
     * field to still equal it before a new number can be checked.
     */
    private String newPhone = "";

    /**
     * Dispatches the back button, the time chooser, the send-code button and the confirm button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.order_time_tv:// 跳转选择时间Activity，注意要携带itemId
                if (checkLogin()) {
                    Intent intent = new Intent(this, ChooseTimeActivity.class);
                    intent.putExtra("new_item_id", itemId);
                    intent.putExtra("last_time", last_time);
                    // Request code 100 is not checked on return; onActivityResult goes by the
                    // result code alone.
                    startActivityForResult(intent, 100);
                } else {
                    startActivity(new Intent(OrderServicesSecondActivity.this,
                            LoginActivity.class).putExtra("isFromOrder", true));
                }

                break;
            case R.id.get_code_tv://拿验证码
                // newPhone is recorded and a fresh captcha is made before the dialog opens, so
                // newPhone is set even if the dialog is then cancelled.
                if (isTelPhoneNumber(phoneEdit.getText().toString().trim())) {
                    newPhone = phoneEdit.getText().toString().trim();
                    vCode = CodeUtils.getInstance().createCode();
                    codeDialog();
                } else {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.confirm_tv:// 开始提交
                // Login here is judged by a non-empty user id, while checkLogin looks at the
                // account mobile.
                if (AppApplication.mUserInfo.getUserid() != null
                        && !AppApplication.mUserInfo.getUserid().equals("")) {
                    if (last_time.equals("")) {
                        Toast.makeText(this, "请选择预约时间", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        if (!isTelPhoneNumber(phoneEdit.getText().toString()
                                .trim())) {
                            Toast.makeText(this, "请输入正确的手机号",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // New-number path: the SMS code must be validated by CheckVcodeTask
                            // first, and that task calls commit() only on success.
                            if (!phoneEdit.getText().toString().trim()
                                    .equals(AppApplication.mUserInfo.getMobile())) {//用的是新号码

                                // Fails with "验证失败" when the field was edited to a number other
                                // than the one the captcha dialog was opened for.
                                if (phoneEdit.getText().toString().trim()
                                        .equals(newPhone)) {//已经发送了验证码

                                    if(canCommit){
                                        canCommit = false;
                                        new CheckVcodeTask().execute();
                                    }


                                } else {
                                    Toast.makeText(this, "验证失败", Toast.LENGTH_SHORT)
                                            .show();

                                    canCommit = true;
                                }
                            } else {//用的是旧号码
                                // Account-number path: no SMS code is needed, so the booking is
                                // posted directly.
                                if (canCommit) {
                                    canCommit = false;
                                    commit();
                                }

                            }
                        }
                    }
                } else {
                    startActivity(new Intent(OrderServicesSecondActivity.this,
                            LoginActivity.class).putExtra("isFromOrder", true));
                }
                break;
            default:
                break;
        }
    }

    //提交订单
    private void commit() {
        // Posts the booking with itemId, the account user id, last_time and the trimmed phone
        // text, using a Retrofit instance built on each call.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.service.example/");
        Commit mService = retrofit.create(Commit.class);
        mService.getData(itemId, AppApplication.mUserInfo.getUserid(), last_time,
                phoneEdit.getText().toString().trim())
                .enqueue(new Callback<OrderSuccessResult>() {
                    @Override
                    public void onResponse(Call<OrderSuccessResult> call, Response<OrderSuccessResult> response) {
                        // OkhttpResultHandler routes the body into onSuccess, onNetError or
                        // onError; each path resets canCommit so the user can retry.
                        OkhttpResultHandler.Handle(OrderServicesSecondActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<OrderSuccessResult>() {
                            @Override
                            public void onSuccess(OrderSuccessResult result) {
                                canCommit = true;
                                // Code 1 with an appointment opens the detail screen; code 1
                                // without one only re-enables submitting, and every other code
                                // shows the server message.
                                if (result.getCode() == 1) {

                                    if (result.getAppoint() != null) {
                                        // 跳转到预约详情页面，并将该预约对象携带
                                        Intent intent = new Intent(
                                                OrderServicesSecondActivity.this,
                                                ServiceDetailActivity.class);
                                        intent.putExtra("id", Long.valueOf(result.getAppoint()
                                                .getId()));
                                        intent.putExtra("unit", result.getAppoint()
                                                .getUnitName());
                                        intent.putExtra("item", result.getAppoint()
                                                .getItemName());
                                        intent.putExtra("time", result.getAppoint()
                                                .getTime());
                                        intent.putExtra("matterTypeId", result.getAppoint().getMatterTypeId());
                                        // The third-party parameters travel as a JSON string made
                                        // by Gson rather than as an object extra.
                                        intent.putExtra("third", new Gson().toJson(result.getAppoint().getThirdParam()));
                                        startActivityForResult(intent, 1);
                                        // Finishing removes this form from the back stack, so
                                        // leaving the detail screen does not return to it.
                                        finish();
                                    }

                                } else if (result.getCode() == 2) {
                                    Toast.makeText(
                                            OrderServicesSecondActivity.this,
                                            result.getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(
                                            OrderServicesSecondActivity.this,
                                            result.getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onNetError() {
                                canCommit = true;
                            }

                            @Override
                            public void onError(String e_code, String e_msg) {
                                canCommit = true;

                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<OrderSuccessResult> call, Throwable t) {
                        // A transport failure only re-enables submitting and shows nothing to the
                        // user.
                        canCommit = true;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 20160329 is taken as a chosen time, whatever the request code; its data
        // is read for the "last_time" extra and shown in the time field.
        if (resultCode == 20160329) {
            last_time = data.getStringExtra("last_time");
            timeChooseTv.setText(last_time);
        }
    }

    /**
     * Only calls super; the new intent is not stored, so getIntent() keeps returning the extras of
     * the first launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Makes the confirm area visible; it is called once, from onCreate after findViews.
     */
    private void initDatas() {
        orderConfirmLayout.setVisibility(View.VISIBLE);
    }

    /**
     * True when the account has a non-empty mobile; used by the time chooser, the phone field and
     * the change button.
     */
    private boolean checkLogin() {
        return !TextUtils.isEmpty(AppApplication.mUserInfo.getMobile());
    }

    /**
     * Supplies the page title kept in the inherited baiduTitle field.
     */
    @Override
    protected void setBaiduTitle() {
        baiduTitle = "提交预约服务";

    }

    @Override
    protected void onResume() {
        super.onResume();
        String mobile = AppApplication.mUserInfo.getMobile();
        // Example: on the first resume the account mobile is written in; after returning from
        // login with another account, the new mobile replaces the field; otherwise the field is
        // left alone. setText also fires the TextWatcher, which resets the code state.
        if (!mobileShown || !TextUtils.equals(mobile, shownMobile)) {
            mobileShown = true;
            shownMobile = mobile;
            phoneEdit.setText(mobile);
        }
        // Focus is cleared on both fields at every resume.
        phoneEdit.clearFocus();
        iDentityEdit.clearFocus();
    }

    /**
     * Form-encoded POST with four fields, matching commit()'s arguments in order.
     */
    private interface Commit {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/citizen/addAffairApoint")
        Call<OrderSuccessResult> getData(
                @Field("itemId") String itemId,
                @Field("userId") String userId,
                @Field("time") String time,
                @Field("phone") String phone
        );
    }

    /**
     * Returns false for null or for any length other than 11, and otherwise tests the number
     * against the pattern.
     */
    public static boolean isTelPhoneNumber(String numberString) {
        if (numberString != null) {
            boolean isTelnum = false;
            if (numberString.length() != 11) {
                return isTelnum;
            } else {
                // The pattern wants a 1, then a character from the bracketed class, which covers
                // digits 3 to 8, then nine digits; for example 13812345678 matches and 12812345678
                // fails at the second digit.
                Pattern p = Pattern.compile("^1[3|4|5|6|7|8][0-9]\\d{8}$");
                Matcher m = p.matcher(numberString);
                isTelnum = m.matches();
                return isTelnum;
            }
        }
        return false;
    }

    /**
     * Shows the captcha as a non-cancelable dialog laid out at the bottom of the screen; only a
     * matching entry sends the SMS request, and it passes the field's untrimmed text as the phone.
     */
    public void codeDialog(){
        final Dialog dialog = new Dialog(this, R.style.PopDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_code);
        setBottomLayout(dialog.getWindow());

        final ImageView iv = (ImageView) dialog.findViewById(R.id.iv);
        iv.setImageBitmap(CodeUtils.getInstance().createBitmap(vCode));
        final EditText et = (EditText) dialog.findViewById(R.id.et);

        // Tapping the image replaces vCode and redraws it, so only the latest picture's text is
        // accepted.
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                vCode = CodeUtils.getInstance().createCode();
                iv.setImageBitmap(CodeUtils.getInstance().createBitmap(vCode));
            }
        });

        dialog.findViewById(R.id.warn_agree_tv).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        inPutCode = et.getText().toString();
                        // Comparison ignores case; for example vCode "aB3x" accepts "AB3X". The
                        // dialog stays open on a mismatch.
                        if(vCode.toLowerCase().equals(inPutCode.toLowerCase())){
                            //发发验证码
                            new GetPhoneCodeTask(phoneEdit.getText().toString()).execute();
                            dialog.dismiss();
                        }else{
                            ToastUtil.showToast(OrderServicesSecondActivity.this,"图形验证码错误");
                        }
                    }
                });

        dialog.findViewById(R.id.warn_cancel_tv).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Requests an SMS code for the phone given at construction; the execute() parameters are
     * ignored, and the request is built from the activity's inPutCode and vCode.
     */
    private class GetPhoneCodeTask extends AsyncTask<VcodeParams, Void, CodeResult> {

        /**
         * A new accessor is made for each task and stopped in onPostExecute.
         */
        JSONAccessor accessor = new JSONAccessor(OrderServicesSecondActivity.this, 1);

        private String phone;

        public GetPhoneCodeTask(String phone){
            this.phone = phone;
        }

        @Override
        protected CodeResult doInBackground(VcodeParams... params) {
            accessor.enableJsonLog(true);
            VcodeParams data = new VcodeParams();
            data.setPhone(phone);
            data.setInputCode(inPutCode);
            data.setRandomCode(AES128.encrypt(vCode));
            // The sign is computed from the filled-in params object, so it is set after phone,
            // inputCode and randomCode.
            data.setSign(CommonUtils.getMapParams(data));
            CodeResult t = accessor.execute("https://api.service.example/ihangzhou-web-manage/api/getVerifyCode", data, CodeResult.class);
            return t;
        }

        @Override
        protected void onPostExecute(CodeResult result) {
            accessor.stop();
            // A null result is dropped without a message; on code 1, sending is disabled and the
            // 60-second countdown starts.
            if (result != null) {
                if (result.getCode() == 1) {
                    getCodeTv.setEnabled(false);
                    phoneChangeBtn.setBackgroundResource(R.drawable.selector_get_code_back2);
                    timer.start();
                    Toast.makeText(OrderServicesSecondActivity.this, "已成功发送验证码至您的手机", Toast.LENGTH_SHORT)
                            .show();
                } else if (result.getCode() == 2) {
                    Toast.makeText(OrderServicesSecondActivity.this,
                            result.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(OrderServicesSecondActivity.this,
                            result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * BaseResult plus the vcode field, used as the parse target for the SMS request's reply.
     */
    class CodeResult extends BaseResult {
        String vcode;

        public String getVcode() {
            return vcode;
        }

        public void setVcode(String vcode) {
            this.vcode = vcode;
        }
    }

    /**
     * Shorthand for the full-height form of setBottomLayout.
     */
    private void setBottomLayout(Window window) {
        setBottomLayout(window, 0);
    }

    /**
     * Strips the decor padding and pins the window to the bottom at full width; a height of 0
     * means full height, and any other value is used as given.
     */
    @SuppressWarnings({"deprecation", "SameParameterValue"})
    private void setBottomLayout(Window window, int height) {
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;

            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            if (height == 0) {
                lp.height = WindowManager.LayoutParams.FILL_PARENT;
            } else {
                lp.height = height;
            }
            window.setAttributes(lp);
        }

    }

    /**
     * Validates the typed SMS code for newPhone with the "validateVerifyCode" action, and hands
     * over to commit() when it succeeds.
     */
    private class CheckVcodeTask extends AsyncTask<CheckVcodeParam, Void, BaseResult> {

        JSONAccessor accessor = new JSONAccessor(OrderServicesSecondActivity.this, 1);


        @Override
        protected BaseResult doInBackground(CheckVcodeParam... params) {
            accessor.enableJsonLog(true);
            CheckVcodeParam data = new CheckVcodeParam();
            data.setAction("validateVerifyCode");

            data.setPhone(newPhone);
            data.setVcode(codeEdid.getText().toString());

            BaseResult t = accessor.execute("https://api.service.example/ihangzhou/user", data, BaseResult.class);
            return t;
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            accessor.stop();
            // Submitting is re-enabled first, so a null or failed result leaves the confirm button
            // usable again.
            canCommit = true;
            if (result != null) {
                if (result.getCode() == 1) {
                    // Lowered again before commit(), so the booking request keeps the guard held
                    // until its own callbacks reset it.
                    canCommit = false;
                    commit();
                } else if (result.getCode() == 2) {
                    Toast.makeText(OrderServicesSecondActivity.this,
                            result.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(OrderServicesSecondActivity.this,
                            result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Drives the send button's countdown label and re-enables the button when time runs out.
     */
    private class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and
         *                          {@link #onFinish()} is
         *                          called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time; for example 45800 ms left shows as 45"
            // on the button.
            long second = millisUntilFinished / 1000;
            getCodeTv.setText(second + "\"");
        }

        /**
         * Restores the send button and labels it "重新发送" for a second request.
         */
        @Override
        public void onFinish() {
            getCodeTv.setEnabled(true);
            phoneChangeBtn.setBackgroundResource(R.drawable.selector_get_code_back1);
            getCodeTv.setText("重新发送");

        }

    }

}
