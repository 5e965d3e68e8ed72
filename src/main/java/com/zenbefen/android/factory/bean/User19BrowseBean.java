/*
 * Holds a single cssid String with a plain getter and setter; it is null until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class User19BrowseBean implements Serializable {

    private String cssid;

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }
}
