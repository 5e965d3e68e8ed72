/*
 * Base serializable bean for a content item. It stores identifiers, text, media links, counters,
 * flags and nested child lists, almost all as Strings. Each field has a plain getter and setter,
 * and none validates, converts or copies its value. Subclasses share the protected fields
 * directly. The last four fields are private and reachable only through their accessors. The whole
 * object graph, including nested child items, is written together by Java serialization.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

public class ItemBaseBean implements Serializable {

    /**
     * These fields are protected, so subclasses and classes in this package can read and assign
     * them directly without going through the setters.
     */
    protected String id;
    protected String title;
    protected String brief;
    protected String module_id;
    protected String bundle_id;
    protected String site_id;
    protected String outlink;
    protected String imgUrl;
    /**
     * A list of plain strings, kept separate from the nested item list below.
     */
    protected List<String> child_datas;
    /**
     * Items can nest items of the same type. Java serialization writes the whole tree, and an item
     * reached twice is written once and restored as a shared reference.
     */
    protected List<ItemBaseBean> child_list_datas;
    protected String keywords;
    protected String create_user;
    protected String author;
    protected String source;
    protected String video;
    /**
     * duration and format_duration are stored independently. Nothing here keeps the formatted text
     * in step with the raw value.
     */
    protected String duration;
    protected String format_duration;
    protected String content_url;
    protected String content_id;
    protected String content_fromid;
    protected String column_id;
    protected String column_name;
    /**
     * cssid is held as a String here. Any numeric use requires parsing.
     */
    protected String cssid;
    /**
     * These *_num values are text. Any arithmetic requires parsing by the caller, which must cope
     * with null or non-numeric input.
     */
    protected String comment_num;
    protected String click_num;
    protected String praise_num;
    protected String tuji_num;
    /**
     * Stored as received. No date format is enforced.
     */
    protected String publish_time;
    /**
     * These is_have_* flags are Strings rather than booleans, so callers test their text value and
     * must allow for null.
     */
    protected String is_have_content_tuji;
    protected String is_have_content_video;
    protected String is_have_content_audio;
    protected String subscribe_name;
    /**
     * Also a String-valued flag with no conversion.
     */
    protected String duanzi_is_praise;
    /**
     * Kept as text, and no set of allowed values is enforced in this class.
     */
    protected String live_status;
    protected String tag;
    protected String trsThirdId;
    /**
     * A primitive, so it defaults to false. Its accessors are isAd() and setAd(), which gives a
     * bean property named ad rather than isAd.
     */
    protected boolean isAd;
    /**
     * Unlike the fields above, these four are private, so subclasses must use the accessors.
     */
    private String content;
    private String ori_url;
    private String is_svideo;
    private String aspect;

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<String> getChild_datas() {
        return child_datas;
    }

    /**
     * Stores the caller's list reference, so later edits to that list show through this bean and
     * the reverse.
     */
    public void setChild_datas(List<String> child_datas) {
        this.child_datas = child_datas;
    }

    /**
     * Returns the live list, not a copy. It may be null if never set.
     */
    public List<ItemBaseBean> getChild_list_datas() {
        return child_list_datas;
    }

    /**
     * Same sharing rule as for child_datas: the list is held by reference.
     */
    public void setChild_list_datas(List<ItemBaseBean> child_list_datas) {
        this.child_list_datas = child_list_datas;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFormat_duration() {
        return format_duration;
    }

    public void setFormat_duration(String format_duration) {
        this.format_duration = format_duration;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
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

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getTuji_num() {
        return tuji_num;
    }

    public void setTuji_num(String tuji_num) {
        this.tuji_num = tuji_num;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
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

    public String getSubscribe_name() {
        return subscribe_name;
    }

    public void setSubscribe_name(String subscribe_name) {
        this.subscribe_name = subscribe_name;
    }

    public String getDuanzi_is_praise() {
        return duanzi_is_praise;
    }

    public void setDuanzi_is_praise(String duanzi_is_praise) {
        this.duanzi_is_praise = duanzi_is_praise;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTrsThirdId() {
        return trsThirdId;
    }

    public void setTrsThirdId(String trsThirdId) {
        this.trsThirdId = trsThirdId;
    }

    /**
     * Returns the primitive flag, which is false unless setAd(true) was called.
     */
    public boolean isAd() {
        return isAd;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOri_url() {
        return ori_url;
    }

    public void setOri_url(String ori_url) {
        this.ori_url = ori_url;
    }

    public String getIs_svideo() {
        return is_svideo;
    }

    public void setIs_svideo(String is_svideo) {
        this.is_svideo = is_svideo;
    }

    public String getAspect() {
        return aspect;
    }

    public void setAspect(String aspect) {
        this.aspect = aspect;
    }

    /**
     * The assignment needs no this. because the parameter name ad differs from the field name
     * isAd.
     */
    public void setAd(boolean ad) {
        isAd = ad;
    }
}
