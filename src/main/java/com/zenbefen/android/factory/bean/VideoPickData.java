/*
 * Takes videoData and size Strings through setters only; no getters are declared.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class VideoPickData implements Serializable {

    private String videoData;
    private String size;

    public void setVideoData(String videoData) {
        this.videoData = videoData;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
