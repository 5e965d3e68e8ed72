/*
 * Response holder with one member, a List whose element type is RouteSearchList; the getter
 * returns null until the setter runs.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.RouteSearchList;

import java.util.List;

/**
 * 说明：搜索路线的结果
 */
public class RouteSearchResult extends BaseResult {

    /**
     * 搜索到的路线列表
     */
    private List<RouteSearchList> routeSearchList;

    public List<RouteSearchList> getRouteSearchList() {
        return routeSearchList;
    }

    public void setRouteSearchList(List<RouteSearchList> routeSearchList) {
        this.routeSearchList = routeSearchList;
    }
}
