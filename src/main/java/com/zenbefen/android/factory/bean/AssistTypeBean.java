/*
 * Holds one type's name, type id and index as Serializable plain fields; name and typeId have
 * getters and setters, and idx has only a setter.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class AssistTypeBean implements Serializable {

    private String name;
    private String typeId;
    private int idx;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }
}
