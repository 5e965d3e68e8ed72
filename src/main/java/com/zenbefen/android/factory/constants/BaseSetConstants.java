/*
 * Holds the string keys for base settings and service endpoints. Each is a compile-time constant,
 * so its value is copied into every class that uses it, and changing a value means recompiling
 * those classes. Most keys are slash paths under baseset/, some are bare names, and ATTRS and
 * THIRDPARTY are prefixes.
 */
package com.zenbefen.android.factory.constants;

public class BaseSetConstants {
	/**
	 * Ends in a slash, so a name joined straight after it forms a path without adding a separator.
	 */
	public static final String ATTRS = "attrs/";
	public static final String USERAGENT = "useragent";
	public static final String UUID = "uuid";
	public static final String AD_API = "ad_api";
	public static final String APP_API = "app_api";
	
	public static final String m_appointment = "m_appointment";
	public static final String hot_search = "hot_search";

    /**
     * The value spells customization in full while the constant name does not, so searching by
     * value will not find the name.
     */
    public static final String APP_MODULE_CUSTONIZATION = "baseset/app_module_customization";
    public static final String APP_Right = "baseset/app_right";
	public static final String APP_THEME_URL = "baseset/apptheme";
    public static final String recommendUserUrl = "baseset/recommendUserUrl";
    public static final String recommendUserLink = "baseset/recommendUserLink";
    public static final String recommend_words = "baseset/recommend_words";
    public static final String recommend_brief = "baseset/recommend_brief";
	public static final String invite_site_flag = "baseset/invite_site_flag";
    public static final String recommend_words_brief = "baseset/recommend_words_brief";
	/**
	 * The value is camel case, showPhone, unlike the constant name.
	 */
	public static final String Show_Phone = "baseset/showPhone";

    public static final String technical_support = "baseset/technical_support";
	/**我的-积分商城 */
	public static final String creditsshopurl = "baseset/creditsshopurl";
	public static final String Order_Detail_Alipay = "baseset/orderDetailAlipay";
	/**
	 * 弹幕相关
	 */
	public static final String COMMENT_GET_BARRAGE = "baseset/comment_get_barrage";
	/**
	 * The value puts barrage before create, the reverse of the word order in the name.
	 */
	public static final String COMMENT_CREATE_BARRAGE = "baseset/comment_barrage_create";
	public static final String COMMENT_LIVE_BARRAGE = "baseset/comment_live_barrage";
	/**
	 * 用于上报第三方用户信息相关接口
	 */
	public static final String POST_USER_INFO_URL = "info_report";
	/**
	 * 第三方相关配置路径前缀
	 */
	public static final String THIRDPARTY = "thirdparty/";

	/**定位接口*/
	public static final String locateInformation = "locateInformation";
	/**用于第三方分享统计接口相关url*/
    public static final String SOCKETSTATISTICURL = "baseset/socketStatisticsUrl";
    public static final String CLOUDSTATISTICSLINKURL = "baseset/cloudStatisticsLinkUrl";
	/**默认分享链接*/
	public static final String shareUrlDefault = "baseset/shareUrlDefault";
}
