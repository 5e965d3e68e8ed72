/*
 * Holds key strings as static final literals, each a compile-time constant copied into callers at
 * build time. All values from the first field to the last start with "attrs/" followed by a key
 * name. In many entries that key name differs from the Java field name in case, word order or
 * spelling, so it is the value text that any comparison or lookup must match. Keys with similar
 * names or notes are still separate strings, and no constant here is built from another.
 */
package com.zenbefen.android.factory.constants;

/**
 * A static field declared here with the same name as one in ModuleData hides that one when it is
 * read through SpotModuleData.
 */
public class SpotModuleData extends ModuleData {
    //相关属性
    public static final String show_watcher_count = "attrs/showWatcherCount"; // 显示在线人数
    public static final String spot_detail_show_name = "attrs/spot_detail_show_name";// 直播间标题是否显示用户名
    /**
     * sequence_live and contenSortType both note 1 for forward order and 0 for reverse, but they
     * are two separate keys with separate values.
     */
    public static final String sequence_live = "attrs/sequence_live"; // 0为降序，1为顺序
    /**
     * The field name drops a letter that the value keeps: the key is spelled "contentSortType".
     */
    public static final String contenSortType = "attrs/contentSortType";//1是正序 0是逆序
    public static final String newSpotCameraBgColor = "attrs/newSpotCameraBgColor";//新视频直播间摄像机左上角颜色
    public static final String newSpotTextColor = "attrs/newSpotTextColor";//新视频直播间摄像机文字颜色
    public static final String newSpotCommentBgColor = "attrs/newSpotCommentBgColor";//新视频直播间底部文字背景颜色
    public static final String newSpotCommentColor = "attrs/newSpotCommentColor";//新视频直播间底部文字颜色
    public static final String newSpotChatBgColor = "attrs/newSpotChatBgColor";//新视频直播间开启聊天背景颜色
    public static final String newSpotDetailConfigTitle = "attrs/newSpotDetailConfigTitle";  //新视频直播间配置文字
    public static final String newSpotChatOrder = "attrs/newSpotChatOrder";  //新视频直播间聊天排序开关
    public static final String isExistShakeGift = "attrs/isExistShakeGift"; // 是否支持摇一摇
    public static final String isShowReward = "attrs/isShowReward";// 是否显示打赏
    public static final String isShowSearch = "attrs/isShowSearch"; //是否显示搜索
    public static final String isShowRecharge = "attrs/isShowRecharge"; //是否显示充值
    public static final String isShowVisitNum = "attrs/isShowVisitNum"; //是否显示直播间人数
    public static final String isShowChat = "attrs/isShowChat"; //是否开启聊天(文字or语音直播间)
    public static final String recordIsRepeat = "attrs/recordIsRepeat";//录播内容是否循环播放
    /**
     * The value uses snake_case "is_show_player_barrage", while the field name is camelCase.
     */
    public static final String isShowPlayerBarrage = "attrs/is_show_player_barrage";//  视频直播间播放中是否显示弹幕
    public static final String is_show_toolbar_share_btn = "attrs/is_show_toolbar_share_btn";//视频直播间预览是否显示分享按钮
    public static final String isShowLiveType = "attrs/isShowLiveType";//是否显示无优先级、最低优先级按钮
    public static final String isHavePusherSelection = "attrs/isHavePusherSelection";//是否显示取流地址选择按钮
    public static final String isOpenShare = "attrs/isOpenShare";//直播中心开启分享
    public static final String isHiddenCommentView = "attrs/isHiddenCommentView";// 是否隐藏评论
    public static final String isShowEditButton = "attrs/isShowEditButton"; // 是否显示编辑直播按钮
    public static final String isShowCorrelationVideo = "attrs/isShowCorrelationVideo";//是否显示相关视频
    public static final String rightTabBtnDisplayStyle = "attrs/rightTabBtnDisplayStyle";//是否显示右侧tab按钮信息
    public static final String shareTitleIsShowStatus = "attrs/shareTitleIsShowStatus";
    /**
     * The key reorders the words as "spot_share_suffix_first" and adds a "spot_" prefix the field
     * name lacks.
     */
    public static final String shareFirstSuffix = "attrs/spot_share_suffix_first";
    public static final String liveColumnsType = "attrs/liveColumnsType";
    public static final String liveInteractionTitles = "attrs/liveInteractionTitles";
    public static final String spotReport = "attrs/spotReport";
    public static final String spotListPicScale = "attrs/spotListPicScale";
    public static final String isPersistFloat = "attrs/isPersistFloat";
    public static final String isTextAndLiveDetail = "attrs/isTextAndLiveDetail";
    public static final String isHideReportButton = "attrs/isHideReportButton";
    public static final String isShowBootomReport = "attrs/isShowBootomReport";
    public static final String reportIsNeedPermission = "attrs/reportIsNeedPermission";
    public static final String showMask = "attrs/showMask";//用户自定义，0为不显示，非零显示遮罩透明度，如90%不透明就填10(新)
    public static final String list_style = "attrs/list_style"; //指定直播列表样式
    public static final String tuwenol_should_establish = "attrs/tuwenol_should_establish";// 是否开启新建圈子
    /**
     * The key "tuwenol_should_report" shares no words with the field name. It follows the same
     * pattern as tuwenol_should_establish just above.
     */
    public static final String isOpenReport = "attrs/tuwenol_should_report";// 是否开启圈子举报和圈主管理按钮
    /**
     * These three keys use capitalised "Spot_TV_" words. Casing must match exactly, since the
     * stored text is compared as written.
     */
    public static final String spotTVHotChannelLink = "attrs/Spot_TV_Hot_Channel_Link";//点击底图跳转页面链接
    public static final String spotTVChannelMoreLink = "attrs/Spot_TV_Channel_More"; //点击更多跳转页面链接
    public static final String spotTVContentMoreLink = "attrs/Spot_TV_Content_More";//点击熟更多跳转页面链接
    // 系统属性
    public static final String tagColor = "attrs/tagColor"; // 设置默认状态颜色
    public static final String itemTitleContentColors = "attrs/itemTitleContentColors";//主标题和副标题文字颜色设置
    /**
     * search_outlink and liveSearchOutlink carry the same note but are distinct keys, so each has
     * its own value.
     */
    public static final String search_outlink = "attrs/search_outlink";//自定义点击搜索按钮的跳转链接
    public static final String leftRightSpace = "attrs/leftRightSpace";
    public static final String topBottomSpace = "attrs/topBottomSpace";
    public static final String useSpotDetails = "attrs/useSpotDetails";
    public static final String count_downTime_font = "attrs/count_downTime_font";

