/*
 * Holds an int id and four strings, an access token, a cookie key and value, and an open user id,
 * each with an unchecked getter and setter.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class YouZanBean implements Serializable {

    /**
     * id is a primitive int, so it reads 0 until set, while the strings start as null.
     */
    private int id;
    private String youzan_access_token;
    /**
     * The cookie key and value are two separate fields that nothing ties together, so a caller
     * must set both for them to form a pair.
     */
    private String youzan_cookie_key;
    private String youzan_cookie_value;
    private String youzan_open_user_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getYouzan_access_token() {
        return youzan_access_token;
    }

    public void setYouzan_access_token(String youzan_access_token) {
        this.youzan_access_token = youzan_access_token;
    }

    public String getYouzan_cookie_key() {
        return youzan_cookie_key;
    }

    public void setYouzan_cookie_key(String youzan_cookie_key) {
        this.youzan_cookie_key = youzan_cookie_key;
    }

    public String getYouzan_cookie_value() {
        return youzan_cookie_value;
    }

    public void setYouzan_cookie_value(String youzan_cookie_value) {
        this.youzan_cookie_value = youzan_cookie_value;
    }

    public String getYouzan_open_user_id() {
        return youzan_open_user_id;
    }

    public void setYouzan_open_user_id(String youzan_open_user_id) {
        this.youzan_open_user_id = youzan_open_user_id;
    }
}
