/*
 * Stores a name and a path fixed by the constructor. No accessors exist, so neither can be read or
 * changed through this class.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class FilterBean implements Serializable {

    private String name;
    private String path;

    public FilterBean(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
