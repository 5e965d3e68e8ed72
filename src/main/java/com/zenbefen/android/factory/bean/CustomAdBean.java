/*
 * Carries one advertisement entry as plain values with getters and setters: mostly strings, plus a
 * flag that marks the entry as an ad and an int countdown. Only getAd_content_fromid computes
 * anything, falling back to ad_id when its own field is null or empty. The class is
 * Java-serializable and declares no serialVersionUID.
 */
package com.zenbefen.android.factory.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the runtime derives one from the class structure. Adding or
 * removing members changes that value, and previously serialized instances then fail to read with
 * InvalidClassException.
 */
public class CustomAdBean implements Serializable {

    private boolean isAD;// 标示是否是广告
    private String ad_id;
    private String ad_title;
    private String mtype;// 类型
    private String m3u8;
    private String ad_brief;
    private String ad_outlink;//点击跳转的页面
    private String youdao_ad_id;
    private String clktracker;//点击监测
    private String imptracker;//展示监测
    private String ad_pos_id;
    private String ad_name;
    private String ad_publish_time;
    /**
     * A primitive int, so an unset countdown reads as 0. The unit is not fixed anywhere in this
     * class.
     */
    private int countdownDuration;//倒计时时间
    private String ad_content_fromid;//广告从属的主题id，为空时取ad_id
    private String ad_material;//广告素材


    /**
     * Defaults to false, so an entry reads as a non-ad until setAD(true) is called.
     */
    public boolean isAD() {
        return isAD;
    }

    public void setAD(boolean AD) {
        isAD = AD;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }


    public String getAd_brief() {
        return ad_brief;
    }

    public void setAd_brief(String ad_brief) {
        this.ad_brief = ad_brief;
    }

    public String getAd_outlink() {
        return ad_outlink;
    }

    public void setAd_outlink(String ad_outlink) {
        this.ad_outlink = ad_outlink;
    }

    public String getYoudao_ad_id() {
        return youdao_ad_id;
    }

    public void setYoudao_ad_id(String youdao_ad_id) {
        this.youdao_ad_id = youdao_ad_id;
    }

    public String getClktracker() {
        return clktracker;
    }

    public void setClktracker(String clktracker) {
        this.clktracker = clktracker;
    }

    public String getImptracker() {
        return imptracker;
    }

    public void setImptracker(String imptracker) {
        this.imptracker = imptracker;
    }

    public String getAd_pos_id() {
        return ad_pos_id;
    }

    public void setAd_pos_id(String ad_pos_id) {
        this.ad_pos_id = ad_pos_id;
    }

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public String getAd_publish_time() {
        return ad_publish_time;
    }

    public void setAd_publish_time(String ad_publish_time) {
        this.ad_publish_time = ad_publish_time;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either case yields ad_id. Example:
     * ad_content_fromid "" with ad_id "42" gives "42", while ad_content_fromid "7" gives "7". If
     * both fields are null the result is null.
     */
    public String getAd_content_fromid() {
        return TextUtils.isEmpty(ad_content_fromid)?ad_id:ad_content_fromid;
    }

    public void setAd_content_fromid(String ad_content_fromid) {
        // The raw value is kept, so while this field stays empty a later setAd_id still changes
        // what getAd_content_fromid returns.
        this.ad_content_fromid = ad_content_fromid;
    }

    public String getAd_material() {
        return ad_material;
    }

    public void setAd_material(String ad_material) {
        this.ad_material = ad_material;
    }

    public int getCountdownDuration() {
        return countdownDuration;
    }

    public void setCountdownDuration(int countdownDuration) {
        this.countdownDuration = countdownDuration;
    }

}
