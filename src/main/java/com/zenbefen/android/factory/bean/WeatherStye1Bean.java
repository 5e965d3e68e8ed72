package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

public class WeatherStye1Bean implements Serializable {

    private List<WeatherDayBean> dailyBean;
    private ImageData background;
    private String drsg_brf;
    private String aqi;
    private String pm10;
    private String pm25;
    private String no2;
    private String so2;
    private String co;
    private String o3;
    private String qlty;
    private String update_timestamp;

    public List<WeatherDayBean> getDailyBean() {
        return dailyBean;
    }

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

    public String getAqi() {
        return aqi;
    }

    public String getPm10() {
        return pm10;
    }

    public String getPm25() {
        return pm25;
    }

    public String getNo2() {
        return no2;
    }

    public String getSo2() {
        return so2;
    }

    public String getCo() {
        return co;
    }

    public String getO3() {
        return o3;
    }

    public String getQlty() {
        return qlty;
    }

    public String getUpdate_timestamp() {
        return update_timestamp;
    }
}
