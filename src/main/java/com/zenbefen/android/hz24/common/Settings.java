/*
 * Holds the app's shared configuration as static members of one class: base server addresses, full
 * endpoint URLs, relative API paths, integer request codes, and a few mutable globals for debug
 * mode, storage paths, screen size and push state. Each full endpoint URL is built by joining a
 * base address to a suffix, so its host follows from the base it names. Most paths under
 * ihangzhou-web-manage carry no scheme or host and have to be joined with a base before they form
 * a usable address. The mutable fields start empty, zero or with a default flag, and nothing in
 * this class assigns them later.
 */
package com.zenbefen.android.hz24.common;

/**
 * Every static final String here is set from literals or from other such constants, so each is a
 * compile-time constant that Java inlines into the classes that use it; after changing one,
 * recompile those classes too.
 */
public class Settings {

	/** 全局的DEBUG控制开关 */
	public static boolean DEBUG = true;

	/*********************************** 服务器请求地址 ***************************************/
	public static final boolean IS_WANPU = true; //是否是晚普

    /**
     * Ends with a slash, so the suffixes joined to it below start without one; for example
     * HOME_URL becomes this base plus "home", with exactly one separator between them.
     */
    public static final String BASE_URL = "https://api.cityportal.example/ihangzhou/"; //正式

    /**
     * Host root without the ihangzhou segment; BASE_URL6 aliases it, so AFFAIR_SERVICE becomes
     * this root plus "ihangzhou/affairservice", which is the same text as BASE_URL plus
     * "affairservice".
     */
    public static final String BASE_URL3 = "https://api.cityportal.example/";

    public static final String BASE_URL_WIKI= "http://contribute.mediahost.example/";
	public static final String BASE_URL_M2O = "http://mapi.mediahost.example/";
	public static final String BASE_URL4 = "http://district.cityportal.example/";
	/**
	 * Equals BASE_URL4 plus "ihangzhou/"; NEWS_URL4 and USER_URL4 append "ihangzhou/..." to
	 * BASE_URL4 instead, so they end up with the same prefix as this constant.
	 */
	public static final String BASE_URL5 = "http://district.cityportal.example/ihangzhou/";
    /**
     * Refers to BASE_URL3 instead of repeating its literal, so changing BASE_URL3 also changes
     * AFFAIR_SERVICE and RCODEURL.
     */
    public static final String BASE_URL6 = BASE_URL3; //新点公安正式地址
	/**
	 * Points at a private-network address with an explicit port, so it resolves only on that local
	 * network.
	 */
	public static final String BASE_URL7 = "http://192.168.1.5:8088/";
	/**
	 * Relative path with no leading slash; joined to BASE_URL_M2O, which ends in "/", it gives
	 * that host plus "api/v1/material/upload" with a single separator.
	 */
	public static final String M2O_UPLOAD = "api/v1/material/upload";

	/**
	 * Uses plain http, while BASE_URL3 uses https on the same host; the five bus endpoints below
	 * are all built from this base.
	 */
	public static final String BASE2_URL = "http://api.cityportal.example/smartPublicTransportation/";
	/**
	 * Each suffix here is joined without a separator and relies on the trailing slash of
	 * BASE2_URL; this one becomes ".../smartPublicTransportation/busHome".
	 */
	public static final String BUS_HOME_URL = BASE2_URL+ "busHome";  // 公交
	public static final String MY_ROUTE_URL = BASE2_URL + "MyRoute"; // 我的预约记录
	public static final String ROUTE_URL = BASE2_URL + "Route"; // 路线查询
	public static final String ORDER_ROUTE = BASE2_URL + "orderRoute"; //顺约公交 站内预定
	public static final String ROUTE_ORDER = BASE2_URL + "RouteOrder"; // 顺约设置
	public static final String AFFAIR_SERVICE = BASE_URL6 + "ihangzhou/affairservice";
	/**
	 * Same string as AFFAIR_SERVICE, because both join the same suffix to BASE_URL6.
	 */
	public static final String RCODEURL = BASE_URL6 + "ihangzhou/affairservice";

	/**
	 * CAMERA through LOCAL_VIDEO hold the consecutive values 1001 to 1005; any new code added next
	 * to them should differ from all five, so that a check against one code cannot match another.
	 */
	public static final int CAMERA = 1001;
	/** 从相册中选择 */
	public static final int ALBUM = 1002;
	public static final int CROP = 1003;
	/** 录制视频 **/
	public static final int VIDEO = 1004;
	/** 本地视频选择 **/
	public static final int LOCAL_VIDEO = 1005;
	
