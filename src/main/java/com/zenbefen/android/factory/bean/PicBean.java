/*
 * Holds a url with a height and a width; the two sizes are kept as Strings, so any arithmetic on
 * them needs parsing first.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class PicBean implements Serializable {

    private String url;
    private String imgheight;
    private String imgwidth;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImgheight(String imgheight) {
        this.imgheight = imgheight;
    }

    public void setImgwidth(String imgwidth) {
        this.imgwidth = imgwidth;
    }
}
