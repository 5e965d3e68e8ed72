/*
 * Holds an announcement title and its start time, both as Strings that nothing here parses or
 * checks.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SpotAnnounceBean implements Serializable {

    /**
     * No time format is fixed here.
     */
    private String start_time;
    private String title;

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
