/*
 * Holds one pushed message: id, title, content, skip type and target, pusher, push and creation
 * times, an int state, news_type with news_content, a share flag, share fields and a picture. id,
 * title, content and state have setters, so a caller can build a message locally or update its
 * state in place; the rest are read-only.
 */
package com.zenbefen.android.hz24.data;

public class MessageInfo {
    private String id;
    private String title;
    private String content;
    /**
     * skiptype with target and news_type with news_content form two separate pairs, and nothing
     * here links them.
     */
    private int skiptype;
    private String target;
    private String pusher;
    private String pushtime;
    /**
     * Defaults to 0 when not filled; setState is its only writer here.
     */
    private int state;
    private String createtime;
    private int news_type;
    private String news_content;
    private int is_share;
    private String share_title;
    private String share_intro;
    private String share_picurl;
    private String share_url;
    private String pic_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSkiptype() {
        return skiptype;
    }

    public String getTarget() {
        return target;
    }

    public String getPusher() {
        return pusher;
    }

    public String getPushtime() {
        return pushtime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getNews_type() {
        return news_type;
    }

    public String getNews_content() {
        return news_content;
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

    public String getPic_url() {
        return pic_url;
    }
}
