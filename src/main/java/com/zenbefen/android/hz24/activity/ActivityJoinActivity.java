/*
 * Shows a form for signing up to a city event and sends it to the server. onCreate reads the event
 * id, title, time and price from the launching Intent, binds the views and wires the listeners. It
 * then fills the header with the event details and with the user's avatar and nickname from
 * AppApplication.mUserInfo. A commit click validates the name, phone and age fields and starts a
 * JoinEventTask, which shows a loading dialog, posts the form in the background and finishes the
 * screen on success.
 */
package com.zenbefen.android.hz24.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.listener.OnMyTextWatcher;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.JoinEventParams;
import com.zenbefen.android.hz24.util.ResultHandler;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

/**
 * 杭州同城活动，填写信息界面
 *
 */
public class ActivityJoinActivity extends BaseActivity {

    private TextView mBackTv;

    private ImageView mHeadImageIv;
    private TextView mNameTv;

    private TextView mCommitTv;

    private TextView mActivityNameTv;
    private TextView mActivityTimeTv;
    private TextView mActivityPriceTv;

    private EditText mNameEt;
    private EditText mNumberEt;
    private EditText mAgeEt;

    private ImageView mNameDeleteIv;
    private ImageView mNumberDeleteIv;
    private ImageView mAgeDeleteIv;

    /**
     * Holds the most recently started submission. Each commit click replaces it, and the dialog's
     * cancel listener and stop() act on whichever task it holds at that moment.
     */
    private JoinEventTask mJoinEventTask;

