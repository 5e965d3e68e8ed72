/*
 * Pairs a tab title with an arbitrary tag object. The title can be changed later, but the tag is
 * set only by the two-argument constructor.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class TabData implements Serializable {

    private String title;
    private Object tag;

    public TabData() {
    }

    public TabData(String title, Object tag) {
        this.title = title;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getTag() {
        return tag;
    }
}
