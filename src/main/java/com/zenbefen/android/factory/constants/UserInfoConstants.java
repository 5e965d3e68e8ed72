/*
 * Defines string keys for user account and user-center entries. Every field except USER_INFO and
 * get_area_code is built as USER_INFO plus a short name, so those values all begin with
 * "userInfo/". These concatenations are constant expressions, so javac computes them once and
 * copies the results into each class that uses the fields. A change to USER_INFO or to any name
 * therefore reaches a class only when that class is recompiled. Field names and key text do not
 * always match, and a few keys are defined twice under different names.
 */
package com.zenbefen.android.factory.constants;

public class UserInfoConstants {
    /**
     * Shared group prefix, ending in a slash so the prefix and the short name stay apart. For
     * example, app_user becomes "userInfo/app_user".
     */
    public static final String USER_INFO = "userInfo/";
    public static final String app_user = USER_INFO + "app_user";
    /**
     * The only key here not built from USER_INFO. Its value is the bare "get_area_code", outside
     * the userInfo/ group, so a lookup under that group would not find it.
     */
    public static final String get_area_code = "get_area_code";
    /**
     * chargeStyleAPI and CHARGESTYLE_API both evaluate to "userInfo/chargeStyleAPI". Either name
     * reaches the same entry.
     */
    public static final String chargeStyleAPI = USER_INFO + "chargeStyleAPI";
    public static final String m_update_avatar = USER_INFO + "m_update_avatar";
    public static final String m_reset_password = USER_INFO + "m_reset_password";
    public static final String verifycode = USER_INFO + "verifycode";
    public static final String notices_detail = USER_INFO + "notices_detail";
    public static final String jifen_center_type = USER_INFO + "jifen_center_type";
    public static final String m_login = USER_INFO + "m_login";
    public static final String m_sendcode = USER_INFO + "m_sendcode";
    public static final String m_register = USER_INFO + "m_register";
    public static final String m_verify = USER_INFO + "m_verify";
    public static final String userInfo_forum_message = USER_INFO + "userInfo_forum_message";
    /**
     * The field carries a comment_ prefix that the key does not have. The stored string is
     * "userInfo/delcomment".
     */
    public static final String comment_delcomment = USER_INFO + "delcomment";
    public static final String comment = USER_INFO + "comment";

    public static final String user_logout = USER_INFO + "user_logout";

    public static final String m_membersign = USER_INFO + "m_membersign";
    public static final String m_plant = USER_INFO + "m_plant";
    public static final String m_sendcode_retrieve = USER_INFO + "m_sendcode_retrieve";
    public static final String feedback_mobile = USER_INFO + "feedback_mobile";

    public static final String userCenter_post_comment = USER_INFO + "userCenter_post_comment";

    public static final String bbs_post_index_my = USER_INFO + "bbs_post_index_my";

    public static final String order_count = USER_INFO + "order_count";

    public static final String aboutUs_url = USER_INFO + "aboutUs_url";

    public static final String m_member = USER_INFO + "m_member";
    public static final String m_credit_log = USER_INFO + "m_credit_log";
    /**
     * Camel-case field, snake-case key. The value is "userInfo/m_credit_log_zbx", a separate entry
     * from m_credit_log just above.
     */
    public static final String mCreditLogZbx = USER_INFO + "m_credit_log_zbx";
    public static final String m_reset_forgetpassword = USER_INFO + "m_reset_forgetpassword";
    public static final String m_reset_mobile = USER_INFO + "m_reset_mobile";
    public static final String m_check_verifycode = USER_INFO + "m_check_verifycode";
    public static final String m_select_verificationmode = USER_INFO + "m_select_verificationmode";
    public static final String m_mobile_sendcode = USER_INFO + "m_mobile_sendcode";
    public static final String m_mobile_sendcode_gee = USER_INFO + "m_mobile_sendcode_gee";

    public static final String get_collect_columns = USER_INFO + "get_collect_columns";

    public static final String m_mobile_rebind = USER_INFO + "m_mobile_rebind";
    public static final String m_mobile_rebind_retrieve = USER_INFO + "m_mobile_rebind_retrieve";
    public static final String m_mail_sendcode = USER_INFO + "m_mail_sendcode";
    /**
     * The field says email but the key says mail. The value is "userInfo/m_mail_rebind", spelled
     * like m_mail_sendcode rather than like m_update_email.
     */
    public static final String m_email_rebind = USER_INFO + "m_mail_rebind";

