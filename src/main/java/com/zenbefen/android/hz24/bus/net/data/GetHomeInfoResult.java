/*
 * Response model for home screen data with four lists: hotinvented routes, banners, hot routes and
 * routes. It extends BaseResult for the common result fields.
 */
package com.zenbefen.android.hz24.bus.net.data;

import com.zenbefen.android.hz24.data.BannerVo;
import com.zenbefen.android.hz24.data.HotRouteVo;
import com.zenbefen.android.hz24.data.RoutesVo;
import com.zenbefen.android.hz24.net.data.BaseResult;

import java.util.List;

/**
 * 接收首页数据
 */
public class GetHomeInfoResult extends BaseResult {
	/**
	 * Has the same RoutesVo element type as routesList but is a separate list with its own getter
	 * and setter.
	 */
	private List<RoutesVo> hotinventedList;
	private List<BannerVo> bannerList;
	/**
	 * Uses HotRouteVo rather than RoutesVo, unlike the other two route lists.
	 */
	private List<HotRouteVo> hotRouteList;
	private List<RoutesVo> routesList;
	
	public List<RoutesVo> getHotinventedList() {
		return hotinventedList;
	}

	public void setHotinventedList(List<RoutesVo> hotinventedList) {
		this.hotinventedList = hotinventedList;
	}
	
	/**
	 * Returns the stored reference directly, so changes through it affect this object's list.
	 */
	public List<BannerVo> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<BannerVo> bannerList) {
		this.bannerList = bannerList;
	}

	public List<HotRouteVo> getHotRouteList() {
		return hotRouteList;
	}

	public void setHotRouteList(List<HotRouteVo> hotRouteList) {
		this.hotRouteList = hotRouteList;
	}

	public List<RoutesVo> getRoutesList() {
		return routesList;
	}

	public void setRoutesList(List<RoutesVo> routesList) {
		this.routesList = routesList;
	}
	
}
