/*
 * Read-only banner: picture, tone, integer type, jump_data, login and share flags and share
 * fields.
 */
package com.zenbefen.android.hz24.data;

public class HotBannerVo {
    private String tone;
    private int type;
    /**
     * jump_data is one plain String and is not parsed here, whatever type holds.
     */
    private String jump_data;
    private int is_login;
    private int is_share;
    private String share_title;
    private String share_intro;
    /**
     * Named share_pic_url here, unlike share_picurl in the other holders with share fields; the
     * getter follows this field name.
     */
    private String share_pic_url;
    private String share_url;
    private String pic_url;

    public String getTone() {
        return tone;
    }

    public int getType() {
        return type;
    }

    public String getJump_data() {
        return jump_data;
    }

    public int getIs_login() {
        return is_login;
    }

    public int getIs_share() {
        return is_share;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_intro() {
        return share_intro;
    }

    public String getShare_pic_url() {
        return share_pic_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getPic_url() {
        return pic_url;
    }
}
