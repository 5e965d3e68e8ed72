/*
 * Gathers a whole weather view in one object: a list of WeatherDayBean days, a background
 * ImageData, air readings with a quality label, an update timestamp, current values and seven
 * _txt/_brf text pairs. The first twelve fields, dailyBean through update_timestamp, have getters
 * and setters; the last seventeen, now_tmp through flu_brf, can only be set. Nothing is computed
 * or checked, so each value is stored and returned as given.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

public class WeatherStye1Bean implements Serializable {

    /**
     * Serializing this bean also writes every WeatherDayBean in the list, so the list object must
     * be serializable too; null means no days were set, which callers must tell apart from an
     * empty list.
     */
    private List<WeatherDayBean> dailyBean;
    private ImageData background;
    /**
     * drsg_brf sits with the readable fields, while its partner drsg_txt further down can only be
     * set.
     */
    private String drsg_brf;
    /**
     * The air readings and qlty are strings, so any numeric comparison, such as against a limit,
     * needs the caller to parse them first.
     */
    private String aqi;
    private String pm10;
    private String pm25;
    private String no2;
    private String so2;
    private String co;
    private String o3;
    private String qlty;
    /**
     * update_timestamp is kept as text; its unit and format are not checked here.
     */
    private String update_timestamp;
    private String now_tmp;
    private String now_sc;
    private String txt;
    private String hum;
    private String comf_txt;
    private String comf_brf;
    private String cw_txt;
    private String cw_brf;
    private String uv_txt;
    private String uv_brf;
    private String drsg_txt;
    private String sport_txt;
    private String sport_brf;
    private String trav_txt;
    private String trav_brf;
    private String flu_txt;
    private String flu_brf;

    /**
     * Returns the list itself, not a copy, so adding or removing days through the result changes
     * this bean.
     */
    public List<WeatherDayBean> getDailyBean() {
        return dailyBean;
    }

    /**
     * Keeps the caller's list, not a copy; later changes the caller makes to that list show up
     * here.
     */
    public void setDailyBean(List<WeatherDayBean> dailyBean) {
        this.dailyBean = dailyBean;
    }

    public ImageData getBackground() {
        return background;
    }

    public void setBackground(ImageData background) {
        this.background = background;
    }

    public String getDrsg_brf() {
        return drsg_brf;
    }

    public void setDrsg_brf(String drsg_brf) {
        this.drsg_brf = drsg_brf;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getPm10() {
        return pm10;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getNo2() {
        return no2;
    }

    public void setNo2(String no2) {
        this.no2 = no2;
    }

    public String getSo2() {
        return so2;
    }

    public void setSo2(String so2) {
        this.so2 = so2;
    }

    public String getCo() {
        return co;
    }

    public void setCo(String co) {
        this.co = co;
    }

    public String getO3() {
        return o3;
    }

    public void setO3(String o3) {
        this.o3 = o3;
    }

    public String getQlty() {
        return qlty;
    }

    public void setQlty(String qlty) {
        this.qlty = qlty;
    }

    public String getUpdate_timestamp() {
        return update_timestamp;
    }

    public void setUpdate_timestamp(String update_timestamp) {
        this.update_timestamp = update_timestamp;
    }

    public void setNow_tmp(String now_tmp) {
        this.now_tmp = now_tmp;
    }

    public void setNow_sc(String now_sc) {
        this.now_sc = now_sc;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setHum(String hum) {
        this.hum = hum;
    }

    public void setComf_txt(String comf_txt) {
        this.comf_txt = comf_txt;
    }

    public void setComf_brf(String comf_brf) {
        this.comf_brf = comf_brf;
    }

    public void setCw_txt(String cw_txt) {
        this.cw_txt = cw_txt;
    }

    public void setCw_brf(String cw_brf) {
        this.cw_brf = cw_brf;
    }

    public void setUv_txt(String uv_txt) {
        this.uv_txt = uv_txt;
    }

    public void setUv_brf(String uv_brf) {
        this.uv_brf = uv_brf;
    }

    public void setDrsg_txt(String drsg_txt) {
        this.drsg_txt = drsg_txt;
    }

    public void setSport_txt(String sport_txt) {
        this.sport_txt = sport_txt;
    }

    public void setSport_brf(String sport_brf) {
        this.sport_brf = sport_brf;
    }

    public void setTrav_txt(String trav_txt) {
        this.trav_txt = trav_txt;
    }

    public void setTrav_brf(String trav_brf) {
        this.trav_brf = trav_brf;
    }

    public void setFlu_txt(String flu_txt) {
        this.flu_txt = flu_txt;
    }

    public void setFlu_brf(String flu_brf) {
        this.flu_brf = flu_brf;
    }
}
