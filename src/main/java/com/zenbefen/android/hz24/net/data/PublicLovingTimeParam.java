/*
 * Post request with one picture file, intro text, picture width and height, a relative id, a
 * location and a user id.
 */
package com.zenbefen.android.hz24.net.data;

import java.io.File;

public class PublicLovingTimeParam extends BaseParam {
    /**
     * picid holds a File and is null when no picture is set.
     */
    private File picid;
    private String intro;
    /**
     * Width and height are strings, so callers convert numbers first; for example, 640 becomes
     * "640".
     */
    private String picwidth;
    private String picheight;
    private String relativeid;
    private String location;
    private String userid;

    public void setPicid(File picid) {
        this.picid = picid;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setPicwidth(String picwidth) {
        this.picwidth = picwidth;
    }

    public void setPicheight(String picheight) {
        this.picheight = picheight;
    }

    public void setRelativeid(String relativeid) {
        this.relativeid = relativeid;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
