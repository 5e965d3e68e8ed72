/*
 * Response model for route list requests. ViewPagerFragment3 stores its routesList directly, and a
 * null list is displayed as an empty list.
 */
package com.zenbefen.android.hz24.bus.net.data;

import com.zenbefen.android.hz24.bus.data.RoutesList;
import com.zenbefen.android.hz24.net.data.BaseResult;

import java.util.List;

/**
 * 接路线列表数据
 */
public class GetRouteListResult extends BaseResult {

	private List<RoutesList> routesList;

	public List<RoutesList> getRoutesList() {
		return routesList;
	}

	public void setRoutesList(List<RoutesList> routesList) {
		this.routesList = routesList;
	}

	
}
