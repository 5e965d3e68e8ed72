/*
 * Carries a place (province, city, district, address and the two coordinates) as a Parcelable, so
 * it can travel in an Intent or Bundle. writeToParcel and the Parcel constructor handle the six
 * fields in one fixed order. CREATOR is what the platform calls to rebuild an instance from a
 * Parcel, so these three pieces must change together. The setters and the no-argument constructor
 * are the other way to fill it.
 */
package com.zenbefen.android.hz24.activity.paike.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationBean implements Parcelable {
    private String city;
    private String address;
    private String district;
    private double longtitu;
    private double latitude;
    private String province;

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

    public double getLongtitu() {
        return longtitu;
    }

    public void setLongtitu(double longtitu) {
        this.longtitu = longtitu;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public LocationBean() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote: city, address, district, longtitu,
     * latitude, province. Reordering either side shifts every later value, so a string would be
     * read where a double was written.
     */
    protected LocationBean(Parcel in) {
        city = in.readString();
        address = in.readString();
        district = in.readString();
        longtitu = in.readDouble();
        latitude = in.readDouble();
        province = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeString(address);
        dest.writeString(district);
        dest.writeDouble(longtitu);
        dest.writeDouble(latitude);
        dest.writeString(province);
    }

    /**
     * The platform finds this public static field by name when unmarshalling; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel in) {
            return new LocationBean(in);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };
}
