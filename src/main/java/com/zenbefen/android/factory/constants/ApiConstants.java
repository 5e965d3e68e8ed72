/*
 * Collects relative endpoint paths as string constants, grouped by their first segment: publish,
 * comment, comment_plus, present, cloudCollection, cloudHistory, scswitchapp, baseset and
 * comment_xy. Values carry no host and no leading slash, so a base URL has to be joined in front
 * of them before a request. Many publish entries are built from PUBLISH and the comment_xy ones
 * from a private prefix, while others spell their group out as a literal. A few values are bare
 * names such as "appkey" or "detail_url" with no group segment.
 */
package com.zenbefen.android.factory.constants;

public class ApiConstants {
	/**
	 * Changing this prefix changes only entries written as PUBLISH + "/...", not literal
	 * "publish/..." strings such as PUBLISH_OPERATION_CONFIRM, PUBLISH_NEWS_DETAIL or
	 * LIST_CONTAINER_COLUMN_BG.
	 */
	public static final String PUBLISH = "publish";

	/**
	 * Compile-time concatenation, so PUBLISH + "/getContentById_url" is the constant
	 * "publish/getContentById_url".
	 */
	public static final String PUBLISH_GETCONTENTBYID_URL = PUBLISH + "/getContentById_url";

	//自动评论列表
	public static final String AUTO_COMMENT_LIST = PUBLISH + "/autocomment_list";

	// 模块市场上下架
	public static final String PUBLISH_CANCEl_UP = PUBLISH + "/cancel_up";
	//点赞与取消点赞
	public static final String PUBLISH_PRAISE = PUBLISH + "/praise";
	//点赞信息
	public static final String PUBLISH_PRAISE_INFO = PUBLISH + "/praise_info";
	//内容关联
	public static final String PUBLISH_YOULIAO_RELATET = PUBLISH + "/youliao_relate";
	//获取栏目样式和排序后的栏目
	public static final String PUBLISH_COLUMN_URL = PUBLISH + "/column_url";
	//获取某个分类(栏目)下的内容列表及样式
	public static final String PUBLISH_COLUMN_CONTENTS = PUBLISH + "/column_contents";
	//用户收藏内容
	public static final String PUBLISH_COLLECTION_CONTENT = PUBLISH + "/collection_content";
	//获取列表内容
	public static final String PUBLISH_CONTENTS = PUBLISH + "/contents";
	/**
	 * Path for slide info, "publish/getSlideInfo_url".
	 */
	public static final String PUBLISH_GETSLIDEINFO_URL = PUBLISH + "/getSlideInfo_url";
	//获取内容详情
	public static final String PUBLISH_CONTENT_URL = PUBLISH + "/content_url";
	//获取图集详情
	public static final String PUBLISH_DETAIL_URL = PUBLISH + "/detail_url";
	//获取相关内容
	public static final String PUBLISH_RELATED_CONTENT_URL = PUBLISH + "/related_content_url";
	//用户主页－获取他人信息
	public static final String PUBLISH_GET_MEMBER_BY_ID = PUBLISH + "/getMemberById";
	//获取标签列表
	public static final String PUBLISH_LABELLIST = PUBLISH + "/labelList";
	//绑定标签
	public static final String PUBLISH_MEMBERADDLABEL = PUBLISH + "/memberAddLabel";
	//获取宝藏数据
	public static final String PUBLISH_GET_TREASURE_URL = PUBLISH + "/get_treasure";
	/**
	 * These three have no Javadoc; they resolve to "publish/mainTopImageUrl", "publish/order_list"
	 * and "publish/web_update".
	 */
	public static final String PUBLISH_MAINTOPIMAGEURL = PUBLISH + "/mainTopImageUrl";
	public static final String PUBLISH_ORDER_LIST = PUBLISH + "/order_list";
	public static final String PUBLISH_WEBUPDATE = PUBLISH + "/web_update";

	//皮肤背景
	public static final String LIST_CONTAINER_COLUMN_BG = "publish/column_bg";
	//投票支付类型
	public static final String PUBLISH_BC_PAY_TYPE = PUBLISH + "/bcPayType";
	//客户端举报通知接口
	public static final String REPORT_NOTICE = PUBLISH+"/report_notice";
	//举报原因列表
	public static final String REPORT_REASON = PUBLISH+"/report_reason";
	//取货口令
	public static final String PUBLISH_SHORTCUT = PUBLISH + "/shortcut";
	//内容更新通知
	public static final String PUBLISH_CONTENT_UPDATE_NOTIFY = PUBLISH + "/content_update_notify";
	//创建订单
	public static final String PUBLISH_CREATE_ORDER = PUBLISH + "/create_order";

