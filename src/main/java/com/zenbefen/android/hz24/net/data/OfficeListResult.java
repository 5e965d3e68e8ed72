/*
 * Office list response. Each OfficeListVo carries a name, distance, address, phone, intro, id and
 * coordinates.
 */
package com.zenbefen.android.hz24.net.data;

import java.io.Serializable;
import java.util.List;

public class OfficeListResult extends BaseResult {
    private List<OfficeListVo> officeList;

    public List<OfficeListVo> getOfficeList() {
        return officeList;
    }

    /**
     * Implements Serializable, so an entry can be stored or passed wherever Java serialization is
     * accepted.
     */
    public static class OfficeListVo implements Serializable {
        private String name;
        /**
         * distance is a String, so sorting by it compares text: "10" sorts before "9".
         */
        private String distance;
        private String address;
        private String phone;
        private String intro;
        private int id;
        /**
         * latitude and longitude are the only writable fields, so callers can overwrite the
         * coordinates after decoding. Unset, they read 0.0.
         */
        private double latitude;
        private double longitude;

        public String getName() {
            return name;
        }

        public String getDistance() {
            return distance;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getIntro() {
            return intro;
        }

        public int getId() {
            return id;
        }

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
    }
}
