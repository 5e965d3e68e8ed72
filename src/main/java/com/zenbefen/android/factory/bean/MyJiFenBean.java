package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class MyJiFenBean implements Serializable {

    private String dateline;
    private String lists;

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getLists() {
        return lists;
    }

    public void setLists(String lists) {
        this.lists = lists;
    }
}
