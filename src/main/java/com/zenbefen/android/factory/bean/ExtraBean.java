/*
 * Serializable holder for ten private String fields describing an item, such as its title, image
 * URL, links and an m3u8 value. Eight fields have both a getter and a setter. brief and
 * content_url can only be set, because this class offers no way to read them back.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ExtraBean implements Serializable {

    private String title;
    private String imgUrl;
    private String item_php_url;
    private String module_id;
    private String special_outlink;
    private String outLink;
    /**
     * Kept as a String, so any numeric use needs parsing by the caller, and null is possible when
     * unset.
     */
    private String tuji_Count;
    private String m3u8;
    private String brief;
    private String content_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getItem_php_url() {
        return item_php_url;
    }

    public void setItem_php_url(String item_php_url) {
        this.item_php_url = item_php_url;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getSpecial_outlink() {
        return special_outlink;
    }

    public void setSpecial_outlink(String special_outlink) {
        this.special_outlink = special_outlink;
    }

    public String getOutLink() {
        return outLink;
    }

    public void setOutLink(String outLink) {
        this.outLink = outLink;
    }

    public String getTuji_Count() {
        return tuji_Count;
    }

    public void setTuji_Count(String tuji_Count) {
        this.tuji_Count = tuji_Count;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    /**
     * This setter and the next have no getter here, so the stored values are reachable only
     * through serialization or reflection.
     */
    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }
}
