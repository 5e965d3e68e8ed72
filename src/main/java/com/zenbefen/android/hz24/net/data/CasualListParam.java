/*
 * Request parameters with a page number as text and a user id that can be set and read back.
 */
package com.zenbefen.android.hz24.net.data;

public class CasualListParam extends BaseParam {
    private String page;
    private String userid;

    public void setPage(String page) {
        this.page = page;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
