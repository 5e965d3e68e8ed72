/*
 * Holds an androidUDID set by the caller and two fixed values, deviceType and channel, both "0";
 * it does not extend BaseParam.
 */
package com.zenbefen.android.hz24.net.data;

public class WanPuParam {

	private String androidUDID;
	/**
	 * Final with no setter, so every instance reports "0".
	 */
	private final String deviceType = "0";
	private final String channel = "0";

	public WanPuParam() {
	}

	public String getAndroidUDID() {
		return androidUDID;
	}

	public void setAndroidUDID(String androidUDID) {
		this.androidUDID = androidUDID;
	}

	public String getChannel() {
		return channel;
	}

	public String getDeviceType() {
		return deviceType;
	}

	@Override
	public String toString() {
		return "WanPuParam [androidUDID=" + androidUDID + ", deviceType="
				+ deviceType + ", channel=" + channel + "]";
	}

}
