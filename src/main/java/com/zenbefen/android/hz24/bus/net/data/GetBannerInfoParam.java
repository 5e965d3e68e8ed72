/*
 * Request parameters on top of BaseParam, adding one integer banner id.
 */
package com.zenbefen.android.hz24.bus.net.data;

import com.zenbefen.android.hz24.net.data.BaseParam;

/**
 * 获取banner数据
 */
public class GetBannerInfoParam extends BaseParam {

	private int banner_id;

	public int getBanner_id() {
		return banner_id;
	}

	public void setBanner_id(int banner_id) {
		this.banner_id = banner_id;
	}

}
