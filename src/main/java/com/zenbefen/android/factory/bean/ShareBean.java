/*
 * Carries the data for sharing one piece of content: a title, a brief, a content link, an index
 * picture, and a mini-program path, username and picture. Every field is a String that stays null
 * until its setter runs, and only smallprogram_pic can be read back through a getter here.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ShareBean implements Serializable {

    /**
     * The only field here with a getter as well as a setter.
     */
    private String smallprogram_pic;
    private String brief;
    private String content_url;
    private String indexpic;
    private String miniprogram_path;
    private String miniprogram_username;
    private String title;

    public String getSmallprogram_pic() {
        return smallprogram_pic;
    }

    public void setSmallprogram_pic(String smallprogram_pic) {
        this.smallprogram_pic = smallprogram_pic;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public void setMiniprogram_path(String miniprogram_path) {
        this.miniprogram_path = miniprogram_path;
    }

    public void setMiniprogram_username(String miniprogram_username) {
        this.miniprogram_username = miniprogram_username;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
