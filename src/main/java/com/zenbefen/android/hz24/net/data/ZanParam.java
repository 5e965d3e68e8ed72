/*
 * Request parameters with userid, newsid and live_id strings. Only userid can be read back, and
 * any field left unset stays null.
 */
package com.zenbefen.android.hz24.net.data;

public class ZanParam extends BaseParam {
    private String userid;
    private String newsid;
    private String live_id;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }
}
