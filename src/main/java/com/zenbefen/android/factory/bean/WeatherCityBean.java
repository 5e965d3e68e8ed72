/*
 * Describes one city entry with an int id and four strings for name, position, temperature and
 * image, each exposed through an unchecked getter and setter; id reads 0 until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class WeatherCityBean implements Serializable {

    private int id;
    private String city_name;
    private String position;
    /**
     * city_temp is text, not a number, so any arithmetic or comparison on it needs the caller to
     * parse it, and nothing here keeps it numeric.
     */
    private String city_temp;
    private String city_img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCity_temp() {
        return city_temp;
    }

    public void setCity_temp(String city_temp) {
        this.city_temp = city_temp;
    }

    public String getCity_img() {
        return city_img;
    }

    public void setCity_img(String city_img) {
        this.city_img = city_img;
    }
}
