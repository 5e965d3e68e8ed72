// Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search, not served): a search service with no
// server here, so this is a plain stand-in; a route planner that has no server to ask,
// so it accepts each request and delivers no plan.
package com.baidu.mapapi.search.route;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** Accepted; no plan comes. */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
