/*
 * Builds the app-store endpoint URLs and holds the fixed keys, message codes and share-type names.
 * Each of the four getters reads the shared static Variable.aihoge_store_host at call time, so a
 * host set before the call takes effect and otherwise the hard-coded default URL is returned.
 */
package com.zenbefen.android.factory.constant;

import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;

public class UniConstants {

    public static final float UNI_APP_ICON_SIZE = 36.0f;// icon 大小
    public static final int MESSAGE_FROM_CLIENT = 0;
    public static final int MESSAGE_FROM_SERVICE = 1;
    public static final int MESSAGE_LOGIN_SUCCESS = 2;
    public static final int MESSAGE_BIND_SUCCESS = 3;

    /**
     * Not final, unlike most fields here, so code can reassign the version string at runtime.
     */
    public static String UNI_VERSION = "2.9.3";
    public static final String UNI_APP_ID = "uni_app_id";
    public static final String UNI_APP_NAME = "app_name";
    public static final String UNI_APP_ICON = "app_icon";
    public static final String UNI_APP_VERSION = "app_version";
    public static final String UNI_APP_MD5 = "app_md5";
    public static final String UNI_APP_ARGUMENTS = "arguments";
    public static final String UNI_RELEASE_DIR = "release/";
    public static final String UNI_DEBUG_DIR = "debug/";
    public static final String UNI_DEBUG = "flag";
    /**
     * Starts with "&", so it can only be appended after a query string that already has a
     * parameter.
     */
    public static final String UNI_DEBUG_PARAM = "&debug=1";
    public static final String UNI_DEBUG_FLAG = "1";
    public static final String UNI_REDIRECT_PATH = "uni_redirect_path";
    public static final String UNI_ARGUMENTS = "uni_arguments";

    /**
     * Defaults used by the getters below only when no store host is set.
     */
    public static final String APP_INFO = "http://api.appstore.example/store/hoo_app";
    public static final String HOSTS = "http://api.appstore.example/store/hoo_app/host";
    public static final String APP_BASIC = "http://api.appstore.example/store/hoo_app/basic";
    public static final String CHECK_UPDATE = "http://api.appstore.example/store/hoo_app/check";


    public static final String SHARE_TYPE_WX_TIMELINE = "WeiXinTimeline";
    public static final String SHARE_TYPE_WX_FRIEND = "WeiXinFriend";
    public static final String SHARE_TYPE_QQ_FRIEND = "QQFriend";
    public static final String SHARE_TYPE_QQ_ZONE = "QQZone";
    public static final String SHARE_TYPE_SINA = "Sina";
    public static final String SHARE_TYPE_DINGTALK = "DingTalk";

    /**
     * Mutable and null until something assigns it; readers must handle null.
     */
    public static String GLOBAL_DOMAINS = null;


    public static String getAppInfo() {
        return TextUtils.isEmpty(Variable.aihoge_store_host) ? APP_INFO : Variable.aihoge_store_host + "/hoo_app";
    }

    /**
     * Same choice as getAppInfo, with "/hoo_app/host" appended when a store host is set.
     */
    public static String getHosts() {
        return TextUtils.isEmpty(Variable.aihoge_store_host) ? HOSTS : Variable.aihoge_store_host + "/hoo_app/host";
    }

    /**
     * Same choice, with "/hoo_app/basic" appended to a set host.
     */
    public static String getAppBasic() {
        return TextUtils.isEmpty(Variable.aihoge_store_host) ? APP_BASIC : Variable.aihoge_store_host + "/hoo_app/basic";
    }

    /**
     * Same choice, with "/hoo_app/check" appended to a set host.
     */
    public static String getCheckUpdate() {
        return TextUtils.isEmpty(Variable.aihoge_store_host) ? CHECK_UPDATE : Variable.aihoge_store_host + "/hoo_app/check";
    }


}
