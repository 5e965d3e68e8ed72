/*
 * Holds a plan's cost, id and value as Serializable strings; cost and value stay text, so any sum
 * or comparison on them needs parsing first.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class PlanBean implements Serializable {

    private String cost;
    private String id;
    private String value;

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
