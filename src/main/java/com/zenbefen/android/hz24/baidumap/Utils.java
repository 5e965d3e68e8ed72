/*
 * Holds shared constants: a public, non-final float array and the string codes for three map
 * coordinate types.
 */
package com.zenbefen.android.hz24.baidumap;

public class Utils {

	public static float EARTH_WEIGHT[] = { 0.1f, 0.2f, 0.4f, 0.6f, 0.8f };

	/**
	 * 坐标类型：百度经纬度坐标、国测局（GCJ-02）坐标、百度墨卡托坐标
	 */
	public static final String CoorType_BD09LL = "bd09ll";
	public static final String CoorType_GCJ02 = "gcj02";
	public static final String CoorType_BD09MC = "bd09";
}
