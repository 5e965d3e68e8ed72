package com.zenbefen.android.hz24.bus.data;

import java.util.ArrayList;

/**
 * Read-only details of one route: its ends, date and time, estimated time, an int price, seat
 * counts kept as strings, int type and review flags, an expiry date, a licence text and the
 * ordered stations. There are no setters, so unset strings and the station list read as null and
 * unset ints read as 0.
 */
public class RouteInfoVo {
    private int route_id;
    private String start;
    private String end;
    private String date;
    private String time;
    private String estimatedtime;
    private int price;
    private String seats;
    private String empty_seats;
    private int type;
    /**
     * An ArrayList of StationVo, which can be written to a Parcel because StationVo is Parcelable.
     */
    private ArrayList<StationVo> stationList;
    private int is_review;
    private String invalid_date;
    private String license;

    public int getRoute_id() {
        return route_id;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getEstimatedtime() {
        return estimatedtime;
    }

    public int getPrice() {
        return price;
    }

    public String getSeats() {
        return seats;
    }

    public String getEmpty_seats() {
        return empty_seats;
    }

    public int getType() {
        return type;
    }

    public ArrayList<StationVo> getStationList() {
        return stationList;
    }

    public int getIs_review() {
        return is_review;
    }

    public String getInvalid_date() {
        return invalid_date;
    }

    public String getLicense() {
        return license;
    }
}
