/*
 * Holds one day of forecast data: two ImageData icons, icon_d and icon_n, and twelve strings
 * (date, deg, dir, hum, pop, pres, sc, spd, tmpMax, tmpMin, txt_d, txt_n). It has the same
 * fourteen fields as WeatherDayBean, but every member here is a setter, so values can go in and
 * none can be read back through this class.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class WeatherCloudDayBean implements Serializable {

    /**
     * The icons are ImageData references, not strings; serializing this bean also serializes them,
     * which only works if those ImageData instances are serializable too.
     */
    private ImageData icon_d;
    private ImageData icon_n;
    private String date;
    private String deg;
    private String dir;
    private String hum;
    private String pop;
    private String pres;
    private String sc;
    private String spd;
    private String tmpMax;
    private String tmpMin;
    private String txt_d;
    private String txt_n;

    public void setIcon_d(ImageData icon_d) {
        this.icon_d = icon_d;
    }

    public void setIcon_n(ImageData icon_n) {
        this.icon_n = icon_n;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeg(String deg) {
        this.deg = deg;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setHum(String hum) {
        this.hum = hum;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    public void setPres(String pres) {
        this.pres = pres;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public void setSpd(String spd) {
        this.spd = spd;
    }

    public void setTmpMax(String tmpMax) {
        this.tmpMax = tmpMax;
    }

    public void setTmpMin(String tmpMin) {
        this.tmpMin = tmpMin;
    }

    public void setTxt_d(String txt_d) {
        this.txt_d = txt_d;
    }

    public void setTxt_n(String txt_n) {
        this.txt_n = txt_n;
    }
}
