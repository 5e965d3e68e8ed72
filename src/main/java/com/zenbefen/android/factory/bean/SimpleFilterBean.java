/*
 * Pairs a name with an int resource id, both fixed by the constructor because the class has no
 * setters.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SimpleFilterBean implements Serializable {

    private int resourceId;
    private String name;

    /**
     * Arguments come name first, the opposite of the field order.
     */
    public SimpleFilterBean(String name, int resourceId) {
        this.name = name;
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getName() {
        return name;
    }
}
