/*
 * Holds the string keys for web module settings. The first five values carry the "attrs/" prefix
 * and the rest are bare names.
 */
package com.zenbefen.android.factory.constants;

public class WebModuleData {
    public static final String embeddedPaymentApi = "attrs/embeddedpaymentapi";
    public static final String isTabChangeGoBack = "attrs/isTabChangeGoBack";//是否切换tab后返回本tab后，立刻前进与刷新，避免白屏
    public static final String webRefreshMarginBottom = "attrs/webRefreshMarginBottom";
    public static final String navigate = "attrs/navigate";
    public static final String navCloseImageBtnOnRight = "attrs/navCloseImageBtnOnRight";//网页关闭按钮在右侧
    /**
     * This is the only field here that is not final, so it can be reassigned at run time and
     * callers read its current value rather than a copy made at compile time.
     */
    public static String webForcedShowShareBtn = "webForcedShowShareBtn";
    public static final String camera_tip = "camera_tip";

    public static final String show_localVideo = "show_localVideo";

    public static final String recordingModel = "recordingModel";
    public static final String videoMinDuration = "videoMinDuration";
    public static final String videoMaxDuration = "videoMaxDuration";
}
