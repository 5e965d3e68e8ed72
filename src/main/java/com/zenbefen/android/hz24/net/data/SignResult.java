/*
 * Returns the sign-in outcome as a consecutive-day count and a signinstr text; an unset count
 * reads 0 and an unset text reads null.
 */
package com.zenbefen.android.hz24.net.data;

public class SignResult extends BaseResult {
	
	private int consecutivedays;
	private String signinstr;
	
	public int getConsecutivedays() {
		return consecutivedays;
	}
	public void setConsecutivedays(int consecutivedays) {
		this.consecutivedays = consecutivedays;
	}
	public String getSigninstr() {
		return signinstr;
	}
	public void setSigninstr(String signinstr) {
		this.signinstr = signinstr;
	}
	
	
}
