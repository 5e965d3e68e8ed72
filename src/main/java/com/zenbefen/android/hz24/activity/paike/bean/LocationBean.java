package com.zenbefen.android.hz24.activity.paike.bean;

public class LocationBean {
    private String city;
    private String address;
    private String district;
    private String longtitu;
    private String latitude;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getLongtitu() {
        return longtitu;
    }

    public void setLongtitu(String longtitu) {
        this.longtitu = longtitu;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
