package com.zenbefen.android.hz24.net.data;

public class GetUidParams extends BaseParam {
    private String action;
    private String devicetype;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }
}
