/*
 * Holds four String values of one entry, each read and set through plain accessors, and is
 * Serializable so it can go through Java object serialization.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ApplyEnterBean implements Serializable {

    private String name;
    private String brief;
    private String indexpic;
    /**
     * Unlike the other three fields, id has only a setter.
     */
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public void setId(String id) {
        this.id = id;
    }
}
