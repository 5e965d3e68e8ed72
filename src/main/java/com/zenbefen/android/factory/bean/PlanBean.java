package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class PlanBean implements Serializable {

    private String cost;
    private String id;
    private String value;

    public String getCost() {
        return cost;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
