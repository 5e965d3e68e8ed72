/*
 * Request parameters for a paged query: page, size and type as ints, plus two separate user
 * fields, userId and userid. Because they are distinct fields, setting one leaves the other null;
 * only type and userid can be read back.
 */
package com.zenbefen.android.hz24.params;

public class GethomeliveappointParams extends BaseParam {
    private int page;
    private int size;
    private int type;
    private String userId;
    private String userid;

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