	//获取精选节目数据
	public static final String PUBLISH_VIDEO_DATAIL_PROGRAM = PUBLISH + "/video_detail_program_selection";
	//创建分享页调用,作用埋点统计
	public static final String PUBLISH_SHARE_CREATE_URL = PUBLISH + "/shareCreate";
	//点击量统计
	public static final String PUBLISH_CLICK_URL = PUBLISH + "/click";
	/**
	 * Sits in the present group with the recharge, coin type, gift list and order paths further
	 * down.
	 */
	public static final String REWARD_URL = "present/reward";
	//圈子评论相关
	public static final String COMMENT_URL = "comment/comment_url";
	/**
	 * Comment group paths have no PUBLISH prefix and start with "comment/".
	 */
	public static final String COMMENT_COUNT_URL = "comment/comment_count_url";
	public static final String COMMENT_HOT_URL = "comment/comment_hot_url";
	public static final String COMMENT_VOTE_URL = "comment/comment_vote_url";
	public static final String ADD_COMMENT_URL = "comment/addComment_url";
	/**
	 * Comment deletion path; its comment_plus counterpart is COMMENT_DEL_PLUS.
	 */
	public static final String COMMENT_DEL = "comment/comment_del";
	//评论盖楼
	public static final String COMMENT_LAYERED_URL = "comment/layered_comments";
	/**
	 * Child level of the layered comments; COMMENT_MORE_CHILD below is in the same group and has
	 * no comment_plus counterpart in this class.
	 */
	public static final String COMMENT_LAYERED_CHILD_URL = "comment/child_comments";
	public static final String COMMENT_MORE_CHILD = "comment/childMoreData";

	//评论举报
	public static final String COMMENT_REPORT = "comment/comment_report";

	/**
	 * Separate from COMMENT_REPORT above: "comment/report_create" versus "comment/comment_report".
	 */
	public static final String REPORT_CREATE = "comment/report_create";
	//充值套餐选择
	public static final String RECHARGE_PACKAGE_URL = "present/recharge_package";
	//充值方式选择
	public static final String RECHARGE_WAY_URL = "present/recharge_way";
	//支付类型
	public static final String COIN_TYPE_URL = "present/coin_type";
	//礼物列表
	public static final String GIFT_LIST_URL = "present/giftList";
	//创建订单
	public static final String CREATE_ORDER_URL = "present/create_order";
	//生成课程海报
	public static final String CREATE_POSTER = PUBLISH + "/create_poster";
	//评论创建PLUS
	public static final String ADD_COMMENT_URL_PLUS = "comment_plus/addComment_url";

	//圈子评论PLUS相关
	public static final String COMMENT_URL_PLUS = "comment_plus/comment_url";
	/**
	 * The PLUS paths repeat the comment group names under "comment_plus/"; this class has no PLUS
	 * entry for the comment count, child-more or comment_report paths.
	 */
	public static final String COMMENT_HOT_URL_PLUS = "comment_plus/comment_hot_url";
	public static final String COMMENT_VOTE_URL_PLUS = "comment_plus/comment_vote_url";
	public static final String COMMENT_DEL_PLUS = "comment_plus/comment_del";
	public static final String REPORT_CREATE_PLUS = "comment_plus/report_create";

    //评论盖楼PLUS
    public static final String COMMENT_LAYERED_URL_PLUS = "comment_plus/layered_comments";
    /**
     * PLUS counterpart of COMMENT_LAYERED_CHILD_URL.
     */
    public static final String COMMENT_LAYERED_CHILD_URL_PLUS = "comment_plus/child_comments";

	/**
	 * RHH paths are bare names with no group segment, except RHH_COMMENT_VOTE_URL, whose value
	 * equals COMMENT_VOTE_URL, "comment/comment_vote_url".
	 */
	public static final String RHH_DETAIL_URL = "detail_url";
	public static final String RHH_RELATED_CONTENT_URL = "related_content_url";
	public static final String RHH_COMMENT_HOT_URL = "comment_hot_url";
	public static final String RHH_COMMENT_URL = "comment_url";
	public static final String RHH_COMMENT_VOTE_URL = "comment/comment_vote_url";


	/**
	 * Same cloudHistory group as m_myHistory_list and m_myHistory_add below.
	 */
	public static final String M_MY_HISTORY_DEL = "cloudHistory/m_myHistory_del";

	//评论精华
	public static final String COMMENT_PRAISE_BORDS = PUBLISH + "/comment_praise_bords";
	//视频详情内容
	public static final String PUBLISH_VIDEO_DATAIL = PUBLISH + "/video_detail_content";
	//为你推荐列表
	public static final String PUBLISH_VIDEO_DATAIL_LIKE = PUBLISH + "/video_detail_guess_you_like";
	//点赞
	public static final String PUBLISH_DUANZI_PRAISE=PUBLISH +"/duanzi_praise";
	//扩展数据Show
	public static final String PUBLISH_EXTEND_SHOW= PUBLISH + "/CloudStorageShow";
	//扩展数据Delete
	public static final String PUBLISH_EXTEND_DELETE= PUBLISH + "/CloudStorageDelete";

