/*
 * Carries the service_list of AdvertisementVo entries from a response; the list is returned as
 * stored and is null until set.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.AdvertisementVo;

import java.util.List;

public class GetServiceDataResult extends BaseResult {

	private List<AdvertisementVo> service_list;

	public List<AdvertisementVo> getService_list() {
		return service_list;
	}

	public void setService_list(List<AdvertisementVo> service_list) {
		this.service_list = service_list;
	}

}
