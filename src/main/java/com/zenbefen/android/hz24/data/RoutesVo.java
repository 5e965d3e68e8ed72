/*
 * Holds one route: an int id, an int can_ordered value, time and seats as strings, start and end
 * strings, and a list of StationVo. Only route_id can be reset.
 */
package com.zenbefen.android.hz24.data;

import com.zenbefen.android.hz24.bus.data.StationVo;
import java.util.List;

public class RoutesVo {
    private int route_id;
    /**
     * An int rather than a boolean; no meaning for its values is fixed here.
     */
    private int can_ordered;
    private String time;
    /**
     * A String, so any numeric use needs parsing by the reader.
     */
    private String seats;
    private String start;
    private String end;
    private List<StationVo> stationList;

    public int getRoute_id() {
        return route_id;
    }

    public void setRoute_id(int route_id) {
        this.route_id = route_id;
    }

    public int getCan_ordered() {
        return can_ordered;
    }

    public String getTime() {
        return time;
    }

    public String getSeats() {
        return seats;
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
}
