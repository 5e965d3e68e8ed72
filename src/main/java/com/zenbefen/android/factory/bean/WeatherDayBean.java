/*
 * Holds one day of weather: day and night icons as ImageData plus twelve strings for max and min
 * temperature, day and night text, dir, sc, date, deg, hum, pop, pres and spd. Seven fields,
 * tmpMax through sc, can be read and written; the other seven, date through txt_d, can only be
 * set. WeatherStye1Bean keeps a list of these as its daily entries.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class WeatherDayBean implements Serializable {

    /**
     * tmpMax and tmpMin are strings, so comparing or averaging them needs parsing, and nothing
     * here checks that tmpMin is not above tmpMax.
     */
    private String tmpMax;
    private String tmpMin;
    private ImageData icon_d;
    private ImageData icon_n;
    private String txt_n;
    private String dir;
    private String sc;
    private String date;
    private String deg;
    private String hum;
    private String pop;
    private String pres;
    private String spd;
    private String txt_d;

    public String getTmpMax() {
        return tmpMax;
    }

    public void setTmpMax(String tmpMax) {
        this.tmpMax = tmpMax;
    }

    public String getTmpMin() {
        return tmpMin;
    }

    public void setTmpMin(String tmpMin) {
        this.tmpMin = tmpMin;
    }

    /**
     * Returns the stored ImageData reference itself, so changes made through it show up in this
     * bean.
     */
    public ImageData getIcon_d() {
        return icon_d;
    }

    public void setIcon_d(ImageData icon_d) {
        this.icon_d = icon_d;
    }

    public ImageData getIcon_n() {
        return icon_n;
    }

    public void setIcon_n(ImageData icon_n) {
        this.icon_n = icon_n;
    }

    public String getTxt_n() {
        return txt_n;
    }

    public void setTxt_n(String txt_n) {
        this.txt_n = txt_n;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeg(String deg) {
        this.deg = deg;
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

    public void setSpd(String spd) {
        this.spd = spd;
    }

    public void setTxt_d(String txt_d) {
        this.txt_d = txt_d;
    }
}
