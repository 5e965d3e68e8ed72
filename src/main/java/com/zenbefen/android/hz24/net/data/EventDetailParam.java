package com.zenbefen.android.hz24.net.data;

public class EventDetailParam extends BaseParam {
    private String action;
    private String eventid;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getEventid() {
        return eventid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }
}
