/*
 * Holds thirteen values: nine strings, zhys through spxz, that each have a getter and a setter,
 * followed by an int id and three strings, time, cn and stzs, that can only be set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class WeatherConsBean implements Serializable {

    /**
     * The nine getter and setter pairs below do no checking, so null or empty strings are stored
     * and returned unchanged.
     */
    private String zhys;
    private String aqys;
    private String lctz;
    private String gzzk;
    private String zhgs;
    private String jkzs;
    private String xyys;
    private String xysz;
    private String spxz;
    /**
     * id is a primitive int, so it reads as 0 until set and cannot stand for an absent value the
     * way the null string fields can.
     */
    private int id;
    /**
     * time is kept as plain text with no parsing or format check.
     */
    private String time;
    private String cn;
    private String stzs;

    public String getZhys() {
        return zhys;
    }

    public void setZhys(String zhys) {
        this.zhys = zhys;
    }

    public String getAqys() {
        return aqys;
    }

    public void setAqys(String aqys) {
        this.aqys = aqys;
    }

    public String getLctz() {
        return lctz;
    }

    public void setLctz(String lctz) {
        this.lctz = lctz;
    }

    public String getGzzk() {
        return gzzk;
    }

    public void setGzzk(String gzzk) {
        this.gzzk = gzzk;
    }

    public String getZhgs() {
        return zhgs;
    }

    public void setZhgs(String zhgs) {
        this.zhgs = zhgs;
    }

    public String getJkzs() {
        return jkzs;
    }

    public void setJkzs(String jkzs) {
        this.jkzs = jkzs;
    }

    public String getXyys() {
        return xyys;
    }

    public void setXyys(String xyys) {
        this.xyys = xyys;
    }

    public String getXysz() {
        return xysz;
    }

    public void setXysz(String xysz) {
        this.xysz = xysz;
    }

    public String getSpxz() {
        return spxz;
    }

    public void setSpxz(String spxz) {
        this.spxz = spxz;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public void setStzs(String stzs) {
        this.stzs = stzs;
    }
}
