/*
 * Response model for one route's detail: order flags, two date strings and a RouteInfoVo, on top
 * of BaseResult.
 */
package com.zenbefen.android.hz24.bus.net.data;

import com.zenbefen.android.hz24.bus.data.RouteInfoVo;
import com.zenbefen.android.hz24.net.data.BaseResult;

/**
 * 获取路线详情
 */
public class GetRouteDetailResult extends BaseResult{
	/**
	 * Stored as a String, while can_ordered beside it is an int. Callers must compare each in its
	 * own type.
	 */
	private String isordered;
	private int can_ordered;
	/**
	 * Dates are kept as raw strings, and nothing here parses or compares them.
	 */
	private String invalid_date;
	private String sys_date;
	/**
	 * Holds the route data itself, while the other fields describe ordering state.
	 */
	private RouteInfoVo routeInfo;
	
	
	public String getIsordered() {
		return isordered;
	}
	public void setIsordered(String isordered) {
		this.isordered = isordered;
	}
	public int getCan_ordered() {
		return can_ordered;
	}
	public void setCan_ordered(int can_ordered) {
		this.can_ordered = can_ordered;
	}
	public String getInvalid_date() {
		return invalid_date;
	}
	public void setInvalid_date(String invalid_date) {
		this.invalid_date = invalid_date;
	}
	public String getSys_date() {
		return sys_date;
	}
	public void setSys_date(String sys_date) {
		this.sys_date = sys_date;
	}
	public RouteInfoVo getRouteInfo() {
		return routeInfo;
	}
	public void setRouteInfo(RouteInfoVo routeInfo) {
		this.routeInfo = routeInfo;
	}
	
	
}
