/*
 * Carries a single new_password string from a response; it reads as null until set.
 */
package com.zenbefen.android.hz24.net.data;

public class GetPassWordResult extends BaseResult{
	
	private String new_password;

	public String getNew_password() {
		return new_password;
	}

	public void setNew_password(String new_password) {
		this.new_password = new_password;
	}
	

}
