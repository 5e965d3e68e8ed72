package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenbefen.android.util.LogUtil;

import java.util.Map;

/**
 * Stand-in for the member system's third-party sign-in (QQ, Sina, WeChat) used by the bind screen:
 * the sign-in SDKs can't be reached here, so a login asks nothing and no token comes back; an
 * unbind has no SDK authorization to clear.
 */
public class XYThirdPlatUtil {
    private static final String TAG = "XYThirdPlatUtil";

    /**
     * Gets the platform's token after a third-party sign-in.
     */
    public interface IThirdPlat {
        void onGetThirdPlatToken(String sns, String token, Map<String, String> extra);
    }

    private final IThirdPlat listener;

    private XYThirdPlatUtil(IThirdPlat listener) {
        this.listener = listener;
    }

    public static XYThirdPlatUtil getInstance(Activity activity, IThirdPlat listener) {
        return new XYThirdPlatUtil(listener);
    }

    public void onActivityResultAction(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void loginByQQ(Activity activity) {
        LogUtil.d(TAG, "qq sign-in is not available");
    }

    public void loginBySina(Activity activity) {
        LogUtil.d(TAG, "sina sign-in is not available");
    }

    public void loginByWx(Context context) {
        LogUtil.d(TAG, "wechat sign-in is not available");
    }

    public void unBindSina(Context context) {
    }

    public void unBindTencent(Context context) {
    }

    public void unBindQQ(Context context) {
    }

    /**
     * Releases the sign-in; nothing is held without the SDKs.
     */
    public void destroy() {
    }
}
