package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SimpleFilterBean implements Serializable {

    private int resourceId;
    private String name;

    public int getResourceId() {
        return resourceId;
    }

    public String getName() {
        return name;
    }
}
