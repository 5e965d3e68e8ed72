/*
 * Holds one news item with video: title, brief, times, content and picture URLs, comment and pv
 * counts, a vote id, related news and a video URL. img_data, title, grabtime, content_url, id,
 * comment_num and picurl have setters. publish_time_format, vote_id, relative_news, img_list,
 * brief, pv and videourl are read-only.
 */
package com.zenbefen.android.hz24.data;

import java.util.ArrayList;

public class VideoNewsData {
    /**
     * One string kept alongside img_list; nothing here keeps the two in step.
     */
    private String img_data;
    private String title;
    private String grabtime;
    private String publish_time_format;
    private String content_url;
    private String id;
    /**
     * An int that defaults to 0 when never filled, and it can be changed through setComment_num.
     */
    private int comment_num;
    private String picurl;
    /**
     * An int that defaults to 0 when never filled.
     */
    private int vote_id;
    private String relative_news;
    /**
     * getImg_list returns the ArrayList itself, so a caller that edits it edits this object. It is
     * null when never filled.
     */
    private ArrayList<String> img_list;
    private String brief;
    /**
     * An int with no setter; it defaults to 0.
     */
    private int pv;
    private String videourl;

    public String getImg_data() {
        return img_data;
    }

    public void setImg_data(String img_data) {
        this.img_data = img_data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGrabtime() {
        return grabtime;
    }

    public void setGrabtime(String grabtime) {
        this.grabtime = grabtime;
    }

    public String getPublish_time_format() {
        return publish_time_format;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public int getVote_id() {
        return vote_id;
    }

    public String getRelative_news() {
        return relative_news;
    }

    public ArrayList<String> getImg_list() {
        return img_list;
    }

    public String getBrief() {
        return brief;
    }

    public int getPv() {
        return pv;
    }

    public String getVideourl() {
        return videourl;
    }
}
