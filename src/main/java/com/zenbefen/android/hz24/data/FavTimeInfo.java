/*
 * Holds one posted item: picture, intro, location, author name and portrait, comment and favourite
 * counts, creation time and date. id, iscollected and date have setters so a screen can patch them
 * in place; the other fields are read-only.
 */
package com.zenbefen.android.hz24.data;

public class FavTimeInfo {
    /**
     * Counts are kept as text, so any arithmetic on them needs parsing first.
     */
    private String commentnum;
    private String favnum;
    private String picurl;
    private String id;
    private String createtime;
    private String intro;
    private String location;
    private String userportrait;
    private String username;
    /**
     * A String, not a boolean, so toggling it means writing new text through setIscollected.
     */
    private String iscollected;
    private String date;

    public String getCommentnum() {
        return commentnum;
    }

    public String getFavnum() {
        return favnum;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getIntro() {
        return intro;
    }

    public String getLocation() {
        return location;
    }

    public String getUserportrait() {
        return userportrait;
    }

    public String getUsername() {
        return username;
    }

    public String getIscollected() {
        return iscollected;
    }

    public void setIscollected(String iscollected) {
        this.iscollected = iscollected;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
