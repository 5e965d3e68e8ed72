/*
 * Returns an updated portrait URL, the user as a UserInfo, and an errmessage String; each is a
 * plain reference, null until its setter runs.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.UserInfo;

public class UpDateResult extends BaseResult {
	private String portraiturl;
	private UserInfo user;
	public String getPortraiturl() {
		return portraiturl;
	}

	public void setPortraiturl(String portraiturl) {
		this.portraiturl = portraiturl;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	private String errmessage;

	public String getErrmessage() {
		return errmessage;
	}

	public void setErrmessage(String errmessage) {
		this.errmessage = errmessage;
	}

}
