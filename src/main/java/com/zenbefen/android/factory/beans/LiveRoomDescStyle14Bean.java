/*
 * Describes one live room's header: name, brief, listener or like count, host avatar and header
 * background, subscription flag, share link and live status, plus several id fields.
 * LiveRoomJsonStyle14Util.getLiveRoomDesc fills name, brief, site_id, num, live_status,
 * is_subscribe, indexpic and background. The remaining fields can only be filled through their
 * setters.
 */
package com.zenbefen.android.factory.beans;

import com.zenbefen.android.factory.bean.ImageData;

public class LiveRoomDescStyle14Bean {
    /*直播间名称*/
    private String name;
    /**
     * Like sort_id, type_id and css_id below, this id is kept as text. Of these four,
     * getLiveRoomDesc sets only site_id.
     */
    private String site_id;

    private String sort_id;


    private String type_id;
    private String css_id;
    /*收听人数，点赞量*/
    private String num;
    /**
     * Declared as Object, so a value of any type can be stored. A reader must check the runtime
     * type before casting.
     */
    private Object qrcode;
    /*简介*/
    private String brief;
    /*播主头像*/
    private ImageData indexpic;
    /*播主头部背景*/
    private ImageData background;
    /*文章数量*/
    private String article_num;
    /*原竖屏：0：为订阅/1：为已订阅*/
    private String is_subscribe;
    /*原竖屏：直播间分享链接*/
    private String content_url;
    /*原竖屏：详见LiveRoomStyle14Bean*/
    private String live_status;

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    public ImageData getBackground() {
        return background;
    }

    public void setBackground(ImageData background) {
        this.background = background;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCss_id() {
        return css_id;
    }

    public void setCss_id(String css_id) {
        this.css_id = css_id;
    }

    public Object getQrcode() {
        return qrcode;
    }

    public void setQrcode(Object qrcode) {
        this.qrcode = qrcode;
    }

    public String getArticle_num() {
        return article_num;
    }

    public void setArticle_num(String article_num) {
        this.article_num = article_num;
    }

    /**
     * Returned as the raw string. Per the field comment, "1" means subscribed, so compare it as
     * text.
     */
    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    /**
     * The values follow the status constants in LiveRoomStyle14Bean, for example "2" for a live
     * broadcast.
     */
    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }
}
