// Stand-in for the Tencent QQ open SDK (not served by the registry): QQ is never installed here,
// so sign-in and sharing report "cancelled" to the caller's own IUiListener; nothing is sent.
package com.tencent.connect.auth;

public class QQToken {
    private String accessToken;
    private String expiresIn;
    private String openId;

    public QQToken(String appId) {
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