	public static final int SAVE_SIZE_MAX = 200;
	public static final int SAVE_SIZE_MIN = 100;
	
	public static final String PICTURE_TEMP_EXTENSION = ".tmp";
	
	/** 应用程序是否无图模式标志位 */
	public static Boolean NO_PIC = true;
	/** 应用临时文件路径 */
	public static String TEMP_PATH = "";
	/**
	 * These paths, along with TEMP_PATH above and APK_PATH below, are non-final and start empty;
	 * they hold no usable location until other code assigns them, so any reader has to run after
	 * that assignment.
	 */
	public static String PIC_PATH = "";
	public static String SAVE_PIC_PATH = "";
	public static String VIDEO_PATH = "";
	
	public static String APK_PATH = "";

	/** 界面宽高 */
	public static int DISPLAY_WIDTH = 0;
	/**
	 * Width, height and STATUS_BAR_HEIGHT stay 0 until they are assigned; integer division by any
	 * of them before then throws ArithmeticException.
	 */
	public static int DISPLAY_HEIGHT = 0;
	/** 状态栏高度 */
	public static int STATUS_BAR_HEIGHT = 0;

	/**
	 * Starts false; because it is public, static and non-final, any class can set or clear it, and
	 * its value is whatever the last write left.
	 */
	public static boolean HAS_PUSH_INFO = false;

	/******** 首页url ******/
	public static final String HOME_URL = BASE_URL + "home"; // 主页
	/**新闻*/
	public static final String NEWS_URL = BASE_URL + "news";
	/**
	 * Resolves to the district host plus "ihangzhou/news", which has the same prefix as BASE_URL5.
	 */
	public static final String NEWS_URL4 = BASE_URL4 + "ihangzhou/news";
	/**排队--预约*/
	public static final String USER_URL = BASE_URL + "user";
	public static final String USER_URL4 = BASE_URL4 + "ihangzhou/user";

	/** 我有爱。。 **/
	public static final String LOVING_TIME_URL = BASE_URL + "favtime";

	public static final String VOTE = BASE_URL + "voteing"; // 投票
	/**
	 * Absolute address on a host unrelated to every base above, so changing a BASE_ constant does
	 * not affect it.
	 */
	public static final String WEB_URL = "http://www.sszjfw.org.cn/was/weixin/hztzxm/query/process_search.jsp"; // 市民卡网站
	/** 服务item */
	public static final String SERVICE_URL = BASE_URL + "service";
	public static final String ROADINFO_LIST_URL = BASE_URL + "roadcontion";
	/** 政民互动 **/
	public static final String COMMENT_LIST_URL = BASE_URL + "common";
	/** 媒体资源 **/
	public static final String MEDIA_URL = BASE_URL + "media";
	/** 商户 **/
	public static final String MERCHANT_URL = BASE_URL + "merchant";
	/**
	 * Same URL as COMMENT_LIST_URL, since both join "common" to BASE_URL.
	 */
	public static final String COMMON_URL = BASE_URL + "common";
	/** 天气 **/
	public static final String GET_WATHEAR_URL = BASE_URL + "weather";
	/** 城市广场 **/
	public static final String CITY_WIDE_EVENT_URL = BASE_URL + "citywideevent";
	/** 我的事务 **/
	public static final String MY_AFFAIRS = BASE_URL + "affairs";
	/**
	 * Differs from MY_AFFAIRS only in the "_new" suffix on the same base.
	 */
	public static final String MY_AFFAIRS_NEWS = BASE_URL + "affairs_new";
	
	/** 万普小微指数 **/
	public static final String WANPU_URL = BASE_URL + "wanpu";

	/** 帮助信息 **/
	public static final String HELP_URL = BASE_URL + "user";
	/**
	 * HELP_URL above resolves to the same address as USER_URL, as both are BASE_URL plus "user".
	 */
	public static final String HELP_TYPE_ACTION = "BASEHELPINFO";

	/** 增加积分 **/
	public static final String ADD_POINT_URL = "http://usercenter.cityportal.example/usercenter/api/point/addPoint";

