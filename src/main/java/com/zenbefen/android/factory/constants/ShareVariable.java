/*
 * Process-wide mutable settings for sharing: platform credentials, a 200 × 200 thumbnail size,
 * summary prefix and title suffix text, a default URL and platform list, screen metrics, and app
 * name and logo. Nothing here is final; SHARE_URL_DEFAULT, SHARE_PLATS and APP_NAME stay null and
 * the screen metrics and APP_LOGO stay 0 until assigned.
 */
package com.zenbefen.android.factory.constants;

public class ShareVariable {
	public static String WEIXIN_APP_ID = "";
	public static String WEIXIN_SECRET = "";

	public static String TENCENT_ZONE_APP_ID = "";
	public static String TENCENT_ZONE_APP_KEY = "";

	public static String SINA_APP_SECRET = "";
	public static String SINA_REDIRECT_URL = "";
	public static String SINA_SUNSUMER_KEY = "";

	/**
	 * 分享图片缩略图的高度和宽度
	 */
	public static int SHARE_IMAGE_HEIGHT = 200;
	public static int SHARE_IMAGE_WIDTH = 200;
	/** 分享摘要的前缀 */
	public static String briefPrefix = "";
	/** 分享标题的后缀 */
	public static String titlePostfix = "";
	public static String share_url_prefix = "";
	public static boolean SHARE_PREIX_CONMENT = true;
	/**
	 * 默认分享的URL地址
	 */
	public static String SHARE_URL_DEFAULT;
	/**
	 * 支持的分享平台 非内容详情页使用
	 */
	public static String SHARE_PLATS;


	public static int WIDTH = 0;
	public static int HEIGHT = 0;
	public static float DENSITY = 0;

	public static int APP_LOGO = 0;
	public static String APP_NAME;
}
