/*
 * Groups entries under one dateline: a string date label and the list of MyJiFenItemBean entries
 * for it, with that list stored and returned by reference, not copied.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyJiFenBean implements Serializable {

    private String dateline;
    private ArrayList<MyJiFenItemBean> lists;

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public ArrayList<MyJiFenItemBean> getLists() {
        return lists;
    }

    public void setLists(ArrayList<MyJiFenItemBean> lists) {
        this.lists = lists;
    }
}