    /**
     * The key is "spot_detail_foot_type", not a form of the field name footerType.
     */
    public static final String footerType = "attrs/spot_detail_foot_type";//直播间底部播放器样式,0直播1点播
    public static final String showSpotCompere = "attrs/showSpotCompere";
    public static final String spotNoticeShowStream = "attrs/spotNoticeShowStream";

    /**
     * The field name is camelCase and the key is snake_case "all_column_id".
     */
    public static final String allColumnId = "attrs/all_column_id";// 滚动直播维度，栏目id

    //新视频直播间
    public static final String isHiddenLiveTitle = "attrs/isHiddenLiveTitle";//是否隐藏标题部分（标题，评论，分享）(新)
    public static final String liveChat = "attrs/liveChat";//是否显示评论
    public static final String isShowBrief = "attrs/isShowBrief";//是否显示简介
    public static final String listShowTime = "attrs/listShowTime";//列表时间开关
    public static final String showLiveDetailNotice = "attrs/showLiveDetailNotice";//是否显示新视频直播间预告
    public static final String liveShouldPay = "attrs/liveShouldPay"; //新视频直播间权限控制
    public static final String showLivePresenter = "attrs/showLivePresenter";  //新视频直播间代理icon显示
    public static final String showWatermark = "attrs/showWatermark";//视频水印控制
    public static final String openBrief = "attrs/openBrief";//打开简介

    public static final String liveHasDetailTab = "attrs/liveHasDetailTab";//视频直播间是否有直播详情選項卡(新)
    public static final String openBigLive = "attrs/openBigLive";//是否开启大直播间
    public static final String AliyunPlay_style = "attrs/AliyunPlay_style"; //视频播放器样式
    public static final String showMapEnter = "attrs/showMapEnter";//是否显示地图组件

