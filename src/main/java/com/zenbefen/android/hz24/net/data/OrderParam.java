/*
 * Parameters for booking: user, office and affair ids as longs, with time, phone and ID card
 * number as Strings.
 */
package com.zenbefen.android.hz24.net.data;

public class OrderParam extends BaseParam {
	long user_id;
	long office_id;
	/**
	 * The field and its accessors are spelled affirs_id, so any code that maps by name must use
	 * that spelling.
	 */
	long affirs_id;
	/**
	 * time is a String with no format check.
	 */
	String time;
	String phone;
	String idcardnum;
	public String getIdcardnum() {
		return idcardnum;
	}
	public void setIdcardnum(String idcardnum) {
		this.idcardnum = idcardnum;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public long getAffirs_id() {
		return affirs_id;
	}
	public void setAffirs_id(long affirs_id) {
		this.affirs_id = affirs_id;
	}
	public long getOffice_id() {
		return office_id;
	}
	public void setOffice_id(long office_id) {
		this.office_id = office_id;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public long getUser_id() {
		return user_id;
	}
	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}
}
