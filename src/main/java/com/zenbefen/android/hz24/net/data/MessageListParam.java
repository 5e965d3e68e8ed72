/*
 * Message list request with an int page and size plus a user id. Unset page and size stay 0.
 */
package com.zenbefen.android.hz24.net.data;

public class MessageListParam extends BaseParam {
    private int page;
    private int size;
    private String userid;

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