    /**
     * Filled from the Intent in getIntentData. mEventIdStr is sent with the join request and the
     * other three are only displayed; a missing extra leaves its field null.
     */
    private String mEventIdStr;
    private String mActTitleStr;
    private String mActTimeStr;
    private String mActPriceStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_layout);

        // Order matters: initViews reads the strings stored by getIntentData and the views found
        // by findViews, and addListeners needs those views to be non-null.
        getIntentData();
        findViews();
        addListeners();
        initViews();
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "填写活动参加信息";
    }
    /**
     * 获取上个界面传来的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mEventIdStr = intent.getStringExtra("ACTIVITY_EVENT_ID");
        mActTitleStr = intent.getStringExtra("ACTIVITY_TITLE");
        mActTimeStr = intent.getStringExtra("ACTIVITY_TIME");
        mActPriceStr = intent.getStringExtra("ACTIVITY_PRICE");
    }

    /**
     * 初始化所有控件
     */
    private void findViews() {
        mBackTv = (TextView) findViewById(R.id.tv_back);
        mHeadImageIv = (ImageView) findViewById(R.id.user_pic);
        mNameTv = (TextView) findViewById(R.id.user_name);
        mCommitTv = (TextView) findViewById(R.id.tv_commit);
        mActivityNameTv = (TextView) findViewById(R.id.tv_activity_name);
        mActivityTimeTv = (TextView) findViewById(R.id.tv_activity_time);
        mActivityPriceTv = (TextView) findViewById(R.id.tv_activity_money);
        mNameEt = (EditText) findViewById(R.id.et_name);
        mNumberEt = (EditText) findViewById(R.id.et_number);
        mAgeEt = (EditText) findViewById(R.id.et_age);
        mNameDeleteIv = (ImageView) findViewById(R.id.iv_delete_name);
        mNumberDeleteIv = (ImageView) findViewById(R.id.iv_delete_number);
        mAgeDeleteIv = (ImageView) findViewById(R.id.iv_delete_age);

    }

    /**
     * 添加所有控件的监听器
     */
    private void addListeners() {
        // 返回上个界面
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 提交按钮点击事件
        mCommitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 检测填写信息
                if (TextUtils.isEmpty(mNameEt.getText().toString().trim())) {
                    Toast.makeText(ActivityJoinActivity.this, "请输入姓名！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(mNumberEt.getText().toString().trim())) {
                    Toast.makeText(ActivityJoinActivity.this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 判断手机号
                if (!(mNumberEt.getText().toString().trim()).matches("[1][3456789]\\d{9}")) {
                    Toast.makeText(ActivityJoinActivity.this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Age is only checked for being non-empty and is sent as the raw trimmed string.
                if (TextUtils.isEmpty(mAgeEt.getText().toString().trim())) {
                    Toast.makeText(ActivityJoinActivity.this, "请输入年龄！", Toast.LENGTH_SHORT).show();
                    return;
                }

                String name = mNameEt.getText().toString().trim();
                String phone = mNumberEt.getText().toString().trim();
                String age = mAgeEt.getText().toString().trim();
                // The trimmed values are copied into the task, so later edits to the fields do not
                // change what is sent.
                mJoinEventTask = new JoinEventTask(name, phone, age);
                mJoinEventTask.execute();
            }
        });

        // 姓名删除文字按钮
        mNameEt.addTextChangedListener(new OnMyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon follows the untrimmed length. It shows as soon as any character,
                // including a space, is typed, and it hides and stops taking clicks once the field
                // is empty.
                if (s.length() == 0) {
                    mNameDeleteIv.setVisibility(View.INVISIBLE);
                    mNameDeleteIv.setClickable(false);
                } else {
                    mNameDeleteIv.setVisibility(View.VISIBLE);
                    mNameDeleteIv.setClickable(true);
                }
            }
        });
        // 电话删除文字按钮
        mNumberEt.addTextChangedListener(new OnMyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    mNumberDeleteIv.setVisibility(View.INVISIBLE);
                    mNumberDeleteIv.setClickable(false);
                } else {
                    mNumberDeleteIv.setVisibility(View.VISIBLE);
                    mNumberDeleteIv.setClickable(true);
                }
            }
        });
        // 年龄删除文字按钮
        mAgeEt.addTextChangedListener(new OnMyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    mAgeDeleteIv.setVisibility(View.INVISIBLE);
                    mAgeDeleteIv.setClickable(false);
                } else {
                    mAgeDeleteIv.setVisibility(View.VISIBLE);
                    mAgeDeleteIv.setClickable(true);
                }
            }
        });


        // 姓名删除文字按钮
        mNameDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is cleared only when its trimmed text is non-empty, so a field holding
                // only spaces keeps its contents. Setting the text to empty fires the watcher
                // above, which hides the icon.
                if (!TextUtils.isEmpty(mNameEt.getText().toString().trim())) {
                    mNameEt.setText("");
                }
            }
        });
        // 电话删除文字按钮
        mNumberDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mNumberEt.getText().toString().trim())) {
                    mNumberEt.setText("");
                }
            }
        });
        // 年龄删除文字按钮
        mAgeDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mAgeEt.getText().toString().trim())) {
                    mAgeEt.setText("");
                }
            }
        });
    }

    /**
     * 初始化界面数据
     */
    private void initViews() {
        mActivityNameTv.setText(mActTitleStr);
        mActivityTimeTv.setText(mActTimeStr);
        mActivityPriceTv.setText(mActPriceStr);
        // 头像
        if (AppApplication.mUserInfo.getPortrait() != null) {
            LoadHeadImage(this, AppApplication.mUserInfo.getPortrait(), DensityUtils.dp2px(getApplicationContext(), 28.0F), DensityUtils.dp2px(getApplicationContext(), 28.0F),
                    mHeadImageIv, R.drawable.default_icon);
        }
        // 昵称
        if (AppApplication.mUserInfo.getNick_name() != null) {
            mNameTv.setText(AppApplication.mUserInfo.getNick_name());
        }
    }

    /**
     * 参加活动，发送请求到服务器
     */
    private class JoinEventTask extends AsyncTask<JoinEventParams, Void, BaseResult> {

        /**
         * Created when the task is constructed on the UI thread, so it already exists if stop() is
         * reached from the dialog.
         */
        JSONAccessor accessor = new JSONAccessor(ActivityJoinActivity.this, 1);
        private String name;
        private String phone;
        private String age;
        private MyLoadingDialog progressDialog;

        public JoinEventTask(String aName, String aPhone, String aAge) {
            name = aName;
            phone = aPhone;
            age = aAge;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(ActivityJoinActivity.this);
            // The dialog can be dismissed with the back key but not by touching outside it. That
            // cancel path calls stop(), which halts the accessor and cancels the task.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("提交中...");
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mJoinEventTask.stop();
                }
            });
            progressDialog.show();
        }

        @Override
        protected BaseResult doInBackground(JoinEventParams... params) {
            // The varargs params are not read. The request is built from the constructor's values,
            // the activity's event id and the stored user id, with the action set to JOINEVENT.
            JoinEventParams joinParams = new JoinEventParams();
            joinParams.setAction("JOINEVENT");
            joinParams.setUserid(AppApplication.mUserInfo.getUserid());
            joinParams.setEventid(mEventIdStr);
            joinParams.setRealname(name);
            joinParams.setPhonenum(phone);
            joinParams.setAge(age);

            return accessor.execute("https://app.example/api/citywideevent", joinParams, BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult baseResult) {
            super.onPostExecute(baseResult);
            // AsyncTask calls onPostExecute only for tasks that were not cancelled, so a request
            // cancelled from the dialog never reaches ResultHandler. Here the dialog is dismissed
            // first, and ResultHandler then handles the returned result.
            progressDialog.dismiss();
            new ResultHandler<BaseResult>(ActivityJoinActivity.this, baseResult, new ResultHandler.ResultCodeListener<BaseResult>() {
                @Override
                public void resultCodeOk(BaseResult baseResult1) {
                    // On success, the accessor is stopped and the task cancelled before the
                    // activity finishes and returns to the previous screen.
                    JoinEventTask.this.stop();
                    finish();
                }
            });
        }

        /**
         * Stops the accessor and then cancels the task held in mJoinEventTask, allowing
         * interruption. It is called from both the dialog's cancel listener and the success
         * callback.
         */
        private void stop() {
            if (accessor != null) {
                accessor.stop();
            }
            if (mJoinEventTask != null) {
                mJoinEventTask.cancel(true);
            }
        }
    }

}
