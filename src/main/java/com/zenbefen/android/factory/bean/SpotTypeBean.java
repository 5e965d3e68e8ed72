/*
 * Pairs a type name with its id, both Strings with plain accessors; either stays null until its
 * setter is called.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SpotTypeBean implements Serializable {

    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
