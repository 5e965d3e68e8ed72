package com.zenbefen.android.lib;

/*
 * Stand-in for the QQ share SDK wrapper: QQ is an outside service that cannot be reached
 * here, so a share to QZone fails with that message.
 */

import android.app.Activity;
import android.os.Bundle;

public class HGQQShare {
    private static HGQQShare instance;
    private String appId;

    public interface QQShareListener {
        void shareSuccess();

        void shareFail(String msg);
    }

    public static synchronized HGQQShare getInstance() {
        if (instance == null) {
            instance = new HGQQShare();
        }
        return instance;
    }

    public void init(Activity activity, String appId) {
        this.appId = appId;
    }

    public void shareToQZone(Activity activity, Bundle bundle, QQShareListener listener) {
        if (listener != null) {
            listener.shareFail("QQ is not available");
        }
    }
}
