/*
 * Holds four strings, image URL, description, hint and name, for one entry; they can only be set,
 * as the class has no getters, and start as null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class WeatherIndexBean implements Serializable {

    private String imgUrl;
    private String des;
    private String hint;
    private String name;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setName(String name) {
        this.name = name;
    }
}
