/*
 * Plain holder for a current-conditions weather view: condition text, an icon image, temperature,
 * visibility, humidity, a font name and a list of daily entries. Everything is set and read
 * through getters and setters, with no parsing or Parcelable support.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

public class WeatherCloudBean {
    private String city_name;
    private String nowTxt;//天气状况
    /**
     * The icon is an ImageData, so its URL and size come from that class rather than from a string
     * field here.
     */
    private ImageData nowICon;
    private String now_tmp;//气温
    private String now_vis;//能见度
    private String now_hum;//相对湿度
    private String typeface;//字体
    /**
     * Held by reference: getDailyBean returns this same list, which is null until setDailyBean is
     * called.
     */
    private List<WeatherCloudDayBean> dailyBean;

    public String getNowTxt() {
        return nowTxt;
    }

    public void setNowTxt(String nowTxt) {
        this.nowTxt = nowTxt;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public ImageData getNowICon() {
        return nowICon;
    }

    public void setNowICon(ImageData nowICon) {
        this.nowICon = nowICon;
    }

    public String getNow_tmp() {
        return now_tmp;
    }

    public void setNow_tmp(String now_tmp) {
        this.now_tmp = now_tmp;
    }

    public List<WeatherCloudDayBean> getDailyBean() {
        return dailyBean;
    }

    public void setDailyBean(List<WeatherCloudDayBean> dailyBean) {
        this.dailyBean = dailyBean;
    }

    public String getTypeface() {
        return typeface;
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    public String getNow_hum() {
        return now_hum;
    }

    public void setNow_hum(String now_hum) {
        this.now_hum = now_hum;
    }

    public String getNow_vis() {
        return now_vis;
    }

    public void setNow_vis(String now_vis) {
        this.now_vis = now_vis;
    }
}
