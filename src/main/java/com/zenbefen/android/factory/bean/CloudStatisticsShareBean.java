/*
 * Gathers many string values, among them ids, column name and id, publish time, title, site id,
 * counts, address, user name and id, comment text, share URL, author and keywords, plus an audio
 * flag and a page tag, each set one by one through setters. The fields from id through userId have
 * getters and setters. Fields from rid on have only setters in the class, and Java serialization
 * still writes them because it reads fields directly.
 */
package com.zenbefen.android.factory.bean;

import com.zenbefen.android.statistics.util.EventTrackNameUtil;

import java.io.Serializable;

public class CloudStatisticsShareBean implements Serializable {

    private String id;
    private String column_name;
    private String column_id;
    /**
     * A plain string; no date format is enforced.
     */
    private String publish_time;
    private String bundle_id;
    private String title;
    private String site_id;
    private String content_fromid;
    /**
     * data_num and praise_num are kept as strings; nothing here parses them, so any number format
     * passes through unchanged.
     */
    private String data_num;
    private String content_type;
    private String content_id;
    private String module_id;
    private String address;
    private String userName;
    private String praise_num;
    private String userId;
    private String rid;
    private String commentContent;
    private String shareUrl;
    private String stsatis_sign;
    /**
     * Defaults to false and is changed through setIsAudio.
     */
    private boolean isAudio;
    private String trsThirdId;
    /**
     * Java serialization needs the runtime class of this value to be serializable, or writing a
     * bean with it set throws NotSerializableException; a null tag is written without trouble.
     */
    private EventTrackNameUtil.EventTrackPageTag eventTrackPageTag;
    private String log_content_type;
    private String moduleSign;
    private String operate_attribute;
    private String author;
    private String keywords;
    private String comeFromWhichPage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getData_num() {
        return data_num;
    }

    public void setData_num(String data_num) {
        this.data_num = data_num;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Setter-only from here to the end of the class; each setter stores its argument as given,
     * null included, with no copy or check.
     */
    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setStsatis_sign(String stsatis_sign) {
        this.stsatis_sign = stsatis_sign;
    }

    public void setIsAudio(boolean isAudio) {
        this.isAudio = isAudio;
    }

    public void setTrsThirdId(String trsThirdId) {
        this.trsThirdId = trsThirdId;
    }

    public void setEventTrackPageTag(EventTrackNameUtil.EventTrackPageTag eventTrackPageTag) {
        this.eventTrackPageTag = eventTrackPageTag;
    }

    public void setLog_content_type(String log_content_type) {
        this.log_content_type = log_content_type;
    }

    public void setModuleSign(String moduleSign) {
        this.moduleSign = moduleSign;
    }

    public void setOperate_attribute(String operate_attribute) {
        this.operate_attribute = operate_attribute;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setComeFromWhichPage(String comeFromWhichPage) {
        this.comeFromWhichPage = comeFromWhichPage;
    }
}
