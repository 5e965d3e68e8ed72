/*
 * Read-only home banner: picture, content with news_type, the int flags is_show, is_login and
 * is_share, and four share fields. Each flag defaults to 0 when not filled, and nothing here
 * checks them.
 */
package com.zenbefen.android.hz24.data;

public class HomeBannerVo {
    private int is_show;
    private String picurl;
    private String content;
    private int news_type;
    private int is_login;
    private int is_share;
    /**
     * The share fields are kept apart from picurl and content, so a share can use its own title,
     * intro, picture and url.
     */
    private String share_title;
    private String share_intro;
    private String share_picurl;
    private String share_url;

    public int getIs_show() {
        return is_show;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getContent() {
        return content;
    }

    public int getNews_type() {
        return news_type;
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
