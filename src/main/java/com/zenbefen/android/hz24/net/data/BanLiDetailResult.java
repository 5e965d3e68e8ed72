/*
 * Response type that adds mainlist, a list of service office entries, to BaseResult. Each Mainlist
 * entry holds two ids, a name, phone, address, opening hours, a time it was added and coordinates.
 * Every field is a String, including the numbers, so callers must parse any value they use as a
 * number.
 */
package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class BanLiDetailResult extends BaseResult {


    /*"mainlist":[
            {    "t_affairs_office_category_id", "t_affairs_office_main_id",   "service_name":"玉环市XXX办事处",
"longitude":"114.226696",
        "latitude":"25.395445",
        "address":"申城街道XXX路XXX号",
        "run_time":"周一至周五",
        "add_time":"2017-11-12 00:00:00"
         } */
    private List<Mainlist> mainlist;

    public List<Mainlist> getMainlist() {
        return mainlist;
    }

    public void setMainlist(List<Mainlist> mainlist) {
        this.mainlist = mainlist;
    }

    /**
     * Mainlist is an inner, not static, class, so each instance is tied to an enclosing
     * BanLiDetailResult; code outside needs outer.new Mainlist() to make one.
     */
    public class Mainlist {
        /**
         * Both ids are held as Strings, although the sample comment lists them only as bare keys.
         */
        private String t_affairs_office_main_id;

        public String getT_affairs_office_main_id() {
            return t_affairs_office_main_id;
        }

        public void setT_affairs_office_main_id(String t_affairs_office_main_id) {
            this.t_affairs_office_main_id = t_affairs_office_main_id;
        }

        public String getT_affairs_office_category_id() {
            return t_affairs_office_category_id;
        }

        public void setT_affairs_office_category_id(String t_affairs_office_category_id) {
            this.t_affairs_office_category_id = t_affairs_office_category_id;
        }

        private String t_affairs_office_category_id;

        /**
         * Held as text, for example "114.226696"; Double.parseDouble is needed before using it as
         * a coordinate.
         */
        private String longitude;

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        /**
         * Latitude is text too, like longitude, and both must be parsed before any map or distance
         * use.
         */
        private String latitude;

        private String service_name;
        /**
         * tel is not in the sample above but is part of each entry.
         */
        private String tel;
        private String address;
        /**
         * run_time is free text, such as a weekday range, and is not parsed.
         */
        private String run_time;

        /**
         * Kept as text in the sample's date-time form rather than as a time type.
         */
        private String add_time;

        public String getService_name() {
            return service_name;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getRun_time() {
            return run_time;
        }

        public void setRun_time(String run_time) {
            this.run_time = run_time;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }
}
