// Stand-in for the Sina Weibo SDK (not served by the registry): sign-in and sharing report
// "not installed"/cancelled to the caller's own callbacks; nothing is sent anywhere.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /** No Weibo client to sign in with: the listener hears cancel. */
    public void authorize(WeiboAuthListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
