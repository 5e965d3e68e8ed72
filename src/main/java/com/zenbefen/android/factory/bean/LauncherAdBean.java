/*
 * Serializable holder of three strings: adTime, adImg and adLocalImg. The first two have getters
 * and setters. adLocalImg can be set but has no getter.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class LauncherAdBean implements Serializable {

    private String adTime;
    private String adImg;
    private String adLocalImg;

    public String getAdTime() {
        return adTime;
    }

    public void setAdTime(String adTime) {
        this.adTime = adTime;
    }

    public String getAdImg() {
        return adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public void setAdLocalImg(String adLocalImg) {
        this.adLocalImg = adLocalImg;
    }
}
