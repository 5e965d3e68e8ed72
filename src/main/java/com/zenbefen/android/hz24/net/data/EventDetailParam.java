/*
 * Request parameters for one event: its id, which is write-only, and the user id, which can be
 * read back.
 */
package com.zenbefen.android.hz24.net.data;

public class EventDetailParam extends BaseParam {
    private String eventid;
    private String userid;

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
