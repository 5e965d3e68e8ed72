/*
 * Holds a city's name and its list of DistrictModel entries, the middle level of a province, city
 * and district tree; both fields stay null until set.
 */
package com.zenbefen.android.factory.address;

import java.util.List;

/**
 * A city of the address picker with its districts.
 */
public class CityModel {
    private String name;
    private List<DistrictModel> districtList;

    public CityModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }
}
