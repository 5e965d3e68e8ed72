/*
 * Holds the "attrs/..." keys used to read user-center settings from a module configuration map of
 * strings, plus two helpers that pick first-level page navigation colors through ConfigureUtils.
 * Each helper looks up a page-specific key and hands it a fallback string read from the general
 * navigation bar key. Most fields are final compile-time constants, which javac copies into every
 * class that uses them. The few declared without final are instead read from this class at run
 * time.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

public class UserCenterModuleData {
    //2级页面，个人中心
    public static final String MODULEI2LEVEL2 = "attrs/moduleIsLevel2";
    public static final String top_text_color = "attrs/top_text_color";

    //填写完报名信息后，协议标题
    public static final String ApplyAdmissionProtocolTitle = "attrs/ApplyAdmissionProtocolTitle";
    //商城模块 每行显示个数
    public static final String eachRowNumber = "attrs/eachRowNumber";
    /**
     * Same string as eachRowNumber above, so both names read the same entry. If one is edited and
     * the other is not, readers of the two names end up on different keys.
     */
    public static final String EACH_ROW_NUMBER = "attrs/eachRowNumber";
    public static final String IS_SUPPORT_SIGN_IN = "attrs/isSupportSignIn";
    public static final String SHOW_USER_IMAGE_FRAME = "attrs/showUserImageFrame";
    public static final String bindHarvesTitle = "attrs/bindHarvesTitle";
    public static final String forceUnbindEnable = "attrs/forceUnbindEnable";
    public static final String harvest_Inner_outlink = "attrs/harvest_Inner_outlink";
    public static final String contributeText = "attrs/contributeText";
    public static final String usercenter_showInvite = "attrs/usercenter_showInvite";
    public static final String inviterText = "attrs/inviterText";
    public static final String protocol = "attrs/protocol";
    public static final String show_member_id = "attrs/show_member_id";
    /**
     * Declared without final, as are signInShouldHidden, show_carNumber, userCenter_sex,
     * userCenter_mobile, userCenter_birthday and contacts_invite_message. Such fields are not
     * inlined at compile time, so every read fetches the field's current value from this class.
     */
    public static String module_content_type = "attrs/module_content_type";
    public static String signInShouldHidden = "attrs/signInShouldHidden";
    /**
     * Holds the same string as usercenter_sign_in_unit further down. Both names therefore address
     * one entry, and the unit name can be read through either.
     */
    public static final String USERCENTER_SIGN_IN_UNIT = "attrs/usercenter_sign_in_unit";
    public static final String SIGN_IN_BACKGROUND_RED = "attrs/sign_in_background_red";
    public static final String jifenCustomLink = "attrs/jifenCustomLink";
    public static String show_carNumber = "attrs/show_carNumber";
    public static final String colums_sign = "attrs/colums_sign";
    public static final String request_loginoutApi = "attrs/request_loginoutApi";

    //---------------------------------------------------------------------

    public static final String infomationModuleSign = "attrs/infomationModuleSign";
    public static final String contributeModuleSign = "attrs/contributeModuleSign";
    public static final String userNameTextColor = "attrs/userNameTextColor";
    public static final String mixMediaModuleSign = "attrs/mixMediaModuleSign";
    public static final String floatViewLink = "attrs/floatViewLink";
    public static final String aboutUsLink = "attrs/aboutUsLink";
    public static final String isNewMsgNotice = "attrs/isNewMsgNotice";
    /**
     * The field name and the key text differ. Lookups use hidden_IDCard_approve, so renaming the
     * field leaves lookups unchanged, but editing the string changes which entry is read.
     */
    public static final String isHideIDApprove = "attrs/hidden_IDCard_approve";
    public static final String show_protocal_and_privacy = "attrs/show_protocal_and_privacy";
    public static final String myCommentLabels = "attrs/myCommentLabels";
    public static final String cellBottomLineType = "attrs/cellBottomLineType";
    public static String userCenter_sex = "attrs/userCenter_sex";
    public static String userCenter_mobile = "attrs/userCenter_mobile";
    public static String userCenter_birthday = "attrs/userCenter_birthday";
    public static final String userCenter_realName = "attrs/userCenter_realName";
    public static final String userAgreementLink = "attrs/userAgreementLink";
    public static final String privacyPolicyLink = "attrs/privacyPolicyLink";
    public static final String isShowOtherBtn = "attrs/isShowOtherBtn";
    public static final String isShowVerifyStatus = "attrs/isShowVerifyStatus";
    public static final String hiddenWeatherNotice = "attrs/hiddenWeatherNotice";
    public static final String userSettingIconGravity = "attrs/userSettingIconGravity";//个人中心设置按钮的位置
    public static final String certificationStyle = "attrs/certificationStyle";//头像右下角认证priview类型
    public static final String collectionStyle = "attrs/collectionStyle";
    public static final String introduce = "attrs/introduce";
    public static final String item_height_ratio = "attrs/item_height_ratio";
    public static final String realNameAuthLink = "attrs/realNameAuthLink";
    public static final String showWeatherDataView = "attrs/showWeatherDataView";


    public static String contacts_invite_message = "attrs/contacts_invite_message";//邀请好友的文案主体，如果为空，取内容中心 contacts_invite_message
    public static final String goToInvitePersonNew = "attrs/goToInvitePersonNew";  //是否跳到我的放好形式。true:跳原来模拟-我的邀请   否则，跳正文asset/draw/thr/moc/5413/index.html
    /**
     * UserInfoConstants has a field with the same name whose value is "userInfo/inviterUserUrl", a
     * different string. The class qualifier decides which one a caller gets, and a class that
     * statically imports both must qualify the name or Java reports it as ambiguous.
     */
    public static final String inviterUserUrl = "attrs/inviterUserUrl";//邀请者用户id,goToInvitePersonNew为true时使用
    public static final String aboutMineService = "attrs/aboutMineService";
    public static final String aboutMineRelease = "attrs/aboutMineRelease";

    public static final String shouldOpenEdit = "attrs/shouldOpenEdit"; //个人中心右上角编辑的按钮：灰色-1：只能查看，false（或者没有该字段）：需要用户登录后才能查看， true：可以正常进入

    public static final String jifenLink = "attrs/jifenLink"; //个人积分连接 (wap链接)
    public static final String integral_type = "attrs/integral_type"; //会员积分(level)或者积分商城(shop)
    public static final String subscribeLink = "attrs/subscribeLink";//个人订阅链接(模拟化链接)
    public static final String signInBtnType = "attrs/signInBtnType";//签到按钮 颜色风格（背景颜色），默认，渐变色，描边,模拟化对应allhot、redhot、zybsrm、allsports
    public static final String userModuleIconSize = "attrs/userModuleIconSize";//我的模块Icon尺寸  1:48dp  2:52dp  3:56dp  4:60dp
    public static final String relateModuleSign = "attrs/relateModuleSign"; //用户关注管理点击标签 跳转至相应模块标签，需要接口给出对应标签参数(不传的话默认为定制频道)
    public static final String enterFusionNumUrl = "attrs/enterFusionNumUrl";//入驻申请
    public static final String enterApplyFuseName = "attrs/enterApplyFuseName"; //入驻申请信息中fuseName字段，暂为直播模块（接口返回字段区分大小写）
    public static final String isShowJifenLevel = "attrs/isShowJifenLevel"; //是否显示会员等级名称，默认不显示
    public static final String levelTextColor = "attrs/levelTextColor";
    public static final String featuresGeneralColor = "attrs/featuresGeneralColor";//功能按钮总体prview设置
    public static final String showMsgNotice = "attrs/showMsgNotice";//系统通知部分是否显示
    public static final String showRealname = "attrs/showRealname";//是否展示用户真实姓名
    public static final String isShowMusic = "attrs/isShowMusic"; //是否显示我的音乐播放列表入口，默认不显示，值为1显示
    public static final String showJifenAndNotice = "attrs/showJifenAndNotice";//是否显示用户中心定制的顶部积分和通知样式
    public static final String headImgBorderColor = "attrs/headImgBorderColor";  //头像栏的border颜色
    public static final String hasIntegralExchangeView = "attrs/hasIntegralExchangeView";//是否显示兑换视图
    /**
     * The field is named donationLink, but the key it reads is myDonation_link. Search by the key
     * text when matching configuration entries.
     */
    public static final String donationLink = "attrs/myDonation_link";//捐寻记录
    public static final String showIntegralFunction = "attrs/showIntegralFunction";
    public static final String pointsRedemptionTitle = "attrs/pointsRedemptionTitle";//积分兑换标题
    public static final String relatedVoteDetail = "attrs/relatedVoteDetail";//投票结果列表页
    public static final String relatedEventDetail = "attrs/relatedEventDetail";//活动报名列表页
    public static final String relatedPostDetail = "attrs/relatedPostDetail";//报名详情页
    public static final String openPasswordSetting = "attrs/openPasswordSetting";//是否开启应用密码设置
    public static final String showTopFunctionButton = "attrs/showTopFunctionButton";//隐藏顶部功能栏
    public static final String showFollowsOrFans = "attrs/showFollowsOrFans";//去掉中间的关注与粉丝
    public static final String communityMyAttention  = "attrs/communityMyAttention";//关注
    public static final String communityMyFans  = "attrs/communityMyFans";//粉丝(晒娃与跟贴)
    public static final String communityPostRecord = "attrs/communityPostRecord";//发贴记录(会员中心我的new)
    public static final String communityModuleSign  = "attrs/communityModuleSign";

    public static final String internetInfoServerAccessCode = "attrs/internetInfoServerAccessCode";//网信办审核调用服务器入口
    public static final String showBackButton = "attrs/showBackButton";//是否在处理模块首页返回提示

    /*
    会员个人中心
     */
    public static final String signCustomLink = "attrs/signCustomLink"; //个人签到自定义链接

    public static final String usercenter_sign_in_unit = "attrs/usercenter_sign_in_unit"; //个人中心签到积分单位名称，默认分

    public static final String showCertificationLogo = "attrs/showCertificationLogo"; //用户头像显示认证logo,默认关闭

    public static final String signInTextColor = "attrs/signInTextColor"; //个人中心签到积分颜色，默认

    public static final String signInTextBackground = "attrs/signInTextBackground"; //个人中心签到积分背景色，默认白色

    public static final String loginCancleStyle = "attrs/loginCancleStyle"; //未登录页面取消按钮样式，默认返回(若为不显示则显示为关闭按钮)

    public static final String showWorkplace = "attrs/showWorkplace"; //个人中心显示我的工位

    public static final String user_jifen_text = "attrs/user_jifen_text";//用户积分名称重新跟换成其他文字

    public static final String menuTextSize =  "attrs/menuTextSize";//菜单文字是否显示两个字符，若为1则只显示一个字符


    public static final String showFloatView = "attrs/showFloatView";//是否显示浮标

    //以下云媒定制需求汇总
    public static final String openTextFont = "attrs/openTextFont";//统一修改文本字体

    //一级页面的标题颜色，未配置时取导航栏标题颜色
    public static int getFirstNavBarTitleColor(Map<String, String> module_data) {
        // Java evaluates arguments before the call, so the inner getMultiValue lookup of
        // navBarTitleColor, with "#ffffff" as its default argument, runs on every call. Its string
        // becomes the fallback passed with firstTitleColor to getMultiColor. Example: if only
        // navBarTitleColor is set to "#333333", getMultiColor receives "#333333" as its fallback.
        return ConfigureUtils.getMultiColor(module_data, "attrs/firstTitleColor",
                ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitleColor", "#ffffff"));
    }

    //一级页面的导航条颜色，未配置时取导航栏背景色
    public static int getFirstNavBarColor(Map<String, String> module_data) {
        // Same two-step lookup as the title color. The page key here is firstNavbarBackground and
        // the fallback source is navBarBackground. Both helpers pass "#ffffff" as the inner
        // default argument.
        return ConfigureUtils.getMultiColor(module_data, "attrs/firstNavbarBackground",
                ConfigureUtils.getMultiValue(module_data, "attrs/navBarBackground", "#ffffff"));
    }

}
