/*
 * Adds the extra data of one news list item to ItemBaseBean: publisher, subtitle, a comment value,
 * module, slide, read and sunroof flags, a list of NewsRollBean, and ad data (position, id,
 * duration, and impression and click tracker strings). Values are stored as given. Three of the
 * boolean flags each have two setters that write the same field.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsBean extends ItemBaseBean implements Serializable {

    private String publish_user;
    private String sub_title;
    /**
     * Unlike the is-prefixed boolean fields, isComment is a String, so it must be compared as
     * text.
     */
    private String isComment;
    /**
     * Written by both setIsModule and setModule; they do the same thing, so whichever runs last
     * wins.
     */
    private boolean isModule;
    /**
     * Written by both setIsSlide and setSlide, with the last call deciding the value.
     */
    private boolean isSlide;
    /**
     * Written by both setIsRead and setRead, with the last call deciding the value.
     */
    private boolean isRead;
    private boolean is_sunroof;
    private ArrayList<NewsRollBean> rollList;
    /**
     * Primitive int, so it is 0 until setAdPos runs, and 0 can't be told apart from unset.
     */
    private int adPos;
    private String ad_id;
    /**
     * Ad duration is text, so a caller must parse it before timing anything.
     */
    private String adv_duration;
    private String imptracker;
    private String clktracker;
    private String column_info_index_pic;
    private String publish_time_stamp;

    public void setPublish_user(String publish_user) {
        this.publish_user = publish_user;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public void setIsModule(boolean isModule) {
        this.isModule = isModule;
    }

    public void setIsSlide(boolean isSlide) {
        this.isSlide = isSlide;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean isIs_sunroof() {
        return is_sunroof;
    }

    public void setIs_sunroof(boolean is_sunroof) {
        this.is_sunroof = is_sunroof;
    }

    /**
     * Returns the stored list itself, not a copy, or null if setRollList was never called.
     */
    public ArrayList<NewsRollBean> getRollList() {
        return rollList;
    }

    public void setRollList(ArrayList<NewsRollBean> rollList) {
        this.rollList = rollList;
    }

    public int getAdPos() {
        return adPos;
    }

    public void setAdPos(int adPos) {
        this.adPos = adPos;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAdv_duration() {
        return adv_duration;
    }

    public void setAdv_duration(String adv_duration) {
        this.adv_duration = adv_duration;
    }

    public String getImptracker() {
        return imptracker;
    }

    public void setImptracker(String imptracker) {
        this.imptracker = imptracker;
    }

    public String getClktracker() {
        return clktracker;
    }

    public void setClktracker(String clktracker) {
        this.clktracker = clktracker;
    }

    public String getColumn_info_index_pic() {
        return column_info_index_pic;
    }

    public void setColumn_info_index_pic(String column_info_index_pic) {
        this.column_info_index_pic = column_info_index_pic;
    }

    public void setPublish_time_stamp(String publish_time_stamp) {
        this.publish_time_stamp = publish_time_stamp;
    }

    /**
     * Same effect as setIsModule(module); both write isModule.
     */
    public void setModule(boolean module) {
        isModule = module;
    }

    public void setSlide(boolean slide) {
        isSlide = slide;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
