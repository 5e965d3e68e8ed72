/*
 * Share-panel item for brightness. Its send passes the bundle's "share_brightness" value to
 * EventUtil under the caller's "sign" and then closes the activity.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.library.EventUtil;

import java.util.Map;

public class Brightness extends IShare {
    public Brightness(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public String getName() {
        return mActivity.getString(R.string.share_function_bright);
    }

    @Override
    public int getIcon(Map<String, Integer> data) {
        // The map must contain SHARE_BRIGHTNESS: a missing entry unboxes null and throws
        // NullPointerException.
        return data.get(SharePlatform.SHARE_BRIGHTNESS);
    }

    @Override
    public void send(Bundle bundle) {
        String sign = bundle.getString("sign");
        // May be null if the key is absent, and is passed on as it is.
        String selectState = bundle.getString("share_brightness");
        EventUtil.getInstance().post(sign, selectState, "");
        finishActivity();
    }

    @Override
    public void auth(final IShare.AuthListener listener, boolean isgetUserInfo) {

    }
}
