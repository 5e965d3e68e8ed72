/*
 * Carries a verification check: the random code, the code the user typed and the phone number, all
 * Strings; this class only stores them and does no comparison.
 */
package com.zenbefen.android.hz24.net.data;

public class VcodeParams extends BaseParam {

	/**
	 * 验证码随机数
	 */
	String randomCode;
	/**
	 * 用户输入的验证码
	 */
	String inputCode;
	/**
	 * 用户输入的手机号
	 */
	String phone;

	public String getRandomCode() {
		return randomCode;
	}

	public void setRandomCode(String randomCode) {
		this.randomCode = randomCode;
	}

	public String getInputCode() {
		return inputCode;
	}

	public void setInputCode(String inputCode) {
		this.inputCode = inputCode;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
