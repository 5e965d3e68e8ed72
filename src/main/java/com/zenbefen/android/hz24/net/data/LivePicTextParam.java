/*
 * Upload request for a live post: a live id, text content, up to nine picture files and a user id.
 */
package com.zenbefen.android.hz24.net.data;

import java.io.File;

public class LivePicTextParam extends BaseParam {
    private long liveid;
    private String content;
    /**
     * The nine pictures are nine separate fields, not a list. Each unset slot stays null, so
     * adding a tenth picture means adding a new field and setter.
     */
    private File picture1;
    private File picture2;
    private File picture3;
    private File picture4;
    private File picture5;
    private File picture6;
    private File picture7;
    private File picture8;
    private File picture9;
    /**
     * userid is a long here, while the other request classes in this package hold user ids as
     * strings. It is 0 until set.
     */
    private long userid;

    public void setLiveid(long liveid) {
        this.liveid = liveid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPicture1(File picture1) {
        this.picture1 = picture1;
    }

    public void setPicture2(File picture2) {
        this.picture2 = picture2;
    }

    public void setPicture3(File picture3) {
        this.picture3 = picture3;
    }

    public void setPicture4(File picture4) {
        this.picture4 = picture4;
    }

    public void setPicture5(File picture5) {
        this.picture5 = picture5;
    }

    public void setPicture6(File picture6) {
        this.picture6 = picture6;
    }

    public void setPicture7(File picture7) {
        this.picture7 = picture7;
    }

    public void setPicture8(File picture8) {
        this.picture8 = picture8;
    }

    public void setPicture9(File picture9) {
        this.picture9 = picture9;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }
}
