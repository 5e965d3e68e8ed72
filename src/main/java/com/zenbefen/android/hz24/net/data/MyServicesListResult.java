/*
 * Wraps the list of ServicesVo entries, under the name orderList, for a services-list response.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.ServicesVo;

import java.util.List;

public class MyServicesListResult extends BaseResult {
	List<ServicesVo> orderList;

	public List<ServicesVo> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<ServicesVo> orderList) {
		this.orderList = orderList;
	}

}
