/*
 * Holds the string keys for video-on-demand module settings. Each value is "attrs/" followed by a
 * setting name, and callers pass that value, so the string, not the field name, decides which
 * setting is read.
 */
package com.zenbefen.android.factory.constants;

/**
 * These static final fields are set from literals, so Java copies their values into the calling
 * classes at compile time; a changed value takes effect only after those callers are recompiled.
 */
public class VodModuleData {
    public static final String COLUMNSET = "attrs/columnSet";
    public static final String shouldShowTop = "attrs/shouldShowTop";
    /**
     * The field name is upper case, but the key itself is camel case (vodDetailLineNum), so search
     * configuration by the string.
     */
    public static final String VODDETAILLINENUM = "attrs/vodDetailLineNum";//预览行数
    public static final String is_tvplay = "attrs/is_tvplay";//是否开启直播
    public static final String showColumnDetailTopView = "attrs/showColumnDetailTopView";

    public static final String showVodCommentNum = "attrs/showVodCommentNum";//是否显示评论数
    public static final String showVodPayNum = "attrs/showVodPayNum";
    public static final String listCellStyle = "attrs/listCellStyle";
    public static final String listSwitch = "attrs/listSwitch";
    public static final String audioPlayDetailStyle = "attrs/audioPlayDetailStyle";

    /**
     * Field and key spellings differ here and at isShowPlayerBarrage below: the keys use lower
     * case with underscores.
     */
    public static final String VOD_DETAIL_TYPE = "attrs/vod_detail_type";

    public static final String isShowPlayerBarrage = "attrs/is_show_player_barrage";
    public static final String live_shareCopy_prefix = "attrs/live_shareCopy_prefix";
    public static final String live_shareCopy_suffix = "attrs/live_shareCopy_suffix";
    public static final String live_shareImage_isLogo = "attrs/live_shareImage_isLogo";

    public static final String isShowCache = "attrs/isShowCache";
    public static final String isContinutyPlayVideo = "attrs/isContinutyPlayVideo";//视频播放完毕后再次点击续播
    public static final String hiddenTimeLabel = "attrs/hiddenTimeLabel";
    public static final String isGotoNewAudio = "attrs/isGotoNewAudio";//音频内容为非本app时，跳转到新页面打开
    public static final String INITIALPLAYER = "attrs/initialPlayer";//vp视频初始化播放器
    public static final String isShowKingsofScreen = "attrs/isShowKingsofScreen";//视频全屏展示
    public static final String comment_should_vote = "attrs/comment_should_vote";//视频评论显示投票
    public static final String showSuspendDate = "attrs/showSuspendDate";//悬浮区显示时间
    public static final String isAddTimeToTitle = "attrs/isAddTimeToTitle";//是否在标题后面显示发布时间
    public static final String showTodayData = "attrs/showTodayData";//是否显示今日内容
    public static final String onlyShowProgram = "attrs/onlyShowProgram";
    public static final String isShowVodSearch = "attrs/isShowVodSearch";//是否显示搜索
    public static final String imageHeightAsWidthRatio = "attrs/imageHeightAsWidthRatio";
    public static final String imageWidthAsScreenRatio = "attrs/imageWidthAsScreenRatio"; //单图图片宽度与屏幕宽度比
    public static final String isHideTimeSelector = "attrs/isHideTimeSelector";//是否隐藏时间选择条
}
