/*
 * Holds one attrs config key that controls whether an entry is shown.
 */
package com.zenbefen.android.factory.constants;

public class PresentModuleData {

    //是否显示全民营销   "0"隐藏 否则显示
    public static final String IS_OPEN_ALLIN = "attrs/isOpenAllin";


}
