/*
 * Holds one detail record: ids for content, column, module and bundle, title and name, publish and
 * update times, URLs, counters, source, brief, media fields and a share map. Every field is set
 * through a setter and none has a getter, so the values leave the object only by Java
 * serialization or reflection. Setters store their argument as given, with no validation or
 * copying.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.Map;

public class Vod2DetailBean implements Serializable {

    /**
     * Both default to 0 until set. Any aspect ratio taken from them needs a zero check, because
     * ratioWidth / ratioHeight with a height of 0 throws ArithmeticException in integer math.
     */
    private int ratioWidth;
    private int ratioHeight;
    private String id;
    private String tv_play_id;
    private String video_id;
    private String column_id;
    private String content_fromid;
    private String title;
    private String name;
    private String module_id;
    private String publish_time;
    private String update_time;
    private String content_url;
    private String outlink;
    /**
     * Counters such as share_num, click_num and comment_num are Strings, so "9" and "10" compare
     * as text unless parsed, and Integer.parseInt throws NumberFormatException on null.
     */
    private String share_num;
    private String click_num;
    private String comment_num;
    private String bundle_id;
    private String source;
    private String brief;
    private String typesign;
    private String app_uniqueid;
    private String mod_uniqueid;
    private String content_id;
    private String column_name;
    private String video;
    private String is_audio;
    /**
     * duration is text, with no unit or format enforced here.
     */
    private String duration;
    private String logo;
    private String indexpic;
    /**
     * Serialization writes whatever Map implementation is stored, so the map passed to setShareMap
     * must be Serializable, such as a HashMap, or writeObject throws NotSerializableException.
     */
    private Map<String, String> shareMap;

    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public void setRatioHeight(int ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTv_play_id(String tv_play_id) {
        this.tv_play_id = tv_play_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setTypesign(String typesign) {
        this.typesign = typesign;
    }

    public void setApp_uniqueid(String app_uniqueid) {
        this.app_uniqueid = app_uniqueid;
    }

    public void setMod_uniqueid(String mod_uniqueid) {
        this.mod_uniqueid = mod_uniqueid;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    /**
     * Stores the caller's map reference rather than a copy, so later changes to that map show up
     * here.
     */
    public void setShareMap(Map<String, String> shareMap) {
        this.shareMap = shareMap;
    }
}
