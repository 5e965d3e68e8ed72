/*
 * Holds one browse history entry: ids of the content and its source, an image URL, an out link, a
 * module id, a title, a publish time, a content URL, a save time and three is_have_content fields.
 * It extends ItemBaseBean and is Serializable; every field but _id has a getter and a setter, with
 * no checks between them.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class BrowseHistoryBean extends ItemBaseBean implements Serializable {

    /**
     * id and content_id are separate fields, each with its own accessor pair.
     */
    private String id;
    private String content_id;
    private String content_fromid;
    private String imgUrl;
    private String outlink;
    private String module_id;
    private String title;
    private String publish_time;
    private String content_url;
    /**
     * saveTime is a long and reads 0 until set, unlike publish_time, which is kept as a String.
     */
    private long saveTime;
    /**
     * The three is_have_content fields are Strings rather than booleans, so each holds whatever
     * text was set, or null.
     */
    private String is_have_content_tuji;
    private String is_have_content_video;
    private String is_have_content_audio;
    /**
     * _id is a separate int field from the String id and has no accessor in this class; it reads
     * 0.
     */
    private int _id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public String getIs_have_content_tuji() {
        return is_have_content_tuji;
    }

    public void setIs_have_content_tuji(String is_have_content_tuji) {
        this.is_have_content_tuji = is_have_content_tuji;
    }

    public String getIs_have_content_video() {
        return is_have_content_video;
    }

    public void setIs_have_content_video(String is_have_content_video) {
        this.is_have_content_video = is_have_content_video;
    }

    public String getIs_have_content_audio() {
        return is_have_content_audio;
    }

    public void setIs_have_content_audio(String is_have_content_audio) {
        this.is_have_content_audio = is_have_content_audio;
    }
}
