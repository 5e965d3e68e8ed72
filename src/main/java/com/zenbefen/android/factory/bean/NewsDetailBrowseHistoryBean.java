/*
 * Holds a string id and a content_id as a Serializable record, so a whole instance can be written
 * and read back through Java object serialization.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class NewsDetailBrowseHistoryBean implements Serializable {

    private String id;
    private String content_id;
    private int _id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }
}
