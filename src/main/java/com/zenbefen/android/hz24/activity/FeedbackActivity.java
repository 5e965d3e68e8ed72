/*
 * Collects free-text feedback and posts it to the server. Tapping the title bar's right text
 * checks that the input is not blank, then starts a FeedBackTask. The task shows a cancelable
 * loading dialog and builds the request in the background from the typed text, the device model
 * and OS release, the app version, and the current user or fallback ids. It closes the screen on
 * success. The mBackTask field holds the running task, so both the dialog's cancel and a
 * successful finish can reach stop(), which stops the accessor and clears the field. The send
 * text's color tracks whether the input is empty.
 */
package com.zenbefen.android.hz24.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.listener.OnMyTextWatcher;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.FeedBackParams;
import com.zenbefen.android.hz24.util.SharePreferenceUtil;
import com.zenbefen.android.hz24.view.CommonTitlebar;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

/**
 * 意见反馈界面
 */
public class FeedbackActivity extends BaseActivity {
    //顶部标题栏
    private CommonTitlebar mCommonTitlebar;
    /**
     * Right-hand view of the title bar, used as the send button; the text watcher switches its
     * color.
     */
    private TextView mSendTv;
    //输入意见信息editText
    private EditText mInputInfoEt;

    /**
     * Task started by the latest send tap; FeedBackTask.stop() sets it back to null, and the
     * dialog's cancel listener reaches the running task through it.
     */
    private FeedBackTask mBackTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        // findViews must run before addListeners, because the listeners are attached to the views
        // it looks up.
        findViews();
        addListeners();
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "意见反馈界面";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void findViews(){
        mCommonTitlebar = findViewById(R.id.titlebar);
        mSendTv = mCommonTitlebar.getRightTextView();
        mInputInfoEt = (EditText)findViewById(R.id.feedback_text);
    }

    private void addListeners(){
        //返回
        mCommonTitlebar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        //发送
        mCommonTitlebar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming is only for this check, so whitespace-only input such as "   " shows
                // the toast, while the text submitted later is not trimmed.
                if(TextUtils.isEmpty(mInputInfoEt.getText().toString().trim())){
                    Toast.makeText(FeedbackActivity.this,"请输入意见反馈",Toast.LENGTH_SHORT).show();
                }else{
                    // A fresh task is made for each send because an AsyncTask instance can only be
                    // executed once.
                    mBackTask = new FeedBackTask();
                    mBackTask.execute();
                }
            }
        });

        mInputInfoEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes events carrying the Enter key code; IME actions that
                // arrive with a null event return false and get default handling.
                if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){//回车键
                    return true;
                }
                return false;
            }
        });

        mInputInfoEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // Places the cursor after the last character when the field gains focus, e.g.
                    // at position 12 for a 12-character text.
                    mInputInfoEt.setSelection(mInputInfoEt.getText().toString().length());
                }
            }
        });

        //输入框监听
        mInputInfoEt.addTextChangedListener(new OnMyTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the whole current text, so the color follows emptiness after every edit;
                // whitespace-only text still gets the non-empty color.
                if(s.length() == 0){
                    mSendTv.setTextColor(Color.parseColor("#afafaf"));
                }else{
                    mSendTv.setTextColor(Color.parseColor("#f25b48"));
                }
            }
        });
    }

    //发送意见反馈数据
    private class FeedBackTask extends AsyncTask<FeedBackParams, Void, BaseResult> {
        /**
         * Each task owns its accessor; stop() nulls it, so repeated stop calls skip the second
         * accessor.stop().
         */
        JSONAccessor accessor = new JSONAccessor(FeedbackActivity.this, 1);
        MyLoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(FeedbackActivity.this);
            // The back key can cancel the dialog but a touch outside it cannot; cancelling runs
            // stop() through mBackTask.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("提交中...");
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    mBackTask.stop();
                }
            });
            progressDialog.show();
        }

        @Override
        protected BaseResult doInBackground(FeedBackParams... params) {
            FeedBackParams feedBackParams = new FeedBackParams();
            feedBackParams.setAction("FEEDBACK");
            // Read on the background thread when the task runs, untrimmed, so the request carries
            // exactly what the field holds at that moment.
            feedBackParams.setContent(mInputInfoEt.getText().toString());
            feedBackParams.setDeviceinfo("手机型号:"+android.os.Build.MODEL+ ",android系统版本号:" +Build.VERSION.RELEASE);
            feedBackParams.setAppversion(AppApplication.getAppVersionName(getApplicationContext()));
            //如果userId信息为空，则使用设备自己的Channelid
            if (AppApplication.mUserInfo.getUserid() != null) {
                feedBackParams.setUserid(AppApplication.mUserInfo.getUserid());
            }else{
                feedBackParams.setUserid(SharePreferenceUtil.getPushChannelid(getApplicationContext()));
            }

            if (AppApplication.mUserInfo.getUsername() != null) {
                feedBackParams.setUsername(AppApplication.mUserInfo.getUsername());
            } else {
                // A user without a name is labelled as a guest with the uid, e.g. uid 42 gives
                // "游客（ID:42)".
                feedBackParams.setUsername("游客（ID:"+ AppApplication.mUserInfo.getUid()+")");
            }
            String feedBackUrl = "https://app-server.example/ihangzhou/common";
            // Whatever the accessor returns is passed on unchanged; onPostExecute treats a null
            // result as a failure.
            BaseResult baseResult = accessor.execute(feedBackUrl, feedBackParams, BaseResult.class);
            return baseResult;
        }
        @Override
        protected void onPostExecute(BaseResult result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Only code 1 counts as success; a null result or any other code shows the net_error
            // string.
            if(result != null && result.getCode() == 1){
                // Stops the accessor and clears mBackTask before the activity finishes.
                stop();
                finish();
                Toast.makeText(FeedbackActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(FeedbackActivity.this,getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        }

        private void stop() {
            if (accessor != null) {
                accessor.stop();
                accessor = null;
            }
            // Clearing mBackTask means the next send tap starts from a fresh task.
            if (mBackTask != null)  {
                mBackTask.cancel(true);
                mBackTask = null;
            }
        }
    }

}
