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

    public String getTitle() {
        return title;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getId() {
        return id;
    }
}
