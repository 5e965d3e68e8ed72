/*
 * Holds one news audio item: a numeric id, a cid string, the news title, an image path and an mp3
 * path, each with a plain getter and setter. Because it implements Serializable, an instance can
 * be put into a Bundle or an Intent as an extra.
 */
package com.zenbefen.android.factory.baiduspeech.beans;

import java.io.Serializable;

public class NewsMp3Bean implements Serializable {

    private int id;
    private String cid;
    private String news_title;
    private String image_path;
    private String news_mp3_path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getNews_mp3_path() {
        return news_mp3_path;
    }

    public void setNews_mp3_path(String news_mp3_path) {
        this.news_mp3_path = news_mp3_path;
    }
}
