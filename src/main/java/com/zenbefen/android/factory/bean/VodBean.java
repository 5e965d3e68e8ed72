/*
 * Holds one content entry with its identifiers, text, media links, timestamps, counters, display
 * ratio, an ad object, per-stream rate options, a share map and images. Most fields have a
 * matching getter and setter. Three fields can only be read (enUSUrl, praise_count, indexpicBean),
 * because no setter or constructor assigns them, and a block of fields at the end can only be
 * written. Accessors store or return references as given, with no validation or copying, and the
 * object is Serializable, so every non-null reference field must hold a Serializable value when it
 * is written.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class VodBean implements Serializable {

    private String id;
    private String indexpic;
    private String title;
    private String brief;
    private String video;
    /**
     * No setter or constructor assigns this field, so through this class it stays null.
     */
    private String enUSUrl;
    private String bundle_id;
    private String module_id;
    private String column_id;
    private String content_fromid;
    private String content_id;
    /**
     * publish_time and content_update_time are plain text, with no format enforced here.
     */
    private String content_update_time;
    private String content_url;
    private String site_id;
    private String column_name;
    private String publish_time;
    /**
     * Read-only here; nothing in this class assigns it.
     */
    private String praise_count;
    private String trsThirdId;
    private String author;
    private String keywords;
    private String is_audio;
    private String name;
    /**
     * Both start at 0. A ratio computed from them must guard against a height of 0, and integer
     * division truncates: for example, 16 / 9 gives 1 rather than 1.78.
     */
    private int ratioWidth;
    private int ratioHeight;
    /**
     * Serializing a VodBean with a non-null ad_basebean requires AdBaseBean to be Serializable, or
     * writeObject throws NotSerializableException; the same holds for indexpicBean and pic.
     */
    private AdBaseBean ad_basebean;
    private String duration;
    /**
     * The list holds VideoRateBean entries. The getter and setter share one ArrayList reference,
     * so adding or removing through the returned list changes this bean's list.
     */
    private ArrayList<VideoRateBean> channel_stream;
    private String fid;
    /**
     * click_num and comment_num are Strings, and "10".compareTo("9") is negative, so sort by
     * parsed numbers instead. Integer.parseInt throws NumberFormatException on null or non-numeric
     * text.
     */
    private String click_num;
    private String comment_num;
    private String outlink;
    /**
     * A timestamp kept as a String; converting it needs Long.parseLong, which throws on null or
     * empty input.
     */
    private String publish_time_stamp;
    private String icon;
    /**
     * Read-only: getIndexpicBean exists, but nothing in this class assigns the field.
     */
    private IndexPicBean indexpicBean;
    /**
     * Serialization writes whatever Map implementation is stored, so it must be Serializable.
     */
    private Map<String, String> shareMap;
    private String logo;
    private ImageData pic;
    /**
     * An int starting at 0; it has a setter but no getter.
     */
    private int watchedPosition;
    private String create_time;
    private String create_time_stamp;
    private String extend_share_url;
    private String publish_id;
    private String rid;
    private String share_num;
    private String source;
    private String update_time;
    private String updated_at;
    private String cssid;
    private String type;
    /**
     * type and infoType are separate Strings, and this class keeps them independent.
     */
    private String infoType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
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

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getEnUSUrl() {
        return enUSUrl;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_update_time() {
        return content_update_time;
    }

    public void setContent_update_time(String content_update_time) {
        this.content_update_time = content_update_time;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public String getTrsThirdId() {
        return trsThirdId;
    }

    public void setTrsThirdId(String trsThirdId) {
        this.trsThirdId = trsThirdId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(int ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    /**
     * Returns the AdBaseBean reference as stored, without copying.
     */
    public AdBaseBean getAd_basebean() {
        return ad_basebean;
    }

    public void setAd_basebean(AdBaseBean ad_basebean) {
        this.ad_basebean = ad_basebean;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Returns the stored list itself, which is null if setChannel_stream was never called.
     */
    public ArrayList<VideoRateBean> getChannel_stream() {
        return channel_stream;
    }

    public void setChannel_stream(ArrayList<VideoRateBean> channel_stream) {
        this.channel_stream = channel_stream;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getPublish_time_stamp() {
        return publish_time_stamp;
    }

    public void setPublish_time_stamp(String publish_time_stamp) {
        this.publish_time_stamp = publish_time_stamp;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public IndexPicBean getIndexpicBean() {
        return indexpicBean;
    }

    /**
     * Returns the stored map itself, or null if none was set; callers that modify it change this
     * bean's state.
     */
    public Map<String, String> getShareMap() {
        return shareMap;
    }

    public void setShareMap(Map<String, String> shareMap) {
        this.shareMap = shareMap;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * The setters from here to the end have no matching getters, so these values are carried only
     * through serialization or reflection.
     */
    public void setPic(ImageData pic) {
        this.pic = pic;
    }

    public void setWatchedPosition(int watchedPosition) {
        this.watchedPosition = watchedPosition;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCreate_time_stamp(String create_time_stamp) {
        this.create_time_stamp = create_time_stamp;
    }

    public void setExtend_share_url(String extend_share_url) {
        this.extend_share_url = extend_share_url;
    }

    public void setPublish_id(String publish_id) {
        this.publish_id = publish_id;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }
}