    public static final String collect_num = USER_INFO + "collect_num";
    /**
     * Both collect_num and COLLECT_NUM are "userInfo/collect_num". If either is edited, keep the
     * two equal, or readers of each name would drift to different keys.
     */
    public static final String COLLECT_NUM = USER_INFO + "collect_num";

    public static final String m_update_baseinfo = USER_INFO + "m_update_baseinfo";
    public static final String m_update_name = USER_INFO + "m_update_name";
    public static final String m_update_pass = USER_INFO + "m_update_pass";
    public static final String m_set_pwd = USER_INFO + "m_set_pwd";
    public static final String m_update_email = USER_INFO + "m_update_email";
    public static final String m_bind = USER_INFO + "m_bind";
    public static final String m_bind_mobile = USER_INFO + "m_bind_mobile";
    public static final String m_check_mobile_bind = USER_INFO + "m_check_mobile_bind";
    public static final String m_force_cancel_bind = USER_INFO + "m_force_cancel_bind";
    public static final String m_third_band_modify = USER_INFO + "m_third_band_modify";
    public static final String m_third_unbind = USER_INFO + "m_third_unbind";
    public static final String m_check_string_rule = USER_INFO + "m_check_string_rule";
    public static final String ORDER_UPDATE = USER_INFO + "order_update";
    public static final String CONTRIBUTE_PRIVACY = USER_INFO + "contribute_privacy";
    public static final String HZ_CREDIT_UPDATE = USER_INFO + "hz_credit_update";
    public static final String QUOTATIONS = USER_INFO + "quotations";
    public static final String YULU = USER_INFO + "yulu";
    /**
     * Several names from here on differ from the key they hold. CONCERN holds my_concern,
     * GET_MEMBER_INFO holds get_member_by_id, MY_VIDEO_LIST holds get_news_list, CONCERN_LIST
     * holds get_concern_list and MY_SUBSCRIBE holds mySubscribeFusionNum, each under userInfo/.
     * Trace entries by the key text, not the field name.
     */
    public static final String CONCERN = USER_INFO + "my_concern";
    public static final String GET_MEMBER_INFO = USER_INFO + "get_member_by_id";
    public static final String CURRENCY_TYPE = USER_INFO + "currency_type";
    public static final String MY_UNREAD_MESSAGE_NUM = USER_INFO + "unReadMessageNum";
    public static final String MY_LIKE_VIDEO = USER_INFO + "my_like_video";
    public static final String MY_VIDEO_LIST = USER_INFO + "get_news_list";
    public static final String CONCERN_LIST = USER_INFO + "get_concern_list";
    public static final String MY_SUBSCRIBE = USER_INFO + "mySubscribeFusionNum";
    public static final String PREFECTURE_AREA_LIST = USER_INFO + "prefecture_area_list";
    public static final String xieyilist = USER_INFO + "xieyilist";//协议列表
    public static final String xieyiall = USER_INFO + "xieyiall";//返回单个协议内容
    public static final String exchangeToken = USER_INFO + "exchangeToken";//使用email token配合返回taken信息m
    public static final String m_harves_verify = USER_INFO + "m_harves_verify";//绑定农户时验证
    public static final String system_message = USER_INFO + "system_message"; //系统消息
    /**
     * system_message and systemMessage differ only in case and underscore. They are distinct
     * strings, and Java string comparison is exact, so one never matches the other.
     */
    public static final String systemMessage = USER_INFO + "systemMessage"; //系统消息列表
    public static final String systemMessageDetail = USER_INFO + "systemMessageDetail"; //系统消息详情
    public static final String systemMessageReply = USER_INFO + "systemMessageReply"; //系统消息回复
    public static final String systemMessageReplyList = USER_INFO + "systemMessageReplyList"; //系统消息回复列表
    public static final String system_message_count = USER_INFO + "system_message_count"; //是否有系统消息信息
    public static final String my_get_user = USER_INFO + "my_get_user";
    public static final String subscribe = USER_INFO + "subscribe";
    public static final String attentionNum = USER_INFO + "attentionNum";
    public static final String authorize_login = USER_INFO + "authorize_login"; //快钱登陆
    /**
     * This class also defines user_logout and XY_MEMBER_LOGOUT ("xy_authLogout"). Each of the
     * three is its own key and must be used by its own string.
     */
    public static final String logout = USER_INFO + "logout"; //快钱退出登录
    public static final String member_task_list = USER_INFO + "member_task_list";//积分任务里列表
    public static final String member_task_detail = USER_INFO + "member_task_detail";//积分任务单个详情
    public static final String member_rank = USER_INFO + "member_rank";//级别规则
    public static final String member_orderby = USER_INFO + "member_orderby";//获取最新加入用户
    public static final String member_location = USER_INFO + "member_location";//获取用户地理位置信息
    public static final String tab_module = USER_INFO + "tab_module";
    public static final String tabbarNewsData = USER_INFO + "tabbarNewsData";
    public static final String user_menu = USER_INFO + "user_menu";//动态获取个人中心功能接口
    public static final String moduleList = USER_INFO + "moduleList";
    public static final String ENTER_APPLY = USER_INFO + "enter_apply"; //申请入驻
    public static final String applyTypeList = USER_INFO + "applyTypeList";
    public static final String member_center_services = USER_INFO + "member_center_services";
    public static final String uploadApplyInfo = USER_INFO + "uploadApplyInfo"; //提交入驻申请返回id
    public static final String separateUploadImage = USER_INFO + "separateUploadImage";
    public static final String userCenterShowNotice = USER_INFO + "userCenterShowNotice"; //是否显示消息入口
    public static final String interest_label = USER_INFO + "interest_label";
    public static final String interest_label_save = USER_INFO + "interest_label_save";

