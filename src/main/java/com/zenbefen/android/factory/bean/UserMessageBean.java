/*
 * Represents one user message with id, time, title and detail Strings and a read flag, each behind
 * a plain getter and setter.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class UserMessageBean implements Serializable {

    private String id;
    private String time;
    /**
     * A primitive boolean, so a new message reads as unread (false) until setRead(true) is called.
     */
    private boolean read;
    private String title;
    private String detail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
