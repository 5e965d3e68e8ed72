package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class Harvest5ModuleItemBean implements Serializable {

    private String icon;
    private String name;
    private String site_id;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getSite_id() {
        return site_id;
    }
}
