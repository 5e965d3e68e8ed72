/*
 * Opens the messaging app with the assembled title, content and link as the message body, then
 * closes the host activity.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.ShareUtils;

import java.util.Map;

/**
 * 短信分享
 */
public class SMS extends IShare {
    public SMS(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_MESSAGE;
    }

    @Override
    public void auth(AuthListener authListener, boolean isGetUserInfo) {

    }

    @Override
    public String getName() {
        return getString(R.string.sms_plat);
    }

    @Override
    public void send(Bundle bundle) {
        String content = ShareUtils.getContent(mActivity, bundle.getString("title"), bundle.getString("content"), bundle.getString("content_url"));
        try {
            // First tries a VIEW intent with the SMS/MMS directory MIME type; if starting it
            // throws, for example because no app matches, the fallback below runs.
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.putExtra("sms_body", content);
            it.setType("vnd.android-dir/mms-sms");
            mActivity.startActivity(it);
            finishActivity();
        } catch (Exception e) {
            try {
                // The fallback uses SENDTO with an smsto: URI and a fixed recipient, and carries
                // the same sms_body extra.
                Intent it = new Intent(Intent.ACTION_SENDTO);
                it.putExtra("sms_body", content);
                it.setData(Uri.parse("smsto:" + Uri.encode("000")));
                // With this flag, the messaging screen is cleared when the user relaunches the
                // task from the launcher.
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                mActivity.startActivity(it);
                finishActivity();
            } catch (Exception ex) {
                // If both attempts fail, the error is only printed and the activity stays open.
                ex.printStackTrace();
            }
        }
    }

    @Override
    public int getIcon(Map<String, Integer> iconMap) {
        return iconMap.get(SharePlatform.SHARE_MESSAGE);
    }


}
