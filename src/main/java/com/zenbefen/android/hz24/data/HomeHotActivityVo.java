/*
 * Read-only activity card: picture, title, column_id, integer type, newsid, login and share flags,
 * and share title, intro, picture and url.
 */
package com.zenbefen.android.hz24.data;

public class HomeHotActivityVo {
    private String picurl;
    private String title;
    /**
     * column_id and newsid are Strings while type is an int, so compare the ids with equals.
     */
    private String column_id;
    private int type;
    private String newsid;
    /**
     * is_login and is_share default to 0 when not filled.
     */
    private int is_login;
    private int is_share;
    private String share_title;
    private String share_intro;
    private String share_picurl;
    private String share_url;

    public String getPicurl() {
        return picurl;
    }

    public String getTitle() {
        return title;
    }

    public String getColumn_id() {
        return column_id;
    }

    public int getType() {
        return type;
    }

    public String getNewsid() {
        return newsid;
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

    public String getShare_picurl() {
        return share_picurl;
    }

    public String getShare_url() {
        return share_url;
    }
}
