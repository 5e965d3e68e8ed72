package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SimpleFilterBean implements Serializable {

    private String resourceId;
    private String name;

    public String getResourceId() {
        return resourceId;
    }

    public String getName() {
        return name;
    }
}
