/*
 * Carries a single office_id, as a String, on top of BaseParam.
 */
package com.zenbefen.android.hz24.net.data;

public class MyOfficeParams extends BaseParam {

	String office_id;

	public String getOffice_id() {
		return office_id;
	}

	public void setOffice_id(String office_id) {
		this.office_id = office_id;
	}
}
