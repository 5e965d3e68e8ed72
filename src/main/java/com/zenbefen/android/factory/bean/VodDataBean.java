/*
 * Mutable holder of six values, an int id and five strings for save time, sign, content id, user
 * id and access token, each read and written through a plain getter and setter with no checks, so
 * nulls and empty strings pass straight through.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class VodDataBean implements Serializable {

    /**
     * id is a primitive int, so an instance never given one reads back as 0 rather than null;
     * every string field starts as null.
     */
    private int id;
    private String savetime;
    private String sign;
    private String contentId;
    private String userId;
    private String access_token;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSavetime() {
        return savetime;
    }

    public void setSavetime(String savetime) {
        this.savetime = savetime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
