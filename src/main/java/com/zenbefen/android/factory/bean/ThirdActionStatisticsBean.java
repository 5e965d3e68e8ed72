/*
 * Collects a video URL, article id, author, issue date and title through setters only; the class
 * declares no getters, so the values leave it only through serialization or reflection.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ThirdActionStatisticsBean implements Serializable {

    private String video_url;
    private String article_id;
    private String author;
    private String issue_date;
    private String title;

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setIssue_date(String issue_date) {
        this.issue_date = issue_date;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
