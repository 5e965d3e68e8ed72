/*
 * Question request: a host id as a long, content, a mobile number, up to three picture files and a
 * user id string.
 */
package com.zenbefen.android.hz24.net.data;

import java.io.File;

public class QuestinParam extends BaseParam {
    private long host_id;
    private String content;
    private String mobile;
    /**
     * pic1 to pic3 are separate fields, and any left unset stays null. Every field in this class
     * is write-only.
     */
    private File pic1;
    private File pic2;
    private File pic3;
    private String user_id;

    public void setHost_id(long host_id) {
        this.host_id = host_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPic1(File pic1) {
        this.pic1 = pic1;
    }

    public void setPic2(File pic2) {
        this.pic2 = pic2;
    }

    public void setPic3(File pic3) {
        this.pic3 = pic3;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
