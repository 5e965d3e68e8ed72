// Stand-in for the Tencent QQ open SDK (not served by the registry): QQ is never installed here,
// so sign-in and sharing report "cancelled" to the caller's own IUiListener; nothing is sent.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
    private final QQToken qqToken;

    private QQAuth(String appId) {
        qqToken = new QQToken(appId);
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth(appId);
    }

    public QQToken getQQToken() {
        return qqToken;
    }
}
