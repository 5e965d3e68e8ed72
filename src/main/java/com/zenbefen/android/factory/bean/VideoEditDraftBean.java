/*
 * Stores one video edit draft: its init and save times, a duration, an int state and the draft
 * payload as a String, with plain accessors.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class VideoEditDraftBean implements Serializable {

    private int id;
    private long init_time;
    private long save_time;
    private long duration;
    private int state;
    /**
     * The whole draft is a single String; this class neither parses nor checks it.
     */
    private String data;

    /**
     * Leaves every number at 0 and data null, for filling in through setters.
     */
    public VideoEditDraftBean() {
    }

    /**
     * Does not take an id, so id stays 0 until setId assigns one.
     */
    public VideoEditDraftBean(long init_time, long save_time, long duration, int state, String data) {
        this.init_time = init_time;
        this.save_time = save_time;
        this.duration = duration;
        this.state = state;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getInit_time() {
        return init_time;
    }

    public void setInit_time(long init_time) {
        this.init_time = init_time;
    }

    public long getSave_time() {
        return save_time;
    }

    public void setSave_time(long save_time) {
        this.save_time = save_time;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
