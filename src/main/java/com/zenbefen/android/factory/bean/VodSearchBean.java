/*
 * Carries one search result as four strings, index picture, title, update time and id, each with
 * an unchecked getter and setter; updated_at is kept as text, so ordering results by time needs it
 * parsed first.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class VodSearchBean implements Serializable {

    private String index_pic;
    private String title;
    private String updated_at;
    private String id;

    public String getIndex_pic() {
        return index_pic;
    }

    public void setIndex_pic(String index_pic) {
        this.index_pic = index_pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
