/*
 * Read-only card: an integer type, title, publish and create times, picture, superscript label,
 * news_type with content, login and share flags and share fields. type and news_type are separate
 * ints, so one card carries both codes.
 */
package com.zenbefen.android.hz24.data;

public class HomeHotCardVo {
    private int type;
    private String title;
    /**
     * publish_time and create_time are plain text and are neither parsed nor compared here.
     */
    private String publish_time;
    private String pic_url;
    private int news_type;
    private String superscript;
    private String content;
    /**
     * Both flags default to 0 when not filled.
     */
    private int is_login;
    private int is_share;
    private String share_title;
    private String share_intro;
    private String share_picurl;
    private String share_url;
    private String create_time;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getPic_url() {
        return pic_url;
    }

    public int getNews_type() {
        return news_type;
    }

    public String getSuperscript() {
        return superscript;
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

    public String getCreate_time() {
        return create_time;
    }
}
