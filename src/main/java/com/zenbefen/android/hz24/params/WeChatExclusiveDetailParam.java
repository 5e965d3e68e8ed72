/*
 * Request parameters with wx_id, user_id and news_id strings, all write-only; any left unset stays
 * null.
 */
package com.zenbefen.android.hz24.params;

public class WeChatExclusiveDetailParam extends BaseParam {
    private String wx_id;
    private String user_id;
    private String news_id;

    public void setWx_id(String wx_id) {
        this.wx_id = wx_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }
}
