/*
 * Share-panel night-mode item that forwards the bundle's night-mode flag as a
 * "news_change_nightmode" event under "sign", then closes the activity.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.library.EventUtil;

import java.util.Map;

public class NightMode extends IShare {
    public NightMode(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public String getName() {
        return mActivity.getString(R.string.share_style_night);
    }

    @Override
    public int getIcon(Map<String, Integer> data) {
        // A missing SHARE_NIGNTMODE entry unboxes null and throws NullPointerException.
        return data.get(SharePlatform.SHARE_NIGNTMODE);
    }

    @Override
    public void send(Bundle bundle) {
        // Bundle.getBoolean gives false when the key is absent.
        boolean isNightMode = bundle.getBoolean("news_change_nightmode");
        EventUtil.getInstance().post(bundle.getString("sign"), "news_change_nightmode",
                isNightMode);
        finishActivity();
    }

    @Override
    public void auth(AuthListener authListener, boolean isgetUserInfo) {

    }

}
