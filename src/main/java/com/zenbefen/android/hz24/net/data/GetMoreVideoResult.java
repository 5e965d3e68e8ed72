/*
 * Carries a list of HomeHotVideoVo entries from a response; the list is stored and returned as
 * given and is null until set.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.HomeHotVideoVo;

import java.util.List;

public class GetMoreVideoResult extends BaseResult{

	private List<HomeHotVideoVo> morevideolist;

	public List<HomeHotVideoVo> getMorevideolist() {
		return morevideolist;
	}

	public void setMorevideolist(List<HomeHotVideoVo> morevideolist) {
		this.morevideolist = morevideolist;
	}
	
}
