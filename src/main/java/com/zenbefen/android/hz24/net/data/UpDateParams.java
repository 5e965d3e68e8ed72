/*
 * Request parameters for a profile update: mobile, userid and a write-only nick_name as strings,
 * and a portrait held as a java.io.File rather than a path string.
 */
package com.zenbefen.android.hz24.net.data;

import java.io.File;

public class UpDateParams extends BaseParam {
    private String mobile;
    private File portrait;
    private String userid;
    private String nick_name;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public File getPortrait() {
        return portrait;
    }

    /**
     * Stores the File reference as given; nothing here checks that the file exists or can be read.
     */
    public void setPortrait(File portrait) {
        this.portrait = portrait;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
}
