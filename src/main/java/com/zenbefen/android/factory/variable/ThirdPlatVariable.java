package com.zenbefen.android.factory.variable;

import android.text.TextUtils;

import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * The app's keys for the outside platforms (share, login, push, shop), from the
 * configuration's "thirdPlat" entry.
 */
public class ThirdPlatVariable {
    public static String WEIXIN_APP_ID = "";
    public static String WEIXIN_SECRET = "";
    public static String SINA_SUNSUMER_KEY = "";
    public static String SINA_REDIRECT_URL = "";
    public static String TENCENT_ZONE_APP_ID = "";
    public static String DINGTALK_APP_ID = "";
    public static String GEYAN_APPID = "";
    public static String GEYAN_APPKEY = "";
    public static String GEYAN_MASTER_SECRET = "";
    public static String GETUI_APPID = "";
    public static String GETUI_APPKEY = "";
    public static String YOUZAN_APPID = "";
    public static String YOUZAN_APPSECRET = "";
    public static String UNIAPP_NECESSARY_APP = "";

    private static String value(String key) {
        return ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdPlat/" + key, "");
    }

    public static void initGeYanVariable() {
        GEYAN_APPID = value("geyan_appid");
        GEYAN_APPKEY = value("geyan_appkey");
        GEYAN_MASTER_SECRET = value("geyan_master_secret");
    }

    public static void initGetuiVariable() {
        GETUI_APPID = value("getui_appid");
        GETUI_APPKEY = value("getui_appkey");
    }

    public static boolean isGeYanValid() {
        return !TextUtils.isEmpty(GEYAN_APPID) && !TextUtils.isEmpty(GEYAN_APPKEY);
    }

    public static boolean isYouZanValid() {
        return !TextUtils.isEmpty(YOUZAN_APPID) && !TextUtils.isEmpty(YOUZAN_APPSECRET);
    }
}
