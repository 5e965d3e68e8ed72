// Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search, not served): a search service with no
// server here, so this is a plain stand-in; a place search that has no server to ask,
// so it accepts each search and delivers no result.
package com.baidu.mapapi.search.poi;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Accepted; no result comes. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
