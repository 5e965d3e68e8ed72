/*
 * Holds one audio file's path, duration, id, title, MIME type, time and artist as Serializable
 * plain fields, each with only a setter.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class AudioBean implements Serializable {

    private String filePath;
    /**
     * duration and time are longs, unlike the int id, and each reads 0 until set.
     */
    private long duration;
    private int id;
    private String title;
    private String mimeType;
    private long time;
    private String artist;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }
}
