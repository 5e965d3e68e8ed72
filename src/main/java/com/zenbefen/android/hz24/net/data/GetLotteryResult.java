/*
 * Carries a page flag string and a list of FavTimeInfo entries from a response; both are stored
 * and returned unchanged and read as null until set.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.FavTimeInfo;

import java.util.List;

@SuppressWarnings("serial")
public class GetLotteryResult extends BaseResult{

	private String pageflg;

	private List<FavTimeInfo> favtimelist;

	public String getPageflg() {
		return pageflg;
	}

	public void setPageflg(String pageflg) {
		this.pageflg = pageflg;
	}

	public List<FavTimeInfo> getFavtimelist() {
		return favtimelist;
	}

	public void setFavtimelist(List<FavTimeInfo> favtimelist) {
		this.favtimelist = favtimelist;
	}
	

}
