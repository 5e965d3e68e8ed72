/*
 * Help list request with an int page, 0 until set, and a user id string that can be read back.
 */
package com.zenbefen.android.hz24.net.data;

public class MyHelpParam extends BaseParam {
    private int page;
    private String userid;

    public void setPage(int page) {
        this.page = page;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
