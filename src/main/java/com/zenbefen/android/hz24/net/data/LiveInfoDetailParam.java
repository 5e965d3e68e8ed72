package com.zenbefen.android.hz24.net.data;

public class LiveInfoDetailParam extends BaseParam {
    private String action;
    private long live_id;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getLive_id() {
        return live_id;
    }

    public void setLive_id(long live_id) {
        this.live_id = live_id;
    }
}
