/*
 * Holds string constants only, with no methods or instance state: codes naming statistics
 * platforms, keys for device info and event data fields, action codes, and a few fixed value
 * codes. Callers read the fields statically. Almost every field is a static final String, so its
 * value is a compile-time constant copied into callers when they compile, and changing one here
 * needs those callers recompiled; the two location keys are the exception. Several keys mean
 * similar things under different spellings, so a key must match the exact string its reader
 * expects.
 */
package com.zenbefen.android.statistics.util;

/**
 * The implicit public constructor exists, but an instance holds nothing; read every field through
 * the class.
 */
public class StatsConstants {
    // 中台统计平台标识
    public static final String PLAT_MIDDLE_PLATFORM = "ZTTJ";
    /**
     * Platform codes here and below are plain strings, so any equals check against them is
     * case-sensitive and must match every character, including the lowercase underscore style of
     * the two mxu codes at the end.
     */
    public static final String PLAT_EVENT = "Event_statistics";
    //统计
    public static final String PLAT_TRAFFIC = "Jinshan";
    public static final String PLAT_TRS = "TianMuYun";
    public static final String PLAT_SC = "SCDataStatisticsSDK";
    public static final String PLAT_WM = "WM";
    public static final String PLAT_SILI = "SiLiStatistics";
    public static final String PLAT_DZW_ANALYTIC = "DZWAnalytics";
    public static final String PLAT_JICE = "Jice";
    public static final String PLAT_WUHU = "WuHuStatistics";
    public static final String PLAT_INTERFACES = "InterfacesStatistics";
    public static final String PLAT_SPREADGUIDE = "SpreadGuideStatistics";
    public static final String PLAT_YICHUN = "Yichun";
    public static final String PLAT_GETUIZJ = "GTZJStatistics";
    public static final String PLAT_HGMEMBERBEHAVIOR = "HGMemberBehaviorStatistics";
    public static final String PLAT_JS = "JSStatistic";
    public static final String PLAT_ZHUGE = "ZhuGeStatistics";
    public static final String PLAT_M2O_MODULE="mxu_module_statistics";
    public static final String PLAT_M2O_CLOUD="mxu_cloud_statistics";
    /**
     * 模块展示事件编码
     */
    public static final String ACTION_MODULE_SHOW = "action_module_show";


    /**
     * 设备token
     */
    public static final String KEY_INFO_DEVICE_TOKEN = "device_token";
    /**
     * Push keys use snake_case like the device token key, while other keys such as operationStatus
     * are camelCase, so a key's spelling style cannot be inferred from its group.
     */
    public static final String KEY_INFO_PUSH_CID = "push_client_id";
    public static final String KEY_INFO_PUSH_NOTIFY = "push_receive_notify";
    public static final String KEY_INFO_LATITUDE ="lati";//RESTMobileDevice对应字段
    public static final String KEY_INFO_LONGITUDE ="long";//RESTMobileDevice对应字段
    /**
     * The string member_id is distinct from memberId in KEY_MEMBER_ID below; they are separate
     * keys, not aliases, so a value put under one is not found under the other.
     */
    public static final String KEY_INFO_MEMBER_ID ="member_id";//RESTMobileDevice对应字段

    public static final String KEY_OP_TYPE = "op_type";
    /**
     * The string differs from op_type, so both can be map keys side by side without clashing.
     */
    public static final String KEY_OP_HOGE_TYPE = "op_hoge_type";

    public static final String KEY_OPERATION_STATUS = "operationStatus";
    public static final String KEY_OPERATE_ATTRIBUTE = "operate_attribute";

    /**
     * 用户独有标识
     */
    public static final String KEY_MEMBER_ID = "memberId";
    /**
     * camelCase like memberId and openStatus, unlike most data keys in this class.
     */
    public static final String KEY_NEWS_ID = "newsId";

    /**
     * 是否开启成功
     */
    public static final String KEY_OPEN_STATUS = "openStatus";


    /**
     * 分享上报的key
     */
    public static final String KEY_DATA_SHARE_ACTION = "share_action";
    public static final String KEY_DATA_SHARE_TYPE = "share_type";
    public static final String KEY_DATA_SHARE_URL = "share_url";
    /**
     * Not final, unlike every field here except KEY_DATA_LNG: it is read at run time instead of
     * being copied into callers, and an assignment from any code changes the key for all later
     * readers. Its string also differs from the device-info key lati above.
     */
    public static String KEY_DATA_LAT ="latitude";
    /**
     * Same non-final rule as the latitude key above; its string differs from the device-info key
     * long.
     */
    public static String KEY_DATA_LNG ="longitude";

