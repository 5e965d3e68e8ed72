/*
 * Carries three request values, user id, lottery id and page, all held as strings, on top of the
 * base parameter type.
 */
package com.zenbefen.android.hz24.net.data;

public class GetLotteryParam extends BaseParam {
	
    private String userid;
	
	private String lotteryid;
	
	private String page;

	public String getUserid() {
		return userid;
	}
	
	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getLotteryid() {
		return lotteryid;
	}

	public void setLotteryid(String lotteryid) {
		this.lotteryid = lotteryid;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}
	
	
}
