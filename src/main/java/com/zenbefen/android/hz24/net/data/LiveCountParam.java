package com.zenbefen.android.hz24.net.data;

public class LiveCountParam extends BaseParam {
    private String action;
    private long liveid;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getLiveid() {
        return liveid;
    }

    public void setLiveid(long liveid) {
        this.liveid = liveid;
    }
}
