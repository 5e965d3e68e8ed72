/*
 * Holds two int values, status and prenum, each read and written as given with no range check.
 */
package com.zenbefen.android.hz24.net.data;

public class ThingsStatesResult extends BaseResult {
	int status;
	int prenum;

	public int getPrenum() {
		return prenum;
	}

	public void setPrenum(int prenum) {
		this.prenum = prenum;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
