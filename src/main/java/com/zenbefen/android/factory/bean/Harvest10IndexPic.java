/*
 * Serializable wrapper around a single url string, exposed through a plain getter and setter.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class Harvest10IndexPic implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