	//扩展数据Update
	public static final String PUBLISH_EXTEND_UPDATE= PUBLISH + "/CloudStorageUpdate";
	//我的收藏
	public static final String favoriteShow = "cloudCollection/favorite_show";
	//添加收藏
	public static final String favoriteCreate = "cloudCollection/favorite_create";
	//收藏状态
	public static final String favoriteHas = "cloudCollection/favorite_has";
	//删除收藏
	public static final String favoriteDelete = "cloudCollection/favorite_delete";
	/**
	 * The scswitchapp group: app name, Android link, launch and package lookups.
	 */
	public static final String appName = "scswitchapp/appName";

	public static final String androidLink = "scswitchapp/androidLink";
	public static final String androidLaunch = "scswitchapp/androidLaunch";
	public static final String androidPackage = "scswitchapp/androidPackage";
	//我的足迹
	public static final String m_myHistory_list ="cloudHistory/m_myHistory_list";
	/**
	 * Add path for the history list declared just above.
	 */
	public static final String m_myHistory_add ="cloudHistory/m_myHistory_add";
	/**
	 * Written as a literal "publish/" string, so it does not follow PUBLISH if that prefix
	 * changes.
	 */
	public static final String PUBLISH_OPERATION_CONFIRM = "publish/operation_confirm";

	public static final String PUBLISH_NEWS_DETAIL = "publish/news_detail";
	public static final String PUBLISH_WEB = "publish/web";

	/**
	 * Share statistics path, also a literal under "publish/".
	 */
	public static final String bbsShareStatistics = "publish/bbs_share_statistics";

	public static final String PUBLISH_LOCATION_ICON = "publish/locationCity_icon";

	//互动权限接口
	public static final String INTERACTION_PERMISSIONS = "publish/interaction_permissions";
	/**
	 * Two more literal publish paths, the district list and the speech news list.
	 */
	public static final String local_district_list = "publish/local_district_list";
	public static final String speechNewsList="publish/speechNewsList";
	//独立稿件转视频->上传先上传成aac格式的文件
	public static final String uploadAacFile="publish/uploadAacFile";
	/**
	 * Member SVOD path; the fee check and work total paths below are in the same literal publish
	 * group.
	 */
	public static final String PUBLISH_MEMBER_VOD="publish/m_member_svod";

	public static final String PUBLISH_CHECK_VOD_FEE="publish/checkVodFee";
	public static final String PUBLISH_WORK_TOTAL_UP_NUM="publish/work_total_up_num";

	/**
	 * Literal publish paths for the "don't like" feedback and the user agreement.
	 */
	public static final String newsDontLike="publish/newsDontLike";
	public static final String userAgreement="publish/userAgreement";

	/**
	 * These four are single names with no slash, unlike the endpoint paths; BASE_SET's value
	 * "baseset" is also the group segment of hogeMemberBehaviorReport and exitAgreementAndPrivacy
	 * below.
	 */
	public static final String APP_KEY = "appkey";
	public static final String APP_SECRIET = "appsecret";
	public static final String BASE_SET = "baseset";
	public static final String SYSTEM_SET = "systemset";
	/**
	 * Three segments deep under "thirdparty/m2oApiKey/", with separate Android app id and app key
	 * entries.
	 */
	public static final String ANDROID_APP_ID= "thirdparty/m2oApiKey/android_appid";
	public static final String ANDROID_APP_KEY= "thirdparty/m2oApiKey/android_appkey";

	/**
	 * Mixed here: index_popup_alert, column_edit and SHOW_PERCENT_COUNT have no group segment,
	 * while publish_video_list does.
	 */
	public static final String index_popup_alert="index_popup_alert";
	public static final String publish_video_list="publish/video_list";
	public static final String column_edit="column_edit";
	public static final String SHOW_PERCENT_COUNT = "show_percent_count";

	/**
	 * Both begin with the "baseset/" segment, the same text as BASE_SET.
	 */
	public static final String hogeMemberBehaviorReport="baseset/hogeMemberBehaviorReport";
	public static final String exitAgreementAndPrivacy="baseset/exitAgreementAndPrivacy";//退出协议
	/**
	 * Literal publish path for the user's subscriptions.
	 */
	public static final String har_mySubscribe="publish/har_mySubscribe";//我的订阅

	// 评论相关
	private static final String XY_COMMENT_PREFIX = "comment_xy/";
	/**
	 * The private prefix ends in "/", so each entry just appends a name, e.g. XY_CREATE_COMMENT is
	 * "comment_xy/create".
	 */
	public static final String XY_CREATE_COMMENT = XY_COMMENT_PREFIX + "create";
	public static final String XY_COMMENT_LIST = XY_COMMENT_PREFIX + "list";
	public static final String XY_COMMENT_COUNT = XY_COMMENT_PREFIX + "count";
	public static final String XY_COMMENT_MY = XY_COMMENT_PREFIX + "my";
	/**
	 * The path segment is "replayList" as written; the server path must keep that spelling,
	 * whatever the Java name says.
	 */
	public static final String XY_COMMENT_REPLY_LIST = XY_COMMENT_PREFIX + "replayList";
	public static final String XY_COMMENT_LIKE = XY_COMMENT_PREFIX + "like";
	public static final String XY_COMMENT_MY_RECEIVE = XY_COMMENT_PREFIX + "myReceive";

}