    public static final String custom_appid = "attrs/custom_appid";//自定义cnalichip的appid;
    public static final String liveSearchOutlink = "attrs/liveSearchOutlink";//自定义点击搜索按钮的跳转链接

    public static final String playerBack = "attrs/playerBack";  //播放器后面是否有背景(关)
    public static final String ignoreImageHeight = "attrs/ignoreImageHeight";//连接配置的时候，是否强制显示360正方形图片(关)
    public static final String showListBuyNew = "attrs/showListBuyNew";//点播列表显示'购买'文字(关)
    public static final String videoRendMode = "attrs/videoRendMode";//页面显示视频的样式(关)
    public static final String hasReportFunction = "attrs/hasReportFunction";//媒体新闻是否有举报功能(关)
    public static final String reportDefaultStatus = "attrs/reportDefaultStatus";//举报默认状态(关)
    public static final String spotListSideMargin = "attrs/spotListSideMargin"; //视频直播列表左右间隔(关)
    /**
     * The key contains a "2", "spot2MoreListStyle", which the field name leaves out.
     */
    public static final String spotMoreListStyle = "attrs/spot2MoreListStyle";  //视频直播更多列表标题样式(关)
    /**
     * This key and the next use snake_case values under camelCase field names.
     */
    public static final String createSpotHostliveTv = "attrs/create_spot_hostlive_tv";  //创建直播(关)
    public static final String createSpotActivityTv = "attrs/create_spot_activity_tv";  //创建视频活动(关)
    public static final String cellImgCornerRadius = "attrs/cellImgCornerRadius";  //主持人头像是否圆形化(关)
    /**
     * This key and isShowRecharge are separate strings, and no code here links the two.
     */
    public static final String isNotShowRecharge = "attrs/isNotShowRecharge";  //打赏入口控制(关)(原: 是否显示打赏（充值）的入口)
    public static final String giftDefaultState = "attrs/giftDefaultState";//是否展示礼物动画
    public static final String noticePlaceNumTitleColor = "attrs/noticePlaceNumTitleColor";
    public static final String noticePlaceNumBGColor = "attrs/noticePlaceNumBGColor";
    public static final String higher_priority_tab = "attrs/higher_priority_tab";  //比主题色优先级更高色值的tab文字是否为白色
    public static final String seatInBottomShowIcon = "attrs/seatInBottomShowIcon";
    public static final String showVisual = "attrs/showVisual";
    public static final String spotLiveDetailStyle = "attrs/spotLiveDetailStyle";
    public static final String spotLiveIsFull = "attrs/spotLiveIsFull";

    public static final String showSpotListTitle = "attrs/showSpotListTitle";

    public static final String spotVisualePosition = "attrs/spotVisualePosition";
    public static final String showSuspensionBtn = "attrs/showSuspensionBtn";//是否显示悬浮按钮

    public static final String countdownDisplayFormat = "attrs/countdownDisplayFormat"; //新视频直播间倒计时格式

    /**
     * The field is camelCase, while the key is snake_case "is_jilin_spot".
     */
    public static final String isJilinSpot = "attrs/is_jilin_spot";

    public static final String isHuaDianSpot = "attrs/isHuaDianSpot";

    public static final String showOpenDevice = "attrs/showOpenDevice";

    public static final String showOpenComment = "attrs/showOpenComment";

    public static final String isShowAnonymousButton = "attrs/isShowAnonymousButton";
    public static final String isShowCloudLiveLogo = "attrs/isShowCloudLiveLogo";
    public static final String isShowOrderButton = "attrs/isShowOrderButton";
    public static final String spotButtonPlaceholder = "attrs/spotButtonPlaceholder";

    // new_update 重新改版直播间改版新属性
    public static final String mMarqueeTimeFormat = "attrs/mMarqueeTimeFormat"; // 跑马灯时间点
    /**
     * The two times in the note are examples written in the standard format.
     */
    public static final String spotTimeType = "attrs/spotTimeType"; // 直播间时间格式，正常时间：0 标准时间：1（1：09：50； 40：46：30）
    public static final String showOrderFuncBelowColumn = "attrs/showOrderFuncBelowColumn";

    public static final String twliveCreditAfterSeconds = "attrs/twliveCreditAfterSeconds";
}
