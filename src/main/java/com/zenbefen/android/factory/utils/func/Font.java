/*
 * Share-panel font item. It reads the bundle's "FontStyle", picks one of two font events posted
 * under "sign", and closes the activity.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.library.EventUtil;

import java.util.Map;

public class Font extends IShare {
    public Font(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public String getName() {
        return mActivity.getString(R.string.share_function_font);
    }

    @Override
    public int getIcon(Map<String, Integer> data) {
        // A missing SHARE_FONT entry unboxes null and throws NullPointerException.
        return data.get(SharePlatform.SHARE_FONT);
    }

    @Override
    public void send(Bundle bundle) {
        String fontState = bundle.getString("FontStyle");
        // A switch on a null String throws NullPointerException, so a missing style becomes "".
        if (fontState == null) {
            fontState = "";
        }
        switch (fontState) {
            // Only "2" selects the style2 action. Any other value, including "", posts the plain
            // font-change action.
            case "2":
                EventUtil.getInstance().post(bundle.getString("sign"), "share_action_change_font_style2", "");
                break;
            default:
                EventUtil.getInstance().post(bundle.getString("sign"), "share_action_change_font", "");
                break;
        }
        finishActivity();
    }

    @Override
    public void auth(final IShare.AuthListener listener, boolean isgetUserInfo) {

    }

}
