// Stand-in for the Tencent QQ open SDK (not served by the registry): QQ is never installed here,
// so sign-in and sharing report "cancelled" to the caller's own IUiListener; nothing is sent.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    /** No QQ sign-in is ever made here, so the query is reported cancelled. */
    public void getUserInfo(IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
