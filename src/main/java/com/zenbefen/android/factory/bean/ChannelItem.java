/*
 * Holds a name, a module_id string and an int id with plain getters and setters; Serializable lets
 * Java serialization write all three fields.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ChannelItem implements Serializable {

    private String name;
    private String module_id;
    /**
     * Defaults to 0 when never set.
     */
    private int id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
