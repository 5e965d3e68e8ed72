/*
 * Runs a two-step phone check that must pass before PasswordSettingActivity opens. Tapping reGet
 * creates a picture code, shows it in a bottom dialog, and compares it with what the user types.
 * On a match, GetPhoneCodeTask asks the server to text a code and starts a 60-second countdown.
 * The next button sends the phone and the typed text code through CheckVcodeTask; on success it
 * opens the password screen and closes this one. The fields phone, vCode and inPutCode are shared
 * between the dialog, the click handlers and both tasks, and each task reads them when it runs.
 */
package com.zenbefen.android.hz24.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.common.utils.ToastUtil;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.CheckVcodeParam;
import com.zenbefen.android.hz24.net.data.VcodeParams;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.CodeUtils;
import com.zenbefen.android.hz24.util.CommonUtils;

public class VcodeGetActivity extends BaseActivity {
    private ImageView titleBack;                    /** 左上角返回按钮*/;
    private TextView reGet;                         /** 重新获取*/
    private TextView nextUnable;                    /** 不可用下一步按钮*/
    private TextView nextBtn;                       /** 可用下一步按钮*/
    private TextView lostTiime;                     /** 递减时间*/
    private TextView phoneNumber;                   /** 显示手机号*/
    private TextView titlename;
    private EditText codeEt;                        /** 验证码输入框*/
    /**
     * Read from the intent and only forwarded to PasswordSettingActivity, never used for decisions
     * here.
     */
    private boolean isFromOrder;
    /**
     * Shown as the header and also checked in CheckVcodeTask to decide the isChange flag.
     */
    private String title = "";
    private String phone = "";                      /** 手机号*/
    /**
     * Regenerated on each tap of reGet and each tap of the dialog image, so the typed code is
     * always checked against the latest drawing.
     */
    private String vCode = "";                      /** 需要显示的验证码*/
    private String inPutCode = "";                  /** 输入的验证码*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_back);
        getIntentData();
        findView();
        addListner();
        initView();
    }

    @Override
    public void initStatusBar() {
        setStatusBar(R.color.title_bar_orange, false);
        immersionBar.init();
    }

    /**
     * 接收传递的数据
     */
    private void getIntentData(){
        title =  getIntent().getStringExtra("title");
        phone = getIntent().getStringExtra("phone");
        isFromOrder = getIntent().getBooleanExtra("isFromOrder",false);
    }
    /**  实例化控件 */
    private void findView(){
        titleBack = (ImageView)findViewById(R.id.back_arrow_iv);
        titlename = (TextView)findViewById(R.id.title_name);
        codeEt = (EditText)findViewById(R.id.vcode_edit);
        lostTiime = (TextView)findViewById(R.id.time_lost_tv);
        reGet = (TextView)findViewById(R.id.get_code_btn);
        phoneNumber = (TextView)findViewById(R.id.phone_name_tv);
        nextUnable = (TextView)findViewById(R.id.code_get_next);
        nextBtn = (TextView)findViewById(R.id.code_get_next_press);
        // reGet starts visible with its first-time label; onFinish later gives it the resend
        // label.
        reGet.setVisibility(View.VISIBLE);
        reGet.setText("获取验证码");
    }
    /** 绑定监听*/
    private void addListner(){
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // nextUnable stays visible while the trimmed input is empty, so "   " counts as no
                // input.
                if (codeEt.getText().toString().trim().length() > 0){
                    nextUnable.setVisibility(View.GONE);
                } else {
                    nextUnable.setVisibility(View.VISIBLE);
                }
            }
        });
        //重新获取
        reGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty phone nothing happens: no code is made and no dialog opens.
                if (phone.length() > 0){
                    vCode = CodeUtils.getInstance().createCode();
                    codeDialog();
                }
            }
        });

        //下一步
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again on click because the trimmed text is exactly what CheckVcodeTask
                // sends.
                if(codeEt.getText().toString().trim().length() > 0) {
                    // No arguments are passed; doInBackground builds its own request from the
                    // activity's fields.
                    new CheckVcodeTask().execute();
                } else {
                    Toast.makeText(VcodeGetActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /** 初始化界面*/
    private void initView(){
        titlename.setText(title);
        phoneNumber.setText(getFormatTime(phone));
        // Starts at 60 to match the 60000 ms MyCountDownTimer started after a successful send.
        lostTiime.setText("60" + "\"");
    }

    /** 格式化手机号，中间带空格*/
    private String getFormatTime(String phone) {
        if (phone.trim().length() != 11){
            return "手机号位数不正确";
        } else {
            return phone.substring(0, 3) + " " + phone.substring(3, 7) +
                    " " + phone.substring(7, 11);
        }

    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "获取验证码界面";
    }

    /**
     * 检查输入的验证码
     *
     */
    private class CheckVcodeTask extends AsyncTask<CheckVcodeParam, Void, BaseResult> {
        /**
         * Created when the task object is built on the UI thread and stopped in onPostExecute once
         * the result arrives.
         */
        JSONAccessor accessor = new JSONAccessor(VcodeGetActivity.this, 1);
        @Override
        protected BaseResult doInBackground(CheckVcodeParam... params) {
            accessor.enableJsonLog(true);
            // The varargs are ignored; a fresh request is filled with the "validateVerifyCode"
            // action, the phone and the trimmed typed code.
            CheckVcodeParam param = new CheckVcodeParam();
            param.setAction("validateVerifyCode");
            param.setPhone(phone);
            param.setVcode(codeEt.getText().toString().trim());
            return accessor.execute("https://app-server.example/ihangzhou/user", param, BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            accessor.stop();
            // A null result shows nothing and leaves the user on this screen.
            if(result != null) {
                if (result.getCode() == 1) {
                    Intent intent = new Intent(VcodeGetActivity.this, PasswordSettingActivity.class);
                    // isChange is true only for these two titles; every other title sends false.
                    if(title.equals("找回密码") || title.equals("重置密码")){
                        intent.putExtra("isChange",true);
                    }else{
                        intent.putExtra("isChange",false);
                    }
                    intent.putExtra("phone", phone);
                    intent.putExtra("isFromOrder",isFromOrder);
                    startActivity(intent);
                    // Finishing here means going back from the password screen does not return to
                    // this one.
                    finish();
                } else {
                    Toast.makeText(VcodeGetActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 获取验证码
     *
     */
    private class GetPhoneCodeTask extends AsyncTask<VcodeParams, Void, BaseResult> {
        JSONAccessor accessor = new JSONAccessor(VcodeGetActivity.this, 1);
        @Override
        protected BaseResult doInBackground(VcodeParams... params) {
            accessor.enableJsonLog(true);
            // The sign is computed from the already filled param, so setSign has to stay after the
            // phone, typed code and encrypted vCode are set.
            VcodeParams param = new VcodeParams();
            param.setPhone(phone);
            param.setInputCode(inPutCode);
            param.setRandomCode(AES128.encrypt(vCode));
            param.setSign(CommonUtils.getMapParams(param));
            return accessor.execute("https://app-server.example/ihangzhou-web-manage/api/getVerifyCode", param, BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            accessor.stop();
            // Re-enables reGet whatever the outcome, including a null result, undoing the
            // setEnabled(false) done in codeDialog.
            VcodeGetActivity.this.reGet.setEnabled(true);
            if(result != null) {
                if (result.getCode() == 1) {
                    lostTiime.setVisibility(View.VISIBLE);
                    reGet.setVisibility(View.GONE);
                    // 60000 ms total with a tick every 1000 ms; the timer hides reGet until
                    // onFinish.
                    MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);
                    myCountDownTimer.start();
                    Toast.makeText(VcodeGetActivity.this,"已成功发送验证码至您的手机", Toast.LENGTH_SHORT).show();
                    //若返回成功，启动倒计时
                } else {
                    // On a server refusal the countdown is not started and reGet stays available
                    // for another try.
                    lostTiime.setVisibility(View.GONE);
                    reGet.setVisibility(View.VISIBLE);
                    Toast.makeText(VcodeGetActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 倒计时，继承CountDownTimer类
     */
    private class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture     The number of millis in the future from the call
         *                           to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                           is called.
         * @param countDownInterval  The interval along the way to receive
         *                           {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 59400 ms left shows as 59".
            long l = millisUntilFinished / 1000;
            lostTiime.setText(l + "\"");
        }

        /**
         * 倒计时完成后，button变为未选中状态
         */
        @Override
        public void onFinish() {
            // Swaps the countdown label back to reGet with the resend text, so a new picture-code
            // round can start.
            lostTiime.setVisibility(View.GONE);
            reGet.setVisibility(View.VISIBLE);
            reGet.setText("重新发送");
            // 获取验证码button恢复
        }
    }

    /** 图形验证码*/
    public void codeDialog(){
        // Back presses and outside taps do not close it; only the confirm and cancel buttons
        // dismiss it.
        final Dialog dialog = new Dialog(this,R.style.PopDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_code);
        setBottomLayout(dialog.getWindow());
        final ImageView iv = dialog.findViewById(R.id.iv);
        iv.setImageBitmap(CodeUtils.getInstance().createBitmap(vCode));
        final EditText et = dialog.findViewById(R.id.et);
        // Tapping the image replaces vCode, so a code typed from the old picture will no longer
        // match.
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
                // Case is ignored on both sides, so typing "abcd" matches a generated "ABCD".
                if (vCode.toLowerCase().equals(inPutCode.toLowerCase())){
                    new GetPhoneCodeTask().execute();
                    // Disabled until GetPhoneCodeTask's onPostExecute, so repeated confirms cannot
                    // start parallel send requests.
                    reGet.setEnabled(false);
                    dialog.dismiss();
                }else {
                    ToastUtil.showToast(VcodeGetActivity.this,"图形验证码错误");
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
    }   private void setBottomLayout(Window window) {
        setBottomLayout(window, 0);
    }
    /**
     * Removes decor padding and pins the window to the bottom at full width; 0 means MATCH_PARENT
     * height, any other value is used as the height itself; a null window is left untouched.
     */
    private void setBottomLayout(Window window, int height) {//窗口的布局，宽和高
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;//窗口显示在屏幕的底部
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            if (height == 0) {
                lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
            } else {
                lp.height = height;//窗口的高度
            }
            window.setAttributes(lp);
        }
    }
}
