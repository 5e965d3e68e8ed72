/*
 * Holds one present plan's value, cost, id and name as Serializable strings, plus a selected flag;
 * cost and value stay text, so numbers must be parsed.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class PresentPlanBean implements Serializable {

    private String value;
    private String cost;
    private String id;
    private String name;
    /**
     * Starts false and changes only through setSelected; as part of the serialized state, it
     * travels with the object.
     */
    private boolean selected;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