	/**
	 * Plain identifiers rather than paths; unlike the entries further down, none of them contains
	 * a slash.
	 */
	public static final String HELP_ACTION = "PUBLISHHELP";
	public static final String MYHELP_ACTION = "MYHELPLIST";
	public static final String LIVE_ACTION = "GETCHANNELLIST";
	public static final String HELP_VEDIO_URL = "vedio_url_myhelp";

	public static final String GET_WECHAT_LIST = "ihangzhou-web-manage/api/rzj/wxnews";
	public static final String GET_WECHAT_DETAIL = "ihangzhou-web-manage/api/rzj/wxnewsDetail";
	public static final String WECHAT_NEWS_LIKE = "ihangzhou-web-manage/api/news/rzjNewsLike";
	public static final String WECHAT_NEWS_HAS_LIKE = "ihangzhou-web-manage/api/news/rzjNewsLikeOrCollect";
	public static final String GET_RECORD_NEWS = "ihangzhou-web-manage/api/look/getHistoryList";
	/** 获取开户网点 **/
	public static final String CHECK_UNIT = "ihangzhou-web-manage/api/citizen/getOpenFlag";
	/** 查询网点 **/
	public static final String SEARCH_UNIT = "ihangzhou-web-manage/api/citizen/unitSearchList";
	/** 获取时间列表 **/
	public static final String ORDER = "ihangzhou-web-manage/api/citizen/timeList";
	/** 获取验证码 **/
	public static final String ORDER_GET_CODE = "ihangzhou-web-manage/api/citizen/getAffairApointInfo";
	/** 提交预约 **/
	public static final String ORDER_COMMIT = "ihangzhou-web-manage/api/citizen/addAffairApoint";
	/** 预约公用查询 **/
	public static final String AFFAIRLIST = "ihangzhou-web-manage/api/citizen/myAffairList";
	/** 取消预约 **/
	public static final String ORDER_SERVICE_FINISH = "ihangzhou-web-manage/api/citizen/changeAffairApointStatus";
	/** 通知公告 **/
	public static final String NOTICE = "ihangzhou-web-manage/api/citizen/noticeList";
	/** 查询取号最新状态 **/
	public static final String ORDER_LATE = "ihangzhou-web-manage/api/citizen/getLatestState";
	/** 查询可约网点中文 **/
	public static final String SEARCH_ClASSIFYS = "ihangzhou-web-manage/api/classifys";
	/** 查询热门文章 **/
	public static final String HOME_HOT_SEARCH = "ihangzhou-web-manage/api/hotSearch";
	/** 获取西湖区搜索的ID */
	public static final String HOME_SEARCH = "ihangzhou-web-manage/api/search";

	/** 获取评论、直播等支持的表情 **/
	public static final String CONFIG = "ihangzhou-web-manage/api/blog/getBlogConfig";
	/** 话题搜索 **/
	public static final String TopicList = "ihangzhou-web-manage/api/blog/topicList";
	/** 加入话题 **/
	public static final String JoinTopic = "ihangzhou-web-manage/api/blog/joinTopic";
	/** 微博 **/
	public static final String AddBlog = "ihangzhou-web-manage/api/blog/addBlog";
	/** 微博文件上传 **/
	public static final String UPLOAD_FILE = "ihangzhou-web-manage/api/fileupload";
	/** 话题详情 **/
	public static final String TopicDetail = "ihangzhou-web-manage/api/blog/topicDetail";
	/** 微博列表 **/
	public static final String BlogList = "ihangzhou-web-manage/api/blog/blogList";
	/** 微博评论列表 **/
	public static final String BlogCommentList = "ihangzhou-web-manage/api/blog/blogCommentList";
	/** 发布微博评论 **/
	public static final String AddBlogComment = "ihangzhou-web-manage/api/blog/addComment";
	/** 微博详情 **/
	public static final String BlogDetail = "ihangzhou-web-manage/api/blog/blogDetail";
	/** 微博点赞 **/
	public static final String AddBlogLike = "ihangzhou-web-manage/api/blog/addBlogLike";
	/** 删除微博 **/
	public static final String DeleteBlog = "ihangzhou-web-manage/api/blog/deleteBlog";
	/** 校对话题 **/
	public static final String TopicCheck = "ihangzhou-web-manage/api/blog/checkTopic";
	/** 微博举报 **/
	public static final String BlogComplain = "ihangzhou-web-manage/api/blog/blogComplain";
	/** 我的微博 **/
	public static final String MyBlogList = "ihangzhou-web-manage/api/blog/myBlogList";
	/** 我的微博消息 **/
	public static final String MyBlogListMsg = "ihangzhou-web-manage/api/blog/blogMessageList";
	//获取@信息
	public static final String Remind = "ihangzhou-web-manage/api/blog/getRemind";

