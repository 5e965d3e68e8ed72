package com.zenbefen.android.hz24.net.data;

import java.io.File;

public class UpDateParams extends BaseParam {
    private String action;
    private String mobile;
    private File portrait;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public File getPortrait() {
        return portrait;
    }

    public void setPortrait(File portrait) {
        this.portrait = portrait;
    }
}