    /**
     * 取消收藏
     */
    public static final String ACTION_TYPE_COLLECT_CANCEL = "collect_cancel";
    /**
     * 取消点赞
     */
    public static final String ACTION_TYPE_PRAISE_CANCEL = "praise_cancel";

    /**
     * 是否支持
     */
    public static final String IS_SUPPORT = "is_support";
    /**
     * bundle_id and content_id are not the same strings as data_bundle_id and data_content_id
     * further down, so the two sets are separate keys.
     */
    public static final String BUNDLE_ID = "bundle_id";
    public static final String CONTENT_ID = "content_id";
    /**
     * These share action codes are the strings "1" and "2", so they need String equality; an int 1
     * never equals this constant.
     */
    public static final String SHARE_ACTION_MENU = "1";
    public static final String SHARE_ACTION_CALLBACK = "2";

    //上报动作类型
    public static final String KEY_ACTION_TYPE = "event_type";
    //上报动作代码
    public static final String KEY_ACTION_CODE = "event_code";

    //上报动作数据字段
    public static final String KEY_DATA_CONTENT = "data_content";

    /**
     * data_duration, page_duration, page_views_duration and user_duration are four different keys;
     * the one chosen decides which field a duration lands in.
     */
    public static final String KEY_DATA_DURATION = "data_duration";

    public static final String KEY_DATA_TITLE = "data_title";

    public static final String KEY_DATA_SOURCE = "data_source";

    public static final String KEY_DATA_BUNDLE_ID = "data_bundle_id";

    public static final String KEY_DATA_COLUMN_ID = "data_column_id";

    public static final String KEY_DATA_COLUMN_NAME = "data_column_name";

    public static final String KEY_DATA_TAB_NAME = "data_tab_name";

    public static final String KEY_DATA_CONTENT_ID = "data_content_id";

    /**
     * Despite the KEY_DATA_ prefix in the name, this string and the module and site keys below
     * have no data_ prefix; the constant name does not predict the key.
     */
    public static final String KEY_DATA_MENU_ID = "menu_id";

    public static final String KEY_DATA_SOURCE_ID = "data_source_id";

    public static final String KEY_DATA_MODULE_ID = "module_id";

    public static final String KEY_DATA_SITE_ID = "site_id";

    public static final String KEY_DATA_HEART_LEN = "data_heart_len";

    public static final String KEY_DATA_MODULE_PATH = "data_module_path";

    public static final String KEY_DATA_ENTER_PAGE_TIME = "data_enter_page_time";

    public static final String KEY_DATA_LEAVE_PAGE_TIME = "data_leave_page_time";

    public static final String KEY_DATA_USER_PHONE = "user_phone";

    public static final String KEY_DATA_LOGIN_TYPE = "data_login_type";

    public static final String KEY_DATA_LOGIN_PLAT = "data_login_plat";

    public static final String KEY_DATA_CONTENT_SIGN = "content_sign";

    public static final String KEY_DATA_MODULE_SIGN = "data_module_sign";

    public static final String KEY_DATA_GLOBAL_PARAMS = "data_global_params";

    public static final String KEY_DATA_PAGE_DURATION = "page_duration";

    public static final String F_PAGE_DURATION = "page_views_duration";//每页停留时间上报

    /**
     * create_time and createTime below differ only in style but are distinct keys.
     */
    public static final String KEY_DATA_CREATE_TIME = "create_time";

    public static final String KEY_DATA_CREATE_TIME1 = "createTime";

    public static final String KEY_DATA_OUTLINK = "outlink";

    public static final String KEY_DATA_INDEX_PIC = "indexpic";

    public static final String KEY_DATA_BRIEF = "brief";

    public static final String KEY_DATA_CITY_CODE = "city_code";

    public static final String KEY_DATA_CITY_NAME = "city_name";

    public static final String KEY_DATA_KEYWORDS = "keywords";

    public static final String KEY_DATA_VERSION_NAME = "version_name";

    public static final String KEY_DATA_PROGRAM_VERSION = "program_version";

