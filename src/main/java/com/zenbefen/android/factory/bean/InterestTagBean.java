/*
 * Serializable holder of a group flag, an id and a name. It has setters only, so the values can be
 * stored but not read back through this class.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class InterestTagBean implements Serializable {

    private boolean group;
    private String id;
    private String name;

    public void setGroup(boolean group) {
        this.group = group;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
