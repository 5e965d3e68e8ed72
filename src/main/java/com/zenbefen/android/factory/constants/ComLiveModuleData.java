/*
 * Holds attribute paths for the live-interactive module, each under attrs/CompLiveInteractive/.
 * isShowOrderButton and isShowClickNum are different strings from LiveModuleData's similar keys,
 * which sit directly under attrs/, so the two classes name different settings.
 */
package com.zenbefen.android.factory.constants;

public class ComLiveModuleData {
    public static final String ColumnContent = "attrs/CompLiveInteractive/liveInteractiveColumnContent";
    public static final String isShowOrderButton = "attrs/CompLiveInteractive/isShowOrderButton";
    public static final String audioBackGround = "attrs/CompLiveInteractive/audioBackGround";
    public static final String columnItemCorner = "attrs/CompLiveInteractive/columnItemCorner";
    public static final String columnItemBorderColor = "attrs/CompLiveInteractive/columnItemBorderColor";
    public static final String columnItemNormalBackcolor = "attrs/CompLiveInteractive/columnItemNormalBackcolor";
    public static final String startToday = "attrs/CompLiveInteractive/startToday";//开始日期
    public static final String isShowClickNum = "attrs/CompLiveInteractive/isShowClickNum";
}
