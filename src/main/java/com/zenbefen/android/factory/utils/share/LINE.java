package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * LINE分享
 */
public class LINE extends IShare {
    public LINE(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_LINE;
    }

    @Override
    public void auth(AuthListener authListener, boolean isGetUserInfo) {

    }

    @Override
    public String getName() {
        return "LINE";
    }

    @Override
    public int getIcon(Map<String, Integer> iconMap) {
        return iconMap.get(SharePlatform.SHARE_LINE);
    }

    @Override
    public void send(Bundle bundle) {
        String content = ShareUtils.getContent(mActivity, bundle.getString("title"), bundle.getString("content"), bundle.getString("content_url"));
        String uriText;
        try {
            // URL encoding turns spaces into + and escapes reserved characters such as /, so the
            // whole message fits in one path segment.
            uriText = "line://msg/text/" + URLEncoder.encode(content, "UTF-8");
            Uri uri = Uri.parse(uriText);
            Intent lineIntent = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(lineIntent);
            finishActivity();
        } catch (UnsupportedEncodingException e) {

            // UTF-8 is a required charset on every Java platform, so this branch is not reached in
            // practice.
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            // This means no installed app claims the line scheme; any other exception is ignored
            // and leaves the activity open.
            CustomToast.showToast(mActivity, ResourceUtils.getString(R.string.share_line_check));
            finishActivity();
        } catch (Exception e) {

        }

    }

}
