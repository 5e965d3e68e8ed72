/*
 * Holds login-type identifiers and event and preference key names. It also keeps four static lists
 * of activities, one each for the login, mobile login, binding and cancel flows. The clear methods
 * call finish on each non-null entry of a list and then empty it. clearAll empties only the first
 * three lists.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.LoginBaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleActivity;

import java.util.ArrayList;

public class LoginConstant {

    /**
     * 第三方平台辨认字符串
     */
    public static final String _SFB = "sfb";
    public static final String _WEIXIN = "weixin";
    public static final String _TENCENT = "tencent";
    public static final String _EMAIL = "email";
    public static final String _AppleID = "appleid";


    public static final String _SINA = "sina";
    public static final String _QQ = "qq";
    /**
     * Holds the same string as _WEIXIN, so comparisons cannot tell the two apart.
     */
    public static final String _WECHAT = "weixin";

    /**
     * 登陆时使用手机或者用户名
     */
    public static final String _SHOUJI = "shouji";

    /**
     * 商家验证
     */
    public static final String _BUSINISS = "businessVerify";


    public static final String EVENT_LOGIN_SUCCESS = "login_success";
    public static final String LAST_LOGIN_NAME = "last_login_name";
    public static final String LOGIN_PASSWORD = "login_password";
    public static final String LOGIN_TOKEN = "login_token";

    /**
     * These static lists keep activity references until a clear method runs.
     */
    public static ArrayList<BaseSimpleActivity> login_activities = new ArrayList<BaseSimpleActivity>();

    public static ArrayList<BaseSimpleActivity> mobile_activities = new ArrayList<BaseSimpleActivity>();

    public static ArrayList<BaseSimpleActivity> binding_activities = new ArrayList<BaseSimpleActivity>();

    public static ArrayList<BaseSimpleActivity> cancle_activities = new ArrayList<BaseSimpleActivity>();

    public static void clearLoginActivities() {
        for (BaseSimpleActivity loginActivity : login_activities) {
            if (loginActivity != null)
                loginActivity.finish();
        }
        login_activities.clear();

    }

    /**
     * Finishes and removes every non-null entry that is not a LoginBaseActivity, leaving login
     * screens of that type in the list. After each remove, i is stepped back so the element
     * shifted into slot i is not skipped. Null entries stay in the list.
     */
    public static void clearRetrievePasswordActivities() {
        BaseSimpleActivity loginActivity = null;
        for (int i = 0; i < login_activities.size(); i++) {
            loginActivity = login_activities.get(i);
            if (loginActivity != null && !(loginActivity instanceof LoginBaseActivity)) {
                loginActivity.finish();
                login_activities.remove(loginActivity);
                i--;
            }
        }
    }

    public static void clearMobileLoginActivities() {
        for (BaseSimpleActivity loginActivity : mobile_activities) {
            if (loginActivity != null)
                loginActivity.finish();
        }
        mobile_activities.clear();
    }

    public static void clearCancleActivities() {
        for (BaseSimpleActivity activity : cancle_activities) {
            if (activity != null)
                activity.finish();
        }
        cancle_activities.clear();
    }

    public static void clearBindActivities() {
        for (BaseSimpleActivity baseActivity : binding_activities) {
            if (baseActivity != null)
                baseActivity.finish();
        }
        binding_activities.clear();
    }

    /**
     * cancle_activities is left alone here. Only clearCancleActivities empties it.
     */
    public static void clearAll() {
        clearLoginActivities();
        clearMobileLoginActivities();
        clearBindActivities();
    }
}
