/*
 * Read-only top item: integer type, newsid, title, content, banner picture, a publish time already
 * formatted as text, login and share flags and share fields.
 */
package com.zenbefen.android.hz24.data;

public class HomeHotTopVo {
    private int type;
    private String newsid;
    private String content;
    /**
     * is_login and is_share are ints that default to 0 when not filled.
     */
    private int is_login;
    private int is_share;
    private String share_title;
    private String share_intro;
    private String share_picurl;
    private String share_url;
    private String title;
    private String banner_picurl;
    /**
     * Nothing here formats or parses this time, so it is shown exactly as given.
     */
    private String publish_time_format;

    public int getType() {
        return type;
    }

    public String getNewsid() {
        return newsid;
    }

    public String getContent() {
        return content;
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

    public String getTitle() {
        return title;
    }

    public String getBanner_picurl() {
        return banner_picurl;
    }

    public String getPublish_time_format() {
        return publish_time_format;
    }
}