    public static final String KEY_DATA_TYPE = "type";//1:新闻、3:专题、5:论坛、4：活动 目前上报新闻+专题

    public static final String KEY_DATA_TYPES = "types";//当type为1（新闻）时，此值为0:普通、1:组图、2:视频、3:直播、4:视听、5:连接(与type为3时，此值30-34对应)


    public static final String KEY_DATA_STATUS = "status";

    public static final String KEY_DATA_AUTHOR = "author";

    public static final String KEY_DATA_EDITOR = "editor";

    public static final String KEY_DATA_FATHER_ID = "father_id";

    public static final String KEY_DATA_PUBLISH_TIME = "data_publish_time";
    /**
     * A separate key from data_publish_time, so a raw and a formatted publish time can sit side by
     * side.
     */
    public static final String KEY_DATA_PUBLISH_TIME_FORMAT = "data_publish_time_format";
    public static final String KEY_DATA_PUBLISH_USER_ID = "publish_user_id";//发布者ID
    public static final String KEY_DATA_PUBLISH_USER_NAME = "publish_user_name";//发布者名称
    public static final String KEY_DATA_CONTENT_UPDATE_TIME = "content_update_time";//内容更新时间
    public static final String KEY_DATA_TOP_COMMENT_PUBLISH_TIME = "top_comment_publish_time";//置顶评论发送时间
    public static final String KEY_DATA_COMMENT_PUBLISH_TIME = "comment_publish_time";//评论发送时间

    /**
     * Top-comment keys and the plain comment keys differ by the top_ part; each group pairs an ID
     * key with a content key.
     */
    public static final String KEY_DATA_TOP_COMMENT_ID ="data_top_comment_id";//置顶评论ID

    /**
     * The key string is data_comment_content_id, which cannot be derived from the constant name;
     * use the constant rather than a spelled-out guess.
     */
    public static final String KEY_DATA_COMMENT_ID ="data_comment_content_id";//评论ID

    public static final String KEY_DATA_TOP_COMMENT_CONTENT ="data_top_comment_content";//置顶评论内容

    public static final String KEY_DATA_COMMENT ="data_comment_content";//评论内容

     public static final String KEY_DATA_SERVICE_SIGN = "service_sign";
    /**************************************以下是扩展     ****************************************/

    public static final String KEY_DATA_CLOSE_TIME="closeTime";
    /**
     * These extension keys are camelCase, matching openStatus and operationStatus rather than the
     * snake_case data keys.
     */
    public static final String KEY_DATA_CLOSE_STATUS="closeStatus";
    public static final String KEY_CLICK_STATUS="clickStatus";
    public static final String KEY_DATA_OPEN_TIME = "openTime";
    public static final String KEY_DISPLAY_TIME = "displayTime";//展示时间

    /**************************************以上是扩展     ****************************************/


    /**************************************以下媒立方全局变量上报     ****************************************/
    public static final String KEY_DATA_CONTENT_PUSH_ID = "data_content_push_id";

    public static final String KEY_DATA_IS_HOME_PAGE = "is_home_page";//是否首页,值：1是、0否

    public static final String KEY_DATA_ENTER_EXIT_PAGE = "data_enter_exit_page";//是否进入退出

    public static final String KEY_LOG_CONTENT_TYPE = "log_content_type";//内容类型

    public static final String KEY_DATA_CONTENT_FROMID = "data_content_fromid";

    public static final String KEY_DATA_VIEWING_COUNT = "viewing_count";

    public static final String KEY_EVENT_PAGE_TAG = "event_page_tag";

    /**************************************以上是媒立方全局变量上报     ****************************************/

    //栏目数据
    public static final String KEY_DATA_UUID = "uuid";//栏目_id标识

    //上报行为动作的类型
    public static final String KEY_CONTENT_TYPE = "content_type";
    //栏目信息
    public static final String KEY_COLUMN_INFO = "column_info";

    //用户信息
    public static final String KEY_DATA_USER_NAME = "user_name";//用户名
    public static final String KEY_DATA_USER_ID = "user_id";//用户id
    public static final String KEY_DATA_WEB_URL = "web_url";//网址