	public static final String VERIFY_CODE = "ihangzhou-web-manage/api/getVerifyCode";// 发送验证码

	/** 图文直播详情 **/
	public static final String GetImgTextLiveDetail = "ihangzhou-web-manage/api/getImgTextLiveDetail";
	/**
	 * 获得AD
	 **/
	public static final String LOADING_IMAGE_URL = "ihangzhou-web-manage/api/other/advertisement";

	/**
	 * 获得AD启动次数
	 **/
	public static final String LOADING_IMAGE_URL_NUM = "ihangzhou-web-manage/api/other/addStartCount";

	/**
	 * 首页栏目和数据获取地址
	 */
	public static final String GET_CAROUSEL = "ihangzhou-web-manage/api/curaffairs/getCarousel";
	public static final String GET_CUR = "ihangzhou-web-manage/api/curaffairs/getCur";
	public static final String GET_ROLLING_LIST = "ihangzhou-web-manage/api/getRollList";
	public static final String HOME_COLUMN = "ihangzhou-web-manage/api/gethomecolumn";
	public static final String HOME_COLUMN_DATA = "ihangzhou-web-manage/api/gethomecolumndetail";
	public static final String TEST_NEWS = "ihangzhou-web-manage/api/test/getNews";
	public static final String NEWS_COLUMN = "ihangzhou-web-manage/api/getColumnNames";
	public static final String HOME_NEWS_DATA = "ihangzhou-web-manage/api/getNewsByColumnId";
	public static final String COLUMN_NEWS_DATA = "ihangzhou-web-manage/api/news/getNewsListByColumn";
	// 统计阅读量
	public static final String GET_ADD_PV = "ihangzhou-web-manage/api/curaffairs/addPv";
	// 栏目排序
	public static final String CHANGE_SORT = "ihangzhou-web-manage/api/column/changeSort";

	public static final String NEWS_HOME = "ihangzhou-web-manage/api/news/newsHome";

	public static final String NEWS_MORE = "ihangzhou-web-manage/api/news/freashNewsMore";

	public static final String GET_NEWS_COLUMN = "ihangzhou-web-manage/api/news/newsColumnList";

	/*** 栏目相关 */
	public static final String HOME_RONG_COLUMNS = "ihangzhou-web-manage/api/rzj/columns"; //栏目
	public static final String HOME_RONG_COLUMNNEWS = "ihangzhou-web-manage/api/rzj/columnNews"; //栏目内容
	public static final String HOME_RONG_NEWS = "ihangzhou-web-manage/api/rzj/news";
	// 管理栏目
	public static final String RONG_GETXIHUMANAGE = "ihangzhou-web-manage/api/getxihuManage";
	// 我的
	public static final String HOME_RONG_GETRZJMANAGE = "ihangzhou-web-manage/api/getRzjManage";
	// 更多
	public static final String HOME_RONG_MORE_INFORMATION = "ihangzhou-web-manage/api/rzj/getMoreInformations";

	//首页页卡（现场直播、话题 等固定的页卡）
	public static final String HOME_LIVE = "ihangzhou-web-manage/api/gethomeliveNew";
	public static final String HOME_LIVE_APPOINT = "ihangzhou-web-manage/api/gethomeliveappointNew";
	//首页直播2
	public static final String HOME_LIVE_2 = "ihangzhou-web-manage/api/getRzjLive";
	/** 直播预约 **/
	public static final String LIVE_APPOINT = "ihangzhou-web-manage/api/liveappiont";
	
	public static final String HOME_HOT = "ihangzhou-web-manage/api/gethomehot";
	public static final String SHARELOG = "ihangzhou-web-manage/api/share/addLog";
	public static final String HOME_VIDEO = "ihangzhou-web-manage/api/gethomevideo";
	public static final String HOME_HOT_MORE_VIDEO = "ihangzhou-web-manage/api/gethomehotmore";
	public static final String HOME_HOT_ACTION = "ihangzhou-web-manage/api/getActiveList";
	public static final String GET_CUR_SUBJECT = "ihangzhou-web-manage/api/curaffairs/getCurSubject";
	public static final String GET_SUBJECT_DETAIL = "ihangzhou-web-manage/api/news/subjectdetail";

