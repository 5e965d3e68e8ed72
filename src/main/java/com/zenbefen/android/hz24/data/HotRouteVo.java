/*
 * Route entry with an int route_id, which has a setter, and read-only time, start, end and type
 * Strings; type is text here, unlike the int types elsewhere.
 */
package com.zenbefen.android.hz24.data;

public class HotRouteVo {
    private int route_id;
    private String time;
    private String start;
    private String end;
    private String type;

    public int getRoute_id() {
        return route_id;
    }

    public void setRoute_id(int route_id) {
        this.route_id = route_id;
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

    public String getType() {
        return type;
    }
}
