/*
 * Carries one city's weather snapshot as a Parcelable: current reading, ranges, air pollutants and
 * display hints as strings, plus a list of index entries and a list of image URLs. writeToParcel
 * flattens the 23 string fields and then the two lists into a Parcel. CREATOR rebuilds a bean by
 * reading them back in exactly that order into a fresh instance's fields. Every value stays as
 * text, and nothing here converts temperatures or readings to numbers.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WeatherBean implements Parcelable {
    //城市id
    private String id;
    //城市名称
    private String city_name;
    //当前温度
    private String cur_temp;
    //天气状况
    private String weather_brief;
    //更新时间
    private String update_time;
    //气温范围
    private String temp_range;
    //风级
    private String wind_level;
    //湿度
    private String humidity;
    //紫外线
    private String ray;
    //空气指数
    private String air_index;
    //空气质量
    private String air_quality;
    //背景图片地址
    private String bg_img_url;
    //PM2.5
    private String pm2_5;
    /**
     * Stored as raw text like the other pollutant readings; nothing here validates or converts it.
     */
    private String pm10;
    //二氧化氮
    private String no2;
    //二氧化硫
    private String so2;
    /**
     * Like pm10, co and o3 are plain strings with fixed slots in the parcel order.
     */
    private String co;
    private String o3;
    //天气API接口中空气的刷新时间
    private String air_refresh_time;
    //天气指数
    private List<WeatherIndexBean> weather_index_list;
    //1, 2, 3对应的图片
    private List<String> image_url_list;
    //高温
    private String high_temp;
    //低温
    private String low_temp;
    //时间
    private String format_date;
    //天气字体
    private String weather_font;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCur_temp() {
        return cur_temp;
    }

    public void setCur_temp(String cur_temp) {
        this.cur_temp = cur_temp;
    }

    public String getWeather_brief() {
        return weather_brief;
    }

    public void setWeather_brief(String weather_brief) {
        this.weather_brief = weather_brief;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getTemp_range() {
        return temp_range;
    }

    public void setTemp_range(String temp_range) {
        this.temp_range = temp_range;
    }

    public String getWind_level() {
        return wind_level;
    }

    public void setWind_level(String wind_level) {
        this.wind_level = wind_level;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getRay() {
        return ray;
    }

    public void setRay(String ray) {
        this.ray = ray;
    }

    public String getAir_index() {
        return air_index;
    }

    public void setAir_index(String air_index) {
        this.air_index = air_index;
    }

    public String getAir_quality() {
        return air_quality;
    }

    public void setAir_quality(String air_quality) {
        this.air_quality = air_quality;
    }

    public String getBg_img_url() {
        return bg_img_url;
    }

    public void setBg_img_url(String bg_img_url) {
        this.bg_img_url = bg_img_url;
    }

    public String getPm2_5() {
        return pm2_5;
    }

    public void setPm2_5(String pm2_5) {
        this.pm2_5 = pm2_5;
    }

    public String getPm10() {
        return pm10;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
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

    public String getAir_refresh_time() {
        return air_refresh_time;
    }

    public void setAir_refresh_time(String air_refresh_time) {
        this.air_refresh_time = air_refresh_time;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean. After
     * a parcel round trip it is an ArrayList, or null if null was written.
     */
    public List<WeatherIndexBean> getWeather_index_list() {
        return weather_index_list;
    }

    public void setWeather_index_list(List<WeatherIndexBean> weather_index_list) {
        this.weather_index_list = weather_index_list;
    }

    /**
     * Returns the stored list itself, not a copy, just as the index list getter does.
     */
    public List<String> getImage_url_list() {
        return image_url_list;
    }

    public void setImage_url_list(List<String> image_url_list) {
        this.image_url_list = image_url_list;
    }

    public String getHigh_temp() {
        return high_temp;
    }

    public void setHigh_temp(String high_temp) {
        this.high_temp = high_temp;
    }

    public String getLow_temp() {
        return low_temp;
    }

    public void setLow_temp(String low_temp) {
        this.low_temp = low_temp;
    }

    public String getFormat_date() {
        return format_date;
    }

    public void setFormat_date(String format_date) {
        this.format_date = format_date;
    }

    public String getWeather_font() {
        return weather_font;
    }

    public void setWeather_font(String weather_font) {
        this.weather_font = weather_font;
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors; only strings and lists are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // The write order is the wire format. CREATOR reads the same 23 strings and then the two
        // lists in this sequence, so a field added, removed or moved here must change there at the
        // same position, or every later value lands in the wrong field. The flag argument is not
        // consulted.
        dest.writeString(id);
        dest.writeString(city_name);
        dest.writeString(cur_temp);
        dest.writeString(weather_brief);
        dest.writeString(update_time);
        dest.writeString(temp_range);
        dest.writeString(wind_level);
        dest.writeString(humidity);
        dest.writeString(ray);
        dest.writeString(air_index);
        dest.writeString(air_quality);
        dest.writeString(bg_img_url);
        dest.writeString(pm2_5);
        dest.writeString(pm10);
        dest.writeString(no2);
        dest.writeString(so2);
        dest.writeString(co);
        dest.writeString(o3);
        dest.writeString(air_refresh_time);
        dest.writeString(high_temp);
        dest.writeString(low_temp);
        dest.writeString(format_date);
        dest.writeString(weather_font);
        // writeList stores the size and then each element through Parcel.writeValue, so list
        // entries must be of a type that method accepts. A null list is written as a marker and
        // read back as null.
        dest.writeList(weather_index_list);
        dest.writeList(image_url_list);
    }

    public static final Creator<WeatherBean> CREATOR = new Creator<WeatherBean>() {
        @Override
        public WeatherBean createFromParcel(Parcel source) {
            // No constructor is declared, so the default one gives an empty bean whose private
            // fields are then filled directly, bypassing the setters.
            WeatherBean weatherBean = new WeatherBean();
            weatherBean.id = source.readString();
            weatherBean.city_name = source.readString();
            weatherBean.cur_temp = source.readString();
            weatherBean.weather_brief = source.readString();
            weatherBean.update_time = source.readString();
            weatherBean.temp_range = source.readString();
            weatherBean.wind_level = source.readString();
            weatherBean.humidity = source.readString();
            weatherBean.ray = source.readString();
            weatherBean.air_index = source.readString();
            weatherBean.air_quality = source.readString();
            weatherBean.bg_img_url = source.readString();
            weatherBean.pm2_5 = source.readString();
            weatherBean.pm10 = source.readString();
            weatherBean.no2 = source.readString();
            weatherBean.so2 = source.readString();
            weatherBean.co = source.readString();
            weatherBean.o3 = source.readString();
            weatherBean.air_refresh_time = source.readString();
            weatherBean.high_temp = source.readString();
            weatherBean.low_temp = source.readString();
            weatherBean.format_date = source.readString();
            weatherBean.weather_font = source.readString();
            // readArrayList needs a class loader to recreate custom entries, which is why
            // WeatherIndexBean's loader is passed here. A non-null result is an ArrayList whatever
            // List type was written.
            weatherBean.weather_index_list = source.readArrayList(WeatherIndexBean.class.getClassLoader());
            weatherBean.image_url_list = source.readArrayList(String.class.getClassLoader());
            return weatherBean;
        }

        @Override
        public WeatherBean[] newArray(int size) {
            // Required by Parcelable.Creator for unmarshalling arrays; every slot starts as null.
            return new WeatherBean[size];
        }
    };
}
