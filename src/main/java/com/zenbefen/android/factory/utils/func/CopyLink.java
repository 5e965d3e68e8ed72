/*
 * Share-panel item that copies the bundle's "content_url" to the clipboard, shows a short success
 * toast and closes the activity. getPlatSign identifies it as SHARE_COPYLINK.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.util.ClipboardUtils;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Map;

/**
 * 复制链接
 */

public class CopyLink extends IShare {

    public CopyLink(Activity aty) {
        super(aty);
    }

    @Override
    public String getName() {
        return ResourceUtils.getString(R.string.share_copy_link);
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_COPYLINK;
    }

    @Override
    public int getIcon(Map<String, Integer> data) {
        // A missing SHARE_COPYLINK entry unboxes null and throws NullPointerException.
        return data.get(SharePlatform.SHARE_COPYLINK);
    }

    @Override
    public void send(Bundle bundle) {
        // The link is read from "content_url". The toast is shown whatever the copy result.
        ClipboardUtils.copyText(bundle.getString("content_url"));
        showToast(ResourceUtils.getString(R.string.share_copy_success), Toast.LENGTH_SHORT);
        finishActivity();
    }

    @Override
    public void auth(AuthListener authListener, boolean isgetUserInfo) {

    }

}
