/*
 * Holds attribute paths for live and channel module settings, mostly under attrs/ with one under
 * colorScheme/, plus the plain values used in the column set. isShowOrderButton and showClickNum
 * here are direct attrs/ paths, different from ComLiveModuleData's keys under
 * attrs/CompLiveInteractive/.
 */
package com.zenbefen.android.factory.constants;

public class LiveModuleData {




    //底部 tab 是否显示二级缓存
    public static final String isShowCache = "attrs/isShowCache";
    public static final String initialPlayer = "attrs/initialPlayer";
    public static final String liveDetailStyle = "attrs/liveDetailStyle";
    public static final String channelShowPlayingIcon = "attrs/channelShowPlayingIcon";
    /**
     * The value, isRequestColumnName, differs from the constant name.
     */
    public static final String request_column_name = "attrs/isRequestColumnName";//是否使用column接口名称
    public static final String isShowLeftColumn = "attrs/isShowLeftColumn";//是否横屏显示左侧栏目
    public static final String showProgramListTag = "attrs/showProgramListTag";//是否显示节目单标签
    public static final String audioPlayerScale = "attrs/audioPlayerScale";//音频封面占比 (0.0-1.0)
    public static final String listBackground = "attrs/listBackground";//列表背景
    public static final String canSeeBack = "attrs/canSeeBack"; //直播可回看
    public static final String playBackHidderSeekBar = "attrs/playBackHidderSeekBar"; //直播回看隐藏控制栏
    public static final String goToVodDetailUrl = "attrs/goToVodDetailUrl";//节目点播 跳转url
    public static final String showDate = "attrs/showDate";//是否显示日期
    public static final String showWeek = "attrs/showWeek";//是否显示星期
    public static final String isShowOrderButton = "attrs/isShowOrderButton";//右侧任务中心+预约按钮
    public static final String hiddenProgramTime = "attrs/hiddenProgramTime";//是否隐藏节目的时间轴。true为隐藏。
    public static final String isInteract = "attrs/isInteract";//是否支持直播互动列表
    public static final String showClickNum = "attrs/showClickNum";//是否显示时移点击量;
    public static final String showNavBar = "attrs/showNavBar";//是否显示云课堂顶部导航栏;
    public static final String channelPicShowCircles = "attrs/channelPicShowCircles";//频道列表是否显示播放标识圆圈（圆圈包含opacaty，需要灵活设置展示效果）;
    /**
     * The only key rooted at colorScheme/ rather than attrs/.
     */
    public static final String colorScheme_main = "colorScheme/main";//播放中图标颜色

    /**
     * These are attrs/ forms of the three share keys that ComLiveApi holds as bare names, so the
     * two sets are different strings.
     */
    public static final String live_shareCopy_prefix = "attrs/live_shareCopy_prefix";
    public static final String live_shareCopy_suffix = "attrs/live_shareCopy_suffix";
    public static final String live_shareImage_isLogo = "attrs/live_shareImage_isLogo";
    //首页右上角的展示内容
    public static final String home_header_mark_background_color = "attrs/headerMarkBackgroundColor";// 样式2的背景颜色

    // 首页 - 倒数栏目列表
    public static final String columnSet = "attrs/columnSet";
    /**
     * The five COLUMNSET values are plain names, not paths like the columnSet key above.
     */
    public static final String COLUMNSET_IMPRESARIO = "impresario";        // 制作人
    public static final String COLUMNSET_CHAT = "chat";        // 评论
    /**
     * These are the same strings as LiveApi.PROGRAM and LiveApi.CHANNEL, and equal strings compare
     * equal whichever constant produced them.
     */
    public static final String COLUMNSET_PROGRAM = "program";        //节目名称
    public static final String COLUMNSET_CHANNEL = "channel"; // 频道
    public static final String COLUMNSET_NOTICE = "notice"; // 简介
}
