/*
 * Serializable record of an int id, two boolean flags and a content_id string. Each field has a
 * plain getter and setter, and both flags start as false.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class LiveDbBean implements Serializable {

    /**
     * Primitive, so it is 0 until set.
     */
    private int id;
    private boolean played;
    private boolean reisPlayed;
    private String content_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public boolean isReisPlayed() {
        return reisPlayed;
    }

    public void setReisPlayed(boolean reisPlayed) {
        this.reisPlayed = reisPlayed;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }
}
