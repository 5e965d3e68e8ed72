/*
 * Holds the fields of one list item: identifiers, title, image, links, publish time, column data,
 * site id, a raw response string and an ad flag. It also holds a reference to a SubscribeBean.
 * Every field has a plain getter and setter, and none validates or converts its value. Because the
 * class is Serializable, Java serialization writes all of these fields, including the nested
 * SubscribeBean, as one object graph.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class Harvest5ItemBean implements Serializable {

    private String outlink;
    private String id;
    private String title;
    private String content_fromid;
    private String module_id;
    private String content_id;
    private String imgUrl;
    /**
     * publish_time is text, so sorting or comparing by time needs parsing by the caller.
     */
    private String publish_time;
    private String content_url;
    private String bundle_id;
    private String brief;
    private String column_id;
    private String column_name;
    /**
     * Java serialization of this item also serializes this reference. It throws
     * NotSerializableException if the referenced object's class is not Serializable.
     */
    private SubscribeBean subscribeBean;
    private String site_id;
    /**
     * The raw response string is stored as given. Nothing here parses it or keeps it consistent
     * with the other fields.
     */
    private String response;
    /**
     * Defaults to false for a freshly created item. With isAd() and setAd() it forms a boolean
     * property named ad.
     */
    private boolean ad;

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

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

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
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

    public SubscribeBean getSubscribeBean() {
        return subscribeBean;
    }

    /**
     * The setter keeps the caller's reference rather than a copy, so later changes to that object
     * show through this item.
     */
    public void setSubscribeBean(SubscribeBean subscribeBean) {
        this.subscribeBean = subscribeBean;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }
}
