/*
 * A navigation entry: an id, nav_urls as a list of NavChildBean, and db_nav_urls as text.
 */
package com.zenbefen.android.factory.util.navigator.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, as its NavChildBean items are, so the entry and its list can be serialized
 * together.
 */
public class NavBean implements Serializable {

    private String db_nav_urls;
    private String id;
    private ArrayList<NavChildBean> nav_urls;

    public String getDb_nav_urls() {
        return db_nav_urls;
    }

    public void setDb_nav_urls(String db_nav_urls) {
        this.db_nav_urls = db_nav_urls;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<NavChildBean> getNav_urls() {
        return nav_urls;
    }

    public void setNav_urls(ArrayList<NavChildBean> nav_urls) {
        this.nav_urls = nav_urls;
    }
}
