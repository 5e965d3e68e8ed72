/*
 * Carries a list of MerchantBargainVo entries from a response.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.MerchantBargainVo;

import java.util.ArrayList;
import java.util.List;

public class GetMerchantListResult extends BaseResult{

	/**
	 * Starts empty, so reads before any set return no items instead of null; setDataList can still
	 * store null.
	 */
	private List<MerchantBargainVo> dataList=new ArrayList<MerchantBargainVo>();

	public List<MerchantBargainVo> getDataList() {
		return dataList;
	}

	public void setDataList(List<MerchantBargainVo> dataList) {
		this.dataList = dataList;
	}
	
	
}