    /**
     * Related by prefix to the xy_sns keys near the end (XY_SNS_LIST, XY_SNS_BIND), although it is
     * declared here. Its value is "userInfo/xy_snsUnbind".
     */
    public static final String XY_SNS_UNBIND = USER_INFO + "xy_snsUnbind";
    public static final String rmenu = USER_INFO + "rmenu";//自定义创会议
    /**
     * The key text is m_cancel. The field's spelling m_cancle does not appear in the value.
     */
    public static final String m_cancle = USER_INFO + "m_cancel";//注销用户
    public static final String myRemind = USER_INFO + "myRemind";//个人中心 我的提醒 标签
    public static final String userGetNotices = USER_INFO + "userGetNotices";//用户消息中心
    public static final String label_eliminate = USER_INFO + "label_eliminate";
    public static final String my_comment_num = USER_INFO + "my_comment_num";//"获取我的评论发出数量 getMyCommentNum
    public static final String getMyCommentReceive = USER_INFO + "getMyCommentReceive";//获取我的评论收到数量
    public static final String getMyInviteRecord= USER_INFO + "getMyInviteRecord";//获取邀请记录
    public static final String inviteLogin= USER_INFO + "inviteLogin";//通过邀请好友注册登录
    public static final String invite_url= USER_INFO + "invite_url";//邀请好友h5配置
    /**
     * Same field name as UserCenterModuleData.inviterUserUrl, but this value is
     * "userInfo/inviterUserUrl" and the other is "attrs/inviterUserUrl". The two are not
     * interchangeable, and a class that statically imports both classes must qualify the name.
     */
    public static final String inviterUserUrl = USER_INFO + "inviterUserUrl";
    public static final String inviterUserUpdateUrl = USER_INFO + "inviterUserUpdateUrl";
    /**
     * about_plant and about_privacy drop the underscore in their values: "userInfo/aboutplant" and
     * "userInfo/aboutprivacy".
     */
    public static final String about_plant= USER_INFO + "aboutplant";//关于界面
    public static final String about_privacy= USER_INFO + "aboutprivacy";//隐私设置
    public static final String m_member_credits= USER_INFO + "m_member_credits";//获取用户积分信息
    /**
     * Camel-case field, snake-case key: "userInfo/member_credits_rank". memberCreditsBang below
     * follows the same pattern with member_credits_bang.
     */
    public static final String memberCreditsRank= USER_INFO + "member_credits_rank";//获取用户积分等级信息
    public static final String m_member_credit_rules_update= USER_INFO + "m_member_credit_rules_update";
    public static final String memberCreditsBang= USER_INFO + "member_credits_bang";//会员积分排行榜
    public static final String my_comment= USER_INFO + "my_comment";
    public static final String privacyInfoList= USER_INFO + "privacyInfoList";
    public static final String about_kan= USER_INFO + "about_kan";
    public static final String get_subscribe_count= USER_INFO + "get_subscribe_count";
    public static final String about_credits_rules= USER_INFO + "about_credits_rules";
    public static final String about_members_rules= USER_INFO + "about_members_rules";
    public static final String level_rule= USER_INFO + "level_rule";

