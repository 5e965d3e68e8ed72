package com.zenbefen.android.hz24.data;

public class HomeHotTopVo {
    private int type;
    private String newsid;
    private String content;
    private int is_login;
    private int is_share;
    private String share_title;
    private String share_intro;
    private String share_picurl;
    private String share_url;
    private String title;
    private String banner_picurl;
    private String publish_time_format;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIs_login() {
        return is_login;
    }

    public void setIs_login(int is_login) {
        this.is_login = is_login;
    }

    public int getIs_share() {
        return is_share;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_intro() {
        return share_intro;
    }

    public void setShare_intro(String share_intro) {
        this.share_intro = share_intro;
    }

    public String getShare_picurl() {
        return share_picurl;
    }

    public void setShare_picurl(String share_picurl) {
        this.share_picurl = share_picurl;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBanner_picurl() {
        return banner_picurl;
    }

    public String getPublish_time_format() {
        return publish_time_format;
    }

    public void setPublish_time_format(String publish_time_format) {
        this.publish_time_format = publish_time_format;
    }
}