    //用户信息
    public static final String KEY_DATA_USER_AVATAR = "user_avatar";//头像
    public static final String KEY_DATA_USER_GENDER = "user_gender";//性别
    public static final String KEY_DATA_USER_BIRTHDAY = "user_birthday";//生日
    public static final String KEY_DATA_USER_EMAIL = "user_email";//邮箱

    public static final String KEY_DATA_COUNT="data_count";//评论总条数

    //互动相关
    public static final String KEY_DATA_SUBSCRIBE_ID = "subscribe_id";//订阅ID
    public static final String KEY_DATA_SUBSCRIBE_NAME = "subscribe_name";//订阅名称
    public static final String KEY_DATA_NICK_NAME = "nick_name";//订阅标题
    public static final String KEY_DATA_CARD_TITLE = "card_title";//卡片标题
    public static final String KEY_DATA_CARD_TYPE = "card_type";//卡片类型 int
    public static final String KEY_DATA_FAIL_REASON = "data_fail_reason";//失败原因
    public static final String KEY_DATA_ID = "id";//当前id，即choice/info接口对应的id，类似

    public static final String KEY_DATA_CLICK_NUM = "click_num";//点击数 int
    public static final String KEY_DATA_FANS_NUM = "fans_num";//粉丝数 int
    public static final String KEY_DATA_PRAISE_NUM = "praise_num";//点赞数 int
    public static final String KEY_DATA_CONTENT_COUNT = "content_count";//订阅内容总数 int
    public static final String KEY_DATA_COMMENT_NUM = "comment_num";//评论数 int
    public static final String KEY_DATA_TOPIC_COLUMN_NUM = "topic_column_num";
    public static final String KEY_DATA_TOPIC_CONTENT_NUM = "topic_content_num";

    public static final String KEY_DATA_FANS_NAME = "fans_name";//粉丝姓名
    public static final String KEY_DATA_TIME_PERIOD = "time_period";//时间段
    public static final String KEY_DATA_AREA = "area";//地区字符串
    public static final String KEY_DATA_PIC_COUNT = "pic_count";//图片数量
    public static final String KEY_DATA_ADDRESS = "address";//地址字符串



    public static final String KEY_DATA_BANNER_INDEX = "data_banner_index";//点击Banner的索引,默认值0
    public static final String KEY_DATA_COME_FROM_WHICH_PAGE = "come_from_which_pages";//来源页面

    //桌面计步相关
    public static final String KEY_DATA_CURRENT_PROGRESS ="current_progress";//当前进度
    public static final String KEY_DATA_PERCENT = "percent";//百分比
    public static final String KEY_DATA_CONSUME_TIME= "consume_time";//消耗时间

    //桌面横幅相关
    public static final String KEY_DATA_PAGE_NAME = "page_name";
    public static final String KEY_DATA_PAGE_PERCENT = "data_page_percent";
    /**
     * The key string is first_lever_column_name exactly as written; any reader must use this same
     * spelling.
     */
    public static final String KEY_DATA_FIRST_LEVEL_COLUMN_NAME = "first_lever_column_name";

    //视频
    public static final String KEY_DATA_VIDEO_DURATION = "data_video_duration";
    public static final String KEY_DATA_VIDEO_PLAY_OVER = "data_video_play_over";//视频是否完整播放，1为播放完毕，0为未播放完毕


    public static final String KEY_EVENT_FROM_TYPE = "event_from_type";



    /**
     * Origin codes are the strings "0", "1" and "2", with "0" as the default; comparing them needs
     * String equality.
     */
    public static final String KEY_EVENT_FROM_TYPE_DEFAULT="0";//默认
    public static final String KEY_EVENT_FROM_TYPE_UNI="1";//uni.Stats.event
    public static final String KEY_EVENT_FROM_TYPE_FLUTTER="2";//flutter


    public static final String KEY_JUMP_PAGE = "jumpPage";
    public static final String KEY_SEARCH_CONDITION = "searchCondition";
    public static final String KEY_SEARCH_KEY = "searchKey";

    public static final String KEY_TRS_THIRD_ID = "trs_third_id";

    /**
     * The key behind this constant is user_duration, which its name does not predict.
     */
    public static final String APP_USAGE_TIME = "user_duration";//使用时长


    /**
     * Named in a different style from the other fields but still a public static final key; its
     * string list_pic differs from indexpic above.
     */
    public static final String NewsDetailIndexPic = "list_pic";//新闻列表图
}
