package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class Vod2DetailBean implements Serializable {

    private int ratioWidth;
    private int ratioHeight;

    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public void setRatioHeight(int ratioHeight) {
        this.ratioHeight = ratioHeight;
    }
}
