/*
 * Holds one located entry: a name, a title, an id, an outlink and a latitude and longitude pair.
 * All six are strings stored as given, so coordinates reach callers unparsed.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ModHarvestDataBean implements Serializable {

    /**
     * The two coordinates are strings read as a pair; converting them with Double.parseDouble
     * throws on a null or non-numeric value, so callers must check before parsing.
     */
    private String baidu_latitude;
    private String baidu_longitude;
    private String name;
    private String id;
    private String outlink;
    private String title;

    public String getBaidu_latitude() {
        return baidu_latitude;
    }

    public void setBaidu_latitude(String baidu_latitude) {
        this.baidu_latitude = baidu_latitude;
    }

    public String getBaidu_longitude() {
        return baidu_longitude;
    }

    public void setBaidu_longitude(String baidu_longitude) {
        this.baidu_longitude = baidu_longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The id is returned as stored and is independent of name and title.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
