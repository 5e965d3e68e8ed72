package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class AppUpdateBean implements Serializable {

    private String download_addr;
    private String force_update;
    private String title;
    private String version;
    private String content;

    public String getDownload_addr() {
        return download_addr;
    }

    public String getForce_update() {
        return force_update;
    }

    public String getTitle() {
        return title;
    }

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }
}
