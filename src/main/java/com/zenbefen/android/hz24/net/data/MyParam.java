/*
 * Parameters pairing a user and an affair, both as long ids, with a barcode String.
 */
package com.zenbefen.android.hz24.net.data;

public class MyParam extends BaseParam {

	// 参数
	long user_id;
	/**
	 * Longs default to 0 when unset, so an unset id looks the same as a real id of 0.
	 */
	long affair_id;
	String barcode;

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public long getAffair_id() {
		return affair_id;
	}

	public void setAffair_id(long affair_id) {
		this.affair_id = affair_id;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

}
