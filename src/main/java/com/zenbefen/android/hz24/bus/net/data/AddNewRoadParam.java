/*
 * Request body for proposing a new route. It carries start and end names with their coordinates as
 * strings, up to five name and phone pairs, an outbound time, a return time and a user id. It
 * extends BaseParam and has setters only, so the caller writes every value and nothing in the
 * class reads them back.
 */
package com.zenbefen.android.hz24.bus.net.data;

import com.zenbefen.android.hz24.net.data.BaseParam;

public class AddNewRoadParam extends BaseParam {
    private String start;
    private String end;
    private String start_latitude;
    private String start_longitude;
    private String end_latitude;
    private String end_longitude;
    /**
     * Passengers go into five fixed name and phone slots instead of a list. A slot left unset
     * stays null, so the number of filled pairs depends only on what the caller sets.
     */
    private String name1;
    private String phone_number1;
    private String name2;
    private String phone_number2;
    private String name3;
    private String phone_number3;
    private String name4;
    private String phone_number4;
    private String name5;
    private String phone_number5;
    /**
     * time and back_time are free strings; the class checks neither their format nor their order.
     */
    private String time;
    private String back_time;
    /**
     * The user id is a String here, while GetMyRoutsParam and GetRouteDetailParam take it as an
     * int.
     */
    private String user_id;

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setStart_latitude(String start_latitude) {
        this.start_latitude = start_latitude;
    }

    public void setStart_longitude(String start_longitude) {
        this.start_longitude = start_longitude;
    }

    public void setEnd_latitude(String end_latitude) {
        this.end_latitude = end_latitude;
    }

    public void setEnd_longitude(String end_longitude) {
        this.end_longitude = end_longitude;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public void setPhone_number1(String phone_number1) {
        this.phone_number1 = phone_number1;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public void setPhone_number2(String phone_number2) {
        this.phone_number2 = phone_number2;
    }

    public void setName3(String name3) {
        this.name3 = name3;
    }

    public void setPhone_number3(String phone_number3) {
        this.phone_number3 = phone_number3;
    }

    public void setName4(String name4) {
        this.name4 = name4;
    }

    public void setPhone_number4(String phone_number4) {
        this.phone_number4 = phone_number4;
    }

    public void setName5(String name5) {
        this.name5 = name5;
    }

    public void setPhone_number5(String phone_number5) {
        this.phone_number5 = phone_number5;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setBack_time(String back_time) {
        this.back_time = back_time;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
