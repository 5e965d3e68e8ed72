package com.zenbefen.android.hz24.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.view.CommonTitlebar;

/**
 * The settings of the Mine tab: whether push messages are received (the user's push choice, sent with the push
 * registration), the cache's size and its clearing, the account's safety page, about (the app's version) and, for a
 * logged-in user, log out.
 */
public class SettingActivity extends BaseActivity {

    private ToggleButton mPushButton;
    private TextView mClearTv;

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "设置";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((CommonTitlebar) findViewById(R.id.titlebar)).setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPushButton = (ToggleButton) findViewById(R.id.message_button);
        mClearTv = (TextView) findViewById(R.id.clear_tv);
        ((TextView) findViewById(R.id.version_tv)).setText("v" + AppApplication.getAppVersionName(this));
        // push 0 is receiving, as the push registration sends it
        mPushButton.setChecked(AppApplication.mUserInfo.getPush() == 0);
        mPushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppApplication.mUserInfo.setPush(mPushButton.isChecked() ? 0 : 1);
                CommonUtils.uploadPush(SettingActivity.this);
            }
        });
        findViewById(R.id.clear_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SettingActivity.this).setTitle("清除缓存").setMessage("确认清除吗？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CommonUtils.cleanCache(SettingActivity.this);
                                showCacheSize();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        findViewById(R.id.account_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin("")) {
                    startActivity(new Intent(SettingActivity.this, AccountSafeActivity.class));
                }
            }
        });
        findViewById(R.id.about_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, AboutLayout.class));
            }
        });
        findViewById(R.id.log_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppApplication.mUserInfo.delUserInfo();
                sendBroadcast(new Intent("NEW_USER_LOG_IN"));
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showCacheSize();
        findViewById(R.id.log_out).setVisibility(isLogin() ? View.VISIBLE : View.GONE);
    }

    private void showCacheSize() {
        mClearTv.setText(CommonUtils.FormatFileSize(CommonUtils.getFileSize(getCacheDir())
                + CommonUtils.getFileSize(getExternalCacheDir())));
    }
}