	public static final String GET_SUBJECT_LIST = "/ihangzhou-web-manage/api/news/getSubNewsList";
	/**
	 * Has the same leading slash as GET_SUBJECT_LIST, so joining it to a base gives the same kind
	 * of result.
	 */
	public static final String GET_HOME_FINE = "/ihangzhou-web-manage/api/news/getboutiqueColumnList";

	public static final String WEB_LINK = "ihangzhou-web-manage/api/link/detail";
	public static final String ADD_HISTORY = "ihangzhou-web-manage/api/look/addHistory";

	/** 直播列表 */
	public static final String LIVE_LIST = "ihangzhou-web-manage/api/h5/live/list";
	public static final String LIVE_VOTES = "ihangzhou-web-manage/api/vote/getLiveDetail";
	public static final String LIVE_DO_VOTE = "ihangzhou-web-manage/api/vote/addVote";
	/** 直播统计 **/
	public static final String LiveCount = "ihangzhou-web-manage/api/liveCount";
	/** 公告 **/
	public static final String MESSAGE_URL = "ihangzhou-web-manage/api/message/getMyMessage";

	/** 录播 **/
	public static final String RADIO_AND_TELEVISION = "ihangzhou-web-manage/api/getProgramVideoDetail";

	/** 精彩瞬间 **/
	public static final String CHAO_VIDEO = "ihangzhou-web-manage/api/getchaovideo";

	/** 新闻爆料 **/
	public static final String SUBMIT_NEWS = "ihangzhou-web-manage/api/newstipoff";

	/** 点餐 **/
	public static final String SHOP = "ihangzhou-web-manage/api/live/productList";
	/** 点赞 **/
	public static final String AddLiveLike = "ihangzhou-web-manage/api/addLiveLike";
	/** 留言 **/
	public static final String AddComment = "ihangzhou-web-manage/api/addComment";
	
	/** 提交报料 **/
	public static final String AddReport = "ihangzhou-web-manage/api/addReport";
	/** 获取报料列表 **/
	public static final String GetLiveReportList = "ihangzhou-web-manage/api/getLiveReportList";
	/** 获取报料评论 **/
	public static final String GetLiveReportComment = "ihangzhou-web-manage/api/getLiveReportComment";
	/** 报料点赞 **/
	public static final String AddReportLike = "ihangzhou-web-manage/api/addReportLike";

	/** 报名 **/
	public static final String AddAppoint = "ihangzhou-web-manage/api/addAppoint";
	/** 积分 **/
	public static final String POINT_LIST = "ihangzhou-web-manage/api/point/list";
	/** 留言、点赞、分享等积分 **/
	public static final String ADD_POINT = "ihangzhou-web-manage/api/newstipoff";
	/** 点赞，取消，留言等积分变化 **/
	public static final String POINT_STATE = "ihangzhou-web-manage/api/point/state";
	/** 我的奖品 **/
	public static final String MYREWARD = "ihangzhou-web-manage/api/reward/myReward";
	/** 礼物列表 **/
	public static final String GIFT_LIST = "ihangzhou-web-manage/api/reward/giftList";
	/** 打赏点赞 **/
	public static final String REWARD_GIFT = "ihangzhou-web-manage/api/reward/rewardGift";

	/**
	 * Built from BASE_URL like the endpoints near the top, rather than given as a bare path, so it
	 * is already a full URL.
	 */
	public static final String FAMOUS_MOUTH = BASE_URL + "fmshost";

	/**
	 * Absolute address written as a numeric IP with an explicit port, so it does not follow any of
	 * the named bases.
	 */
	public static final String CODE_URL = "http://203.0.113.82:8001/";

	/**
	 * Full URL ending in a slash, so an identifier appended to it becomes the last path segment;
	 * it shares the ihangzhou-web-manage segment with the relative paths but sits on a separate
	 * host.
	 */
	public static final String SHARE_URL = "https://share.cityportal.example/ihangzhou-web-manage/programshare/";

	/**
	 * Same share host as SHARE_URL, but rooted at the ihangzhou segment instead of
	 * ihangzhou-web-manage.
	 */
	public static final String SHARE_URL_BOOK = "https://share.cityportal.example/ihangzhou/";

}
