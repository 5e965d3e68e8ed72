/*
 * Serializable holder of three strings: id, name and ext_type. Each one is read and written
 * through its own plain getter and setter, with no validation or conversion.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class Harvest10ColumnBean implements Serializable {

    private String id;
    private String name;
    private String ext_type;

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

    public String getExt_type() {
        return ext_type;
    }

    public void setExt_type(String ext_type) {
        this.ext_type = ext_type;
    }
}
