/*
 * Holds fixed string identifiers as static final literals. Each is a compile-time constant copied
 * into every class that reads it, so changing a value only takes effect in callers once they are
 * recompiled. Several constants share one value, and many values differ from their field names in
 * case, word order, prefix or suffix. The string value, not the field name, decides what a
 * comparison matches, and equal values cannot be told apart by any code that sees only the string.
 */
package com.zenbefen.android.factory.constants;

public class SpotApi {
    public static final String GET_SPOTLIST_PLUS = "get_spotlist_plus";//直播列表
    public static final String TUWENOL_MEMBER_INFO = "tuwenol_member_info";//查询主播信息
    public static final String MemberGroup = "tuwenol_member_group";
    /**
     * The value separates the words as "notice_list", while the field name runs them together as
     * NOTICELIST.
     */
    public static final String GET_NOTICELIST_PLUS = "get_notice_list_plus";//预告列表
    public static final String GET_NOTICE_TIMELIST_PLUS = "get_notice_time_list_plus";//预告时间列表
    public static final String GET_SUBJECT_LIST_PLUS = "get_subject_list_plus";//专题列表
    public static final String GET_SUBSCRIBE_RECOMMEND_PLUS = "get_subscribe_recommend_plus";//推荐圈子列表
    public static final String GET_MYSUBSCRIBE_LIST_PLUS = "get_mysubscribe_list_plus";//我的圈子列表
    /**
     * Despite the _PLUS in the field name, the value has no _plus suffix: it is
     * "get_subscribe_action".
     */
    public static final String GET_SUBSCRIBE_ACTION_PLUS = "get_subscribe_action";//圈子动态列表和圈子广场列表
    public static final String REPORT_CREATE = "report_create";//举报提交
    public static final String REPORT_REASON = "report_reason";//举报理由获取
    public static final String GET_REPORT_MESSAGE = "get_report_message";//举报新闻直播获取
    public static final String GET_STARSHOW_START_LIVE = "spot_star_show_start_live";//开直播获取参数
    public static final String GET_STARSHOW_END_LIVE = "spot_star_show_end_live";//结束直播的参数
    public static final String MORE_HANDPICK_LIVE_DATA = "more_handpick_live_data";
    /**
     * This value and MORE_HANDPICK_LIVE_DATA differ only by the "more_" prefix, so they are two
     * separate strings.
     */
    public static final String handpick_live_data = "handpick_live_data"; //更多精选直播
    public static final String LIVE_ROOM_LIST = "live_room_list";
    public static final String SPOT_NOTICE_REMIND = "spot_notice_remind";//设置预告提醒
    public static final String TUWENOL_CHECK_FAV = "tuwenol_check_fav";//判断是否已关注
    public static final String GRAPHIC_SHORTCUT = "graphic_shortcut";//图文直播快捷回复
    /**
     * The value ends in mixed-case "bigLiveList", the same text BIG_LIVELIST holds on its own.
     * String comparison is case-sensitive, so the casing must be kept exactly.
     */
    public static final String GET_NOTICE_TIMELIST_BIG_LIVELIST = "get_notice_time_list_bigLiveList";//大直间预告时间列表
    public static final String BIG_LIVELIST = "bigLiveList";//大直播间时间线列表
    public static final String REFRESH_SPOT_PROGRAM = "refresh_spot_program";//刷新直播间的添加，编辑，删除，上下线等信息
    /**
     * REFRESH and BRACTION hold capitalised values ending in "Updata", unlike the lower-case snake
     * style of most entries. A match needs this exact spelling and case.
     */
    public static final String REFRESH = "Spot_Index_Updata";// 更新首页
    public static final String BRACTION = "Spot_Scene_Updata";//更新场景直播　
    public static final String GET_DETAIL_PLUS = "get_detail_plus";
    public static final String GET_HOTLIVE_PERMISSION = "plus_get_live_report_right";//判断当前用户是否有发布直播新闻的权限
    public static final String GET_LIVE_ROOM_CONTENT = "live_room_content";//直播间文字新闻列表
    public static final String GET_LIVE_ROOM_DETAILS = "live_room_details";//直播间信息
    public static final String GET_LIVE_ROOM_ONLINE_INFO = "live_room_get_online_info";//获得直播间在线人数
    public static final String SPOT_NEW_LIST = "spot_new_list";//new_direct.html
    /**
     * These four values use capitalised "Spot_TV_" words. Any string compared with them must have
     * the same casing to be equal.
     */
    public static final String GET_SPOT_TV_CONTENT_LIST_PLUS = "Spot_TV_Get_Content_List";//获取tv列表
    public static final String GET_SPOT_TV_CONTENT_CHANGE_PLUS = "Spot_TV_Get_Content_Change";//直播间切换接口
    public static final String GET_SPOT_TV_HOT_CHANNELS_PLUS = "Spot_TV_Get_Hot_Channels";//底图
    public static final String GET_SPOT_TV_SLIDE_PLUS = "Spot_TV_Get_Slide";//hot
    public static final String GET_HOTLIVE_RELATED = "get_hotlive_related";//直播底部相关推荐
    public static final String GET_NEWS_TURN_LIST = "get_news_turn_list";//tuwenol_thread_list 获取图文直播版块列表
    public static final String LIVE_DETAIL_RELATED = "related_video";//相关视频和推荐
    public static final String LIVE_GIFT_LIST = "tuwenol_get_gift_list";//礼物列表
    /**
     * LIVE_GIFT_SEND, LIVE_INTERACT and TUWENOL_COMMENT_CREATE all equal "tuwenol_comment_create".
     * A map or switch keyed by the string cannot tell them apart, and two of them used as case
     * labels in one switch will not compile.
     */
    public static final String LIVE_GIFT_SEND = "tuwenol_comment_create";//送礼物
    public static final String LIVE_INTERACT = "tuwenol_comment_create";//发表图文直播
    /**
     * Same value as the constant named comment further down, so the two are interchangeable
     * wherever only the string is read.
     */
    public static final String LIVE_COMMENT = "comment";//评论和弹幕
    public static final String SPOTCOMMONBARRAGE = "spotCommonBarrage";
    public static final String RFESHCOMMENT = "freshComment";
    public static final String RFESHLIST = "freshList";
    public static final String POSITION = "position";
    /**
     * Same value as the constant named thread further down. The same duplicate-label rule applies
     * to a switch that uses both.
     */
    public static final String LIVE_THREAD = "thread";//live新闻列表和顶
    public static final String LIVE_HAS_NEW_MESSAGE = "tuwenol_hasNewMessage";//查询是否有最新图文，dot显示。
    public static final String tuwenol_interact = "tuwenol_interact";//更新互动,添加或修改
    public static final String tuwenol_detail = "tuwenol_detail";//新闻详情
    public static final String RFESHHotBtn = "freshHotBtn";
    public static final String TUWENOL_ALL_CHANNEL = "tuwenol_all_channel";//网校根据用户查询全部频道
    public static final String TUWENOL_THREAD_AUDIT = "tuwenol_thread_audit";//更新版块状态
    public static final String RECOMMEND_SUBSCRIBE_THREE = "recommend_subscribe_three";//推荐圈子
    public static final String SPOT_NEW_HEART_SYNC = "spot_new_heart_sync";//直播间心跳数
    public static final String TUWENOL_COMMENT_CREATE = "tuwenol_comment_create";//新闻级评论数的发表
    public static final String TUWENOL_DELETE = "tuwenol_delete";//删除直播新闻
    /**
     * The value carries an "api/" prefix, so it is a different string from tuwenol_detail's
     * "tuwenol_detail".
     */
    public static final String API_TUWENOL_DETAIL = "api/tuwenol_detail";
    public static final String TUWENOL_FORWARD = "tuwenol_forward";//直播间分享
    //直播 vip
    public static final String create_thread = "create_thread";//发布帖子
    public static final String topay = "topay";
    public static final String SET_CUSTOM_NICKNAME = "set_custom_nickname";
    public static final String RESET_CUSTOM_NICKNAME = "reset_custom_nickname";
    public static final String GET_CUSTOM_NICKNAME = "get_custom_nickname";
    public static final String LIVE_SPOT_COUNT = "live_spot_count";//请求直播间剩余的数量
    /**
     * The value is "top_pic", which shares no words with the field name.
     */
    public static final String LIVE_SPOT_SILDE = "top_pic";
    public static final String LIVE_SPOT_LIST = "live_spot_list";//live_spot_list
    //直播页接口
    public static final String ZB_SLIDE = "zb_slide";
    public static final String ZB_NEWS = "zb_news";
    public static final String LIVE_START_SHOW_GIFT_LIST = "tuwenol_get_startshow_gift_list";//开场秀礼物
    public static final String TUWENOL_TOPIC_CREATE = "tuwenol_topic_create";
    public static final String COMMENT_ZAN = "tuwenol_comment_zan";//更新新闻详情点赞和踩状态
    public static final String CHECK_PAY = "check_pay";
    public static final String sendWallet = "sendWallet";
    public static final String limiteWallet = "limiteWallet";
    public static final String tuwenol_home_sort = "tuwenol_home_sort";
    public static final String get_tuwenol_sort="get_tuwenol_sort";
    public static final String SLOW_LIVE = "slow_live";//更新慢直播间
    public static final String thread = "thread";
    public static final String thread_detail = "thread_detail";
    public static final String TUWENOL_MY_THREAD = "tuwenol_my_thread";//直播中心：我的直播
    public static final String tuwenol_node = "tuwenol_node";//直播中心：我的节目
    public static final String tuwenol_comment = "tuwenol_comment";//获取评论列表
    public static final String tuwenol = "tuwenol";
    public static final String TUWENOL_RED_POINT = "tuwenol_red_point";//查询红点
    public static final String TUWENOL_THREAD = "tuwenol_thread";
    public static final String XIN = "tuwenol_xin";//获取C币分享获取的心
    public static final String XIN_NUMBER = "tuwenol_get_xin_number";//获取剩余心的数量和上次分享领取的心的信息
    public static final String comment = "comment";//获取评论详情
    public static final String TUWENOL_THREAD_CREATE = "tuwenol_thread_create";
    public static final String TUWENOL_THREAD_UPDATE = "tuwenol_thread_update";//更新旧新闻直播
}
