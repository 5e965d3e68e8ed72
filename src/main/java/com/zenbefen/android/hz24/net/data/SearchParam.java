/*
 * Search parameters: affair and user ids, keywords and a bmmc_danwei value, all Strings and all
 * null until set.
 */
package com.zenbefen.android.hz24.net.data;

public class SearchParam extends BaseParam {

	// 参数
	String affair_id;
	String user_id;
	String keywords;
	/**
	 * bmmc_danwei sits alongside keywords; this class applies no rule about which must be filled.
	 */
	String bmmc_danwei;

	public String getBmmc_danwei() {
		return bmmc_danwei;
	}

	public void setBmmc_danwei(String bmmc_danwei) {
		this.bmmc_danwei = bmmc_danwei;
	}

	public String getAffair_id() {
		return affair_id;
	}

	public void setAffair_id(String affair_id) {
		this.affair_id = affair_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

}
