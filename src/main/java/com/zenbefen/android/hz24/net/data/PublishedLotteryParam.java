/*
 * Carries one dataid String on top of BaseParam, null until setDataid is called.
 */
package com.zenbefen.android.hz24.net.data;

public class PublishedLotteryParam extends BaseParam {
	
	/**
	 * 入参
	 */
	private String dataid;

	public String getDataid() {
		return dataid;
	}

	public void setDataid(String dataid) {
		this.dataid = dataid;
	}

}
