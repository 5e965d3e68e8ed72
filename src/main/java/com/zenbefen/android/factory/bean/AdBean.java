/*
 * Holds the values of one ad in private fields, each set and read through its own accessor, with
 * no checks or logic between them. Implementing Serializable lets an instance go through Java
 * object serialization whole, since every field is a String or an int.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class AdBean implements Serializable {

    private String link;
    private String type;
    private String material;
    /**
     * Until a setter runs, the int fields read 0 and the String fields read null, so getTime
     * returns 0 for an ad whose time was never set.
     */
    private int time;
    /**
     * is_over is a String, not a boolean, so it holds whatever text was set, or null.
     */
    private String is_over;
    private int interval;
    private String brief;
    private String ad_id;
    private int num;
    private int position;
    private int starttime;
    private String title;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getIs_over() {
        return is_over;
    }

    public void setIs_over(String is_over) {
        this.is_over = is_over;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStarttime(int starttime) {
        this.starttime = starttime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
