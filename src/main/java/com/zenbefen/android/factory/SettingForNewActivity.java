/*
 * Builds the settings screen from three independent rows. The cache size is shown and cleared
 * through one UserSettingUtil, the push checkbox mirrors the global Variable.IS_RECEIVE_NOTIFY
 * flag, and the logout button goes through LoginBaseUtil.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.callback.LoginOutListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.LoginBaseUtil;
import com.zenbefen.android.factory.util.PushUtil;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.variable.Variable;

/**
 * The user centre's settings: whether push messages are received, the cache's size and its
 * clearing, and, for a logged-in member, log out.
 */
public class SettingForNewActivity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter0_setting_layout);
        // One helper serves both the first size and the clear button, and the clear button writes
        // the new size into the same text view.
        final UserSettingUtil settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
        final TextView cacheSize = (TextView) findViewById(R.id.setting_clear_cache_size);
        settingUtil.getCacheSize(cacheSize);
        findViewById(R.id.setting_clear_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingUtil.clearCacheSize(cacheSize);
            }
        });
        final CheckBox push = (CheckBox) findViewById(R.id.setting_push_check);
        push.setChecked(Variable.IS_RECEIVE_NOTIFY);
        push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushUtil.setPushType(mContext);
                // The box is set back from the global flag instead of being left in its clicked
                // state, so it shows what setPushType stored.
                push.setChecked(Variable.IS_RECEIVE_NOTIFY);
            }
        });
        View logout = findViewById(R.id.setting_logout_btn);
        // Decided once at creation; logging in or out elsewhere while this screen stays open does
        // not change it.
        logout.setVisibility(MemberManager.isUserLogin() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginBaseUtil.loginOut(mContext, true, new LoginOutListener() {
                    @Override
                    public void loginOutSuccess() {
                        // The screen closes only in this success callback; in every other case it
                        // stays open.
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Set after the base setup, so that actionBar is already available.
        actionBar.setTitle(getString(R.string.mine_setting_title));
    }
}
