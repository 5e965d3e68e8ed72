/*
 * Holds one int code for hiding the control bar.
 */
package com.zenbefen.android.factory.constants;

public class VodConstants {
	public static final int HIDE_CONTROLBAR = 3;//隐藏导航栏

}
