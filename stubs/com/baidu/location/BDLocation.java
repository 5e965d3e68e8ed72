// Stand-in for the Baidu Location SDK (com.baidu.location, not served): location is a device service,
// so this is a plain stand-in that gets no fix; a position fix as the SDK would report it. None is made
// here: only a test builds one (the setters) and gives it to LocationClient.setLocationForTest.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    private double latitude;
    private double longitude;
    private float radius;
    private String addrStr;
    private String province;
    private String city;
    private String district;
    private String street;
    private Address address;
    private List<Poi> poiList;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public Address getAddress() {
        return address;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }

    // ---- tests only: building the fix given to LocationClient.setLocationForTest ----

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
        this.address = new Address(addrStr, district);
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
        this.address = new Address(addrStr, district);
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
