/*
 * Serializable holder of an icon, a name and a site_id, all strings. Each is accessed through a
 * plain getter and setter with no checks.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class Harvest5ModuleItemBean implements Serializable {

    private String icon;
    private String name;
    private String site_id;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }
}
