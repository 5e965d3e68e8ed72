package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Answer of the member service's third-party check: the platform's openid when the account has no
 * phone bound yet (it must bind one), else the member's token.
 */
public class XYSnsCheckBindResult implements Serializable {
    private String openid;
    private String token_type;
    private String access_token;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
