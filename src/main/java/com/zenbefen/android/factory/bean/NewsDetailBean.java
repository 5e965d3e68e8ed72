/*
 * Carries the full detail of one news item: text in several forms (content, readable and voice
 * versions), publishing data, ids linking it to column, module, bundle, site and outside sources,
 * picture and video data, string arrays, a list of ItemBaseBean subtypes, treasure fields, a share
 * map and a list of VideoRateBean streams. Every field has a getter and a setter except pushId,
 * which has only a setter. No method checks, copies or derives values. Because the class is
 * Serializable, default serialization writes every field, so each referenced object and collection
 * must also be serializable at run time.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsDetailBean implements Serializable {

    private String id;
    private String title;
    private String brief;
    private String content;
    private String content_read;
    private String voice_read;
    private String publish_time;
    private String source;
    /**
     * The comment count is a string, so counting or comparing needs parsing first.
     */
    private String comm_num;
    private String content_url;
    private String column_id;
    private String column_name;
    private String module_id;
    private String bundle_id;
    private String site_id;
    private String content_id;
    private String content_fromid;
    private String keywords;
    /**
     * A String, not a boolean, so any test compares text; it is null until setIsComment runs.
     */
    private String isComment;
    /**
     * Duration is text and is not converted to a number here.
     */
    private String duration;
    private String outlink;
    private String user_id;
    private String third_id;
    private String third_sec_id;
    private String infoId;
    private String infoType;
    private String recId;
    /**
     * indexpicBean and indexpic are independent: one holds an IndexPicBean, the other a string,
     * and setting one never fills the other.
     */
    private IndexPicBean indexpicBean;
    private String indexpic;
    private String video_id;
    private String video_url;
    /**
     * is_audio is text, so any check compares strings rather than reading a boolean.
     */
    private String is_audio;
    /**
     * Ratio parts are ints and 0 until set. Scaling a 360-wide view by 9 over 16 gives 360 * 9 /
     * 16 = 202 with integer division, and dividing by an unset ratio_width throws
     * ArithmeticException.
     */
    private int ratio_width;
    private int ratio_height;
    /**
     * The three arrays are stored and returned by reference, so writing into an array a getter
     * returns changes this bean; nothing keeps their lengths equal.
     */
    private String[] material;
    private String[] outurl;
    private String[] css_code;
    /**
     * A single string kept separate from the material array; neither is built from the other.
     */
    private String content_material_list;
    /**
     * Wildcard list: elements read as ItemBaseBean, but nothing except null can be added through
     * it, so change it by passing a new list to setSpecialData.
     */
    private List<? extends ItemBaseBean> specialData;
    private String treasure_img;
    private String treasure_id;
    /**
     * The Map interface doesn't promise serializability, so the concrete class of the stored map
     * decides whether serializing this bean succeeds.
     */
    private Map<String, String> shareMap;
    /**
     * Stream list held by reference; changes a caller makes to the list it gets back are seen by
     * every holder of this bean.
     */
    private ArrayList<VideoRateBean> channel_stream;
    private String pushId;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_read() {
        return content_read;
    }

    public void setContent_read(String content_read) {
        this.content_read = content_read;
    }

    public String getVoice_read() {
        return voice_read;
    }

    public void setVoice_read(String voice_read) {
        this.voice_read = voice_read;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getComm_num() {
        return comm_num;
    }

    public void setComm_num(String comm_num) {
        this.comm_num = comm_num;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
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

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getThird_id() {
        return third_id;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public String getThird_sec_id() {
        return third_sec_id;
    }

    public void setThird_sec_id(String third_sec_id) {
        this.third_sec_id = third_sec_id;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public IndexPicBean getIndexpicBean() {
        return indexpicBean;
    }

    public void setIndexpicBean(IndexPicBean indexpicBean) {
        this.indexpicBean = indexpicBean;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    /**
     * Returns 0 when never set, so check it before using it as a divisor.
     */
    public int getRatio_width() {
        return ratio_width;
    }

    public void setRatio_width(int ratio_width) {
        this.ratio_width = ratio_width;
    }

    public int getRatio_height() {
        return ratio_height;
    }

    public void setRatio_height(int ratio_height) {
        this.ratio_height = ratio_height;
    }

    public String[] getMaterial() {
        return material;
    }

    public void setMaterial(String[] material) {
        this.material = material;
    }

    public String[] getOuturl() {
        return outurl;
    }

    public void setOuturl(String[] outurl) {
        this.outurl = outurl;
    }

    public String[] getCss_code() {
        return css_code;
    }

    public void setCss_code(String[] css_code) {
        this.css_code = css_code;
    }

    public String getContent_material_list() {
        return content_material_list;
    }

    public void setContent_material_list(String content_material_list) {
        this.content_material_list = content_material_list;
    }

    /**
     * Returns the stored list itself, or null if setSpecialData was never called.
     */
    public List<? extends ItemBaseBean> getSpecialData() {
        return specialData;
    }

    public void setSpecialData(List<? extends ItemBaseBean> specialData) {
        this.specialData = specialData;
    }

    public String getTreasure_img() {
        return treasure_img;
    }

    public void setTreasure_img(String treasure_img) {
        this.treasure_img = treasure_img;
    }

    public String getTreasure_id() {
        return treasure_id;
    }

    public void setTreasure_id(String treasure_id) {
        this.treasure_id = treasure_id;
    }

    /**
     * Returns the stored map itself, not a copy, or null when setShareMap was never called.
     */
    public Map<String, String> getShareMap() {
        return shareMap;
    }

    public void setShareMap(Map<String, String> shareMap) {
        this.shareMap = shareMap;
    }

    public ArrayList<VideoRateBean> getChannel_stream() {
        return channel_stream;
    }

    public void setChannel_stream(ArrayList<VideoRateBean> channel_stream) {
        this.channel_stream = channel_stream;
    }

    /**
     * Stores the push id as given.
     */
    public void setPushId(String pushId) {
        this.pushId = pushId;
    }
}
