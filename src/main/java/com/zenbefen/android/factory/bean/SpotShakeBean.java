/*
 * Describes one shake item as five Strings (action, link, image, time_out and sort_id), each
 * passed through a plain getter and setter.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SpotShakeBean implements Serializable {

    private String action;
    private String link;
    private String image;
    private String time_out;
    /**
     * Held as a String, so comparing two values orders them as text, where "10" comes before "9";
     * parse to a number first for numeric order.
     */
    private String sort_id;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTime_out() {
        return time_out;
    }

    public void setTime_out(String time_out) {
        this.time_out = time_out;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }
}
