/*
 * Pairs an id with a name, both held as Strings that stay null until their setters run; neither is
 * checked or parsed.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ShortVideo12SortBean implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
