// Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search, not served): a search service with no
// server here, so this is a plain stand-in; a place found by a search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String uid;
    public String address;
    public String city;
    public LatLng location;
}
