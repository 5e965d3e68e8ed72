/*
 * Holds a recharge option's cost, id, value, name, slug and slug_text as Serializable strings with
 * plain accessors.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class PlusRechargeBean implements Serializable {

    /**
     * cost and value are Strings, so a numeric amount must be parsed before arithmetic; null means
     * the setter was never called.
     */
    private String cost;
    private String id;
    private String value;
    private String name;
    private String slug;
    private String slug_text;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setSlug_text(String slug_text) {
        this.slug_text = slug_text;
    }
}
