package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class LauncherAdBean implements Serializable {

    private String adTime;
    private String adImg;

    public String getAdTime() {
        return adTime;
    }

    public String getAdImg() {
        return adImg;
    }
}
