/*
 * Read-only event record: picture, title, time, address, sponsor, cost, count and introduction,
 * plus isjoined and id. Every field, including isjoined, cost and num, is a String, so callers
 * must parse or compare text rather than use numbers or booleans.
 */
package com.zenbefen.android.hz24.data;

public class EventInfo {
    private String picurl;
    private String title;
    private String eventtime;
    private String isjoined;
    private String id;
    private String address;
    private String sponsor;
    private String cost;
    private String num;
    private String introduce;

    public String getPicurl() {
        return picurl;
    }

    public String getTitle() {
        return title;
    }

    public String getEventtime() {
        return eventtime;
    }

    public String getIsjoined() {
        return isjoined;
    }

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getCost() {
        return cost;
    }

    public String getNum() {
        return num;
    }

    public String getIntroduce() {
        return introduce;
    }
}
