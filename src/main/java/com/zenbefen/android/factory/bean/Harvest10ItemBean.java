/*
 * Represents one content item of the home response, used by its slide, list and hot sections.
 * fastjson maps the snake_case keys named in the JSONField annotations onto camelCase fields,
 * while id, title, source and outlink match their keys directly. Fields start unset: strings and
 * pics are null, and the two int fields are 0 until a value is supplied.
 */
package com.zenbefen.android.factory.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class Harvest10ItemBean  {

    /**
     * id is a String here, whereas Harvest10SortBean and Harvest10SubscribeBean use int
     * identifiers, so values from these classes need converting before they can be compared.
     */
    private String id;
    private String title;
    /**
     * click_num is read as an int, so an item without that key shows 0 clicks.
     */
    @JSONField(name = "click_num")
    private int clickNum;
    @JSONField(name = "module_id")
    private String moduleId;
    @JSONField(name = "bundle_id")
    private String bundleId;
    private String source;
    @JSONField(name = "publish_time")
    private String publishTime;
    /**
     * The index_pics array becomes this list; it has no initializer, so an item without that key
     * returns null from getPics.
     */
    @JSONField(name = "index_pics")
    private ArrayList<Harvest10IndexPic> pics;
    private String outlink;
    /**
     * css_id is read as an int; a missing key leaves 0, which callers cannot tell apart from an
     * explicit 0.
     */
    @JSONField(name = "css_id")
    private int cssId;

    public Harvest10ItemBean() {
    }

    /**
     * Stores every argument unchanged, including null strings or a null pics list.
     */
    public Harvest10ItemBean(String id, String title, int clickNum, String moduleId, String bundleId, String source, String publishTime, ArrayList<Harvest10IndexPic> pics, String outlink, int cssId) {
        this.id = id;
        this.title = title;
        this.clickNum = clickNum;
        this.moduleId = moduleId;
        this.bundleId = bundleId;
        this.source = source;
        this.publishTime = publishTime;
        this.pics = pics;
        this.outlink = outlink;
        this.cssId = cssId;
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

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public ArrayList<Harvest10IndexPic> getPics() {
        return pics;
    }

    public void setPics(ArrayList<Harvest10IndexPic> pics) {
        this.pics = pics;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public int getCssId() {
        return cssId;
    }

    public void setCssId(int cssId) {
        this.cssId = cssId;
    }
}
