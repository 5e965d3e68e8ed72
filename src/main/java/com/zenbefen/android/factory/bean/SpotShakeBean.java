package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SpotShakeBean implements Serializable {

    private String action;
    private String link;
    private String image;
    private String time_out;
    private String sort_id;

    public String getAction() {
        return action;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }

    public String getTime_out() {
        return time_out;
    }

    public String getSort_id() {
        return sort_id;
    }
}
