/*
 * Shares the bundle's title, content and link as plain email text by opening a system chooser for
 * apps that handle the message/rfc822 type, then closes the host activity. The subject is a fixed
 * localized string rather than the share title.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.ShareUtils;

import java.util.Map;

/**
 * 邮件分享
 */
public class Email extends IShare {
    public Email(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_EMAIL;
    }

    @Override
    public void auth(AuthListener authListener, boolean isGetUserInfo) {

    }

    @Override
    public String getName() {
        return getString(R.string.email_plat);
    }

    @Override
    public int getIcon(Map<String, Integer> iconMap) {
        return iconMap.get(SharePlatform.SHARE_EMAIL);
    }

    @Override
    public void send(Bundle bundle) {
        // Missing bundle keys reach ShareUtils.getContent as null.
        String content = ShareUtils.getContent(mActivity, bundle.getString("title"), bundle.getString("content"), bundle.getString("content_url"));
        Intent it = new Intent(Intent.ACTION_SEND);
        it.putExtra(Intent.EXTRA_EMAIL, "");
        // 主题
        it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
        // 正文
        it.putExtra(Intent.EXTRA_TEXT, content);
        it.setType("message/rfc822");
        mActivity.startActivity(Intent.createChooser(it, ""));
        // The activity is finished right after the chooser starts, without waiting for the user to
        // pick an app or send.
        finishActivity();
    }


}
