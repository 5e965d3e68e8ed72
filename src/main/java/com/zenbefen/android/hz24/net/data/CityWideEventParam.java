package com.zenbefen.android.hz24.net.data;

public class CityWideEventParam extends BaseParam {
    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
