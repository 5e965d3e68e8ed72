package com.zenbefen.android.hz24.bus.net.data;

import com.zenbefen.android.hz24.net.data.BaseParam;

/**
 * Request for one route's details by int route id and int user id; only route_id can be read back,
 * and user_id is write-only here.
 */
public class GetRouteDetailParam extends BaseParam {
    private int route_id;
    private int user_id;

    public int getRoute_id() {
        return route_id;
    }

    public void setRoute_id(int route_id) {
        this.route_id = route_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