    public static final String realNameVerification = USER_INFO + "realNameVerification";//实名认证
    public static final String realNameVerificationProtocol = USER_INFO + "realNameVerificationProtocol";//实名认证
    public static final String addFamily = USER_INFO + "addFamily";
    public static final String    showUserInfo = USER_INFO + "showUserInfo";//个人信息
    public static final String show_qrcode_need_login = USER_INFO + "show_qrcode_need_login";
    public static final String workplace_list = USER_INFO + "workplace_list";
    public static final String contribute_upload_video = USER_INFO + "contribute_upload_video";
    public static final String loadTeenagerMode = USER_INFO + "loadTeenagerMode";
    public static final String settingYoungstertPassword = USER_INFO + "settingYoungstertPassword";//青少年密码
    /**
     * Four keys in one family, told apart only by their Create, Delete, Show and Update suffixes.
     */
    public static final String m_myDataCreate = USER_INFO + "m_myDataCreate";
    public static final String m_myDataDelete = USER_INFO + "m_myDataDelete";
    public static final String m_myDataShow = USER_INFO + "m_myDataShow";
    public static final String m_myDataUpdate = USER_INFO + "m_myDataUpdate";

    public static final String individualMessage = USER_INFO + "individualMessage"; //个人中心入口2-5
    public static final String aboutRewardList = USER_INFO + "aboutRewardList";//荣誉奖励
    public static final String CHARGESTYLE_API = USER_INFO + "chargeStyleAPI";
    public static final String get_favorite_count = USER_INFO + "get_favorite_count";
    /**
     * A separate entry from m_membersign, whose value is "userInfo/m_membersign". The two strings
     * share no lookup.
     */
    public static final String m_sign = USER_INFO + "m_sign";
    public static final String jifencenter_bg = USER_INFO + "jifencenter_bg";

    //登录注册api
    public static final String XY_MOBILE_CODE = USER_INFO + "xy_mobileCode";//获取手机验证码
    public static final String XY_SIGN_IN = USER_INFO + "xy_authSignIn";//用户登录api
    public static final String PACKAGE_API = USER_INFO + "package";//用户注册api
    public static final String XY_RESET_PSW = USER_INFO + "xy_passwordReset";//重置密码
    public static final String XY_UPDATE_PSW = USER_INFO + "xy_updatePassword";//修改密码
    public static final String XY_MEMBER_INFO = USER_INFO + "xy_memberInfo";//获取用户基本信息
    public static final String XY_MEMBER_FILE = USER_INFO + "xy_memberFile";//通过用户id获取用户信息(用以多用户切换)
    public static final String XY_MEMBER_SIGN_OUT = USER_INFO + "xy_authSignOut";//通过用户id删除用户信息(用以多用户切换)
    public static final String XY_MEMBER_LOGOUT = USER_INFO + "xy_authLogout";//用户退出
    public static final String XY_MEMBER_TRIGGER = USER_INFO + "xy_memberTrigger";//edit/modityMemberUrl身份之间切换接口(不传值则返回游客)
    public static final String XY_MEMBER_VERIFY_AVATAR = USER_INFO + "xy_verifyAvatar";//用户上传头像
    public static final String XY_MEMBER_UNBIND_MOBILE = USER_INFO + "xy_unbindMobile";
    //第三方登录
    public static final String XY_SNS_LIST = USER_INFO + "xy_snsList";//绑定的第三方登录列表
    public static final String XY_SNS_BIND = USER_INFO + "xy_snsBind";//用户绑定第三方登录(如微信，微博)
    public static final String XY_SNS_REGISTER = USER_INFO + "xy_registerMobile";//手机号注册

}
