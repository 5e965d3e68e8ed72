/*
 * Holds a province's name and its CityModel list, the top of the province, city and district tree;
 * the list stays null until setCityList is called.
 */
package com.zenbefen.android.factory.address;

import java.util.List;

/**
 * A province of the address picker with its cities.
 */
public class ProvinceModel {
    private String name;
    private List<CityModel> cityList;

    public ProvinceModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
