// Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search, not served): a search service with no
// server here, so this is a plain stand-in; the address of a position (never delivered here).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    private List<PoiInfo> poiList;

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
