package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class UniInfoBean implements Serializable {

    private String version;
    private String url;
    private String icon;
    private String name;
    private String md5_file;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getMd5_file() {
        return md5_file;
    }
}
