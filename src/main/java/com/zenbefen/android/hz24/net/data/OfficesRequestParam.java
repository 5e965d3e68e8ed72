/*
 * Office lookup request with a latitude, a longitude and an int rangel. Only the coordinates can
 * be read back.
 */
package com.zenbefen.android.hz24.net.data;

public class OfficesRequestParam extends BaseParam {
    private double latitude;
    private double longitude;
    /**
     * rangel stays 0 unless setRangel is called.
     */
    private int rangel;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRangel(int rangel) {
        this.rangel = rangel;
    }
}
