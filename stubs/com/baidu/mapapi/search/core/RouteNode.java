// Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search, not served): a search service with no
// server here, so this is a plain stand-in; a point of a route.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {
    private LatLng location;

    public LatLng getLocation() {
        return location;
    }
}
