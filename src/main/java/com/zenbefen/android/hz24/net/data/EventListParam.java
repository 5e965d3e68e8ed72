/*
 * Request parameters for a list request, with page and pagecount passed as text, for example "2"
 * and "10", plus a user id.
 */
package com.zenbefen.android.hz24.net.data;

public class EventListParam extends BaseParam {
    private String page;
    private String pagecount;
    private String userid;

    public void setPage(String page) {
        this.page = page;
    }

    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
