package com.zenbefen.android.hz24.bus.data;

import java.util.List;

/**
 * One row of a route search: a route id, a time, both ends, a seats text, an int can_ordered and
 * the stations. Unlike in RouteInfoVo, type is a String here and can be changed through setType;
 * every other field is read-only.
 */
public class RoutesList {
    private String type;
    private int routeid;
    private String time;
    private String start;
    private String end;
    private List<StationVo> stationList;
    private int can_ordered;
    private String seats;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRouteid() {
        return routeid;
    }

    public String getTime() {
        return time;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public List<StationVo> getStationList() {
        return stationList;
    }

    public int getCan_ordered() {
        return can_ordered;
    }

    public String getSeats() {
        return seats;
    }
}
