package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ModHarvestDataBean implements Serializable {

    private String baidu_latitude;
    private String baidu_longitude;
    private String name;
    private String id;
    private String outlink;

    public String getBaidu_latitude() {
        return baidu_latitude;
    }

    public String getBaidu_longitude() {
        return baidu_longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOutlink() {
        return outlink;
    }
}
