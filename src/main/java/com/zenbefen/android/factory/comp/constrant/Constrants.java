/*
 * String values matched against ActivityPutInfo fields: entry show types pick the view style in
 * ActivityPutFactory, and show types pick dialog or navigation in DefaultClickAction.
 */
package com.zenbefen.android.factory.comp.constrant;

/**
 * 常量
 */
public class Constrants {

    public static final String ENTRY_SHOW_TYPE_INSCREEN="in_screen";
    public static final String ENTRY_SHOW_TYPE_SUSPENSION="suspension";

    /* 点击后跳转弹窗样式 */
    public static final String SHOW_TYPE_ALERT="alert";
    public static final String SHOW_TYPE_JUMP="jump";
    /**
     * Intent extra name carrying the link into WebViewDialogActivity.
     */
    public static final String KEY_ALERT_LINK="key_alert_link";


    public enum SCENE{
        launch,    // 欢迎页
        hotlive,   // 热门直播
        news,      // 新闻列表
        vod,       // 点播
        live,      // 直播
        tuji,      // 图集列表
        special,   // 专题
        cloud_live,
    }


    /* 红包默认文案 */
    public static final String DEFAULT_RPIZE_BRIEF="哇哦，抢到红包了";


}
