package com.zenbefen.android.lib;

/*
 * Stand-in for the QQ login SDK wrapper: QQ sign-in is an outside service that cannot be
 * reached here, so a login attempt ends without a result (the listener is not called) and
 * logout has nothing to clear.
 */

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.util.LogUtil;

public class HGQQLogin {

    public interface QQLoginListener {
        void loginCallBack(Bundle bundle);
    }

    private final Context context;
    private String appId;

    public HGQQLogin(Context context) {
        this.context = context;
    }

    public void init(String appId) {
        this.appId = appId;
    }

    /**
     * Prepares a login; its listener is never called since QQ cannot be reached.
     */
    public HGQQLogin goLogin(QQLoginListener listener) {
        return this;
    }

    public void login(android.app.Activity activity) {
        LogUtil.i("HGQQLogin", "QQ login is not available (app id " + appId + ")");
    }

    public void login(androidx.fragment.app.Fragment fragment) {
        LogUtil.i("HGQQLogin", "QQ login is not available (app id " + appId + ")");
    }

    public void onActivityResultAction(int requestCode, int resultCode, Intent data) {
    }

    public static void logout(Context context, String appId) {
    }
}
