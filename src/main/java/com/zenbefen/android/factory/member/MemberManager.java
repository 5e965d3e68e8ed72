/*
 * Keeps the logged-in member's session in static fields of Variable and rewrites all six of them
 * to SharedPreferenceService after each change. Login and detail updates overwrite a field only
 * when the incoming value is non-empty, so partial answers keep older values. Logged-in state is
 * judged by the access token, while getUserToken hands out the separate xy token.
 */
package com.zenbefen.android.factory.member;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.ChannelDataCallback;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * The logged-in member: its session values in Variable, kept in the settings across starts.
 */
public class MemberManager {
    private static final String KEY_TOKEN = "member_access_token";
    private static final String KEY_XY_TOKEN = "member_xy_token";
    private static final String KEY_ID = "member_id";
    private static final String KEY_NAME = "member_name";
    private static final String KEY_AVATAR = "member_avatar";
    private static final String KEY_MOBILE = "member_mobile";

    /**
     * This returns null before the application instance exists; save then skips persisting, and
     * only the in-memory values change.
     */
    private static SharedPreferenceService sp() {
        Context c = BaseApplication.getInstance();
        return c == null ? null : SharedPreferenceService.getInstance(c);
    }

    public static boolean isUserLogin() {
        return !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN);
    }

    /**
     * This returns the xy token, not the access token that isUserLogin checks.
     */
    public static String getUserToken() {
        return Variable.SETTING_XY_USER_TOKEN;
    }

    /**
     * The member id favorites are kept under; "0" for a guest.
     */
    public static String getCurrentUserMemberIdForFavor() {
        // An empty id gives "0"; an id "42" is returned as is.
        return TextUtils.isEmpty(Variable.SETTING_USER_ID) ? "0" : Variable.SETTING_USER_ID;
    }

    public static void onUserLogin(Context context, UserBean bean) {
        if (bean == null) {
            return;
        }
        // An answer without an access token keeps the current one, so a bean carrying only details
        // does not log the member out.
        if (!TextUtils.isEmpty(bean.getAccess_token())) {
            Variable.SETTING_USER_TOKEN = bean.getAccess_token();
        }
        onUserInfoUpdate(context, bean);
    }

    public static void onUserInfoUpdate(Context context, UserBean bean) {
        if (bean == null) {
            return;
        }
        // member_id is preferred, and the plain id is used when member_id is empty.
        String id = !TextUtils.isEmpty(bean.getMember_id()) ? bean.getMember_id() : bean.getId();
        if (!TextUtils.isEmpty(id)) {
            Variable.SETTING_USER_ID = id;
        }
        if (!TextUtils.isEmpty(bean.getMember_name())) {
            Variable.SETTING_USER_NAME = bean.getMember_name();
        }
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            Variable.SETTING_USER_AVATAR = bean.getAvatar();
        }
        if (!TextUtils.isEmpty(bean.getMobile())) {
            Variable.SETTING_USER_MOBILE = bean.getMobile();
        }
        save();
    }

    private static void save() {
        SharedPreferenceService sp = sp();
        if (sp == null) {
            return;
        }
        sp.put(KEY_TOKEN, Variable.SETTING_USER_TOKEN);
        sp.put(KEY_XY_TOKEN, Variable.SETTING_XY_USER_TOKEN);
        sp.put(KEY_ID, Variable.SETTING_USER_ID);
        sp.put(KEY_NAME, Variable.SETTING_USER_NAME);
        sp.put(KEY_AVATAR, Variable.SETTING_USER_AVATAR);
        sp.put(KEY_MOBILE, Variable.SETTING_USER_MOBILE);
    }

    /**
     * Only the tokens are cleared, so isUserLogin turns false while the id, name, avatar and
     * mobile remain until clearUserInfo runs.
     */
    public static void clearUserToken() {
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_XY_USER_TOKEN = "";
        save();
    }

    public static void clearUserInfo() {
        Variable.SETTING_USER_ID = "";
        Variable.SETTING_USER_NAME = "";
        Variable.SETTING_USER_AVATAR = "";
        Variable.SETTING_USER_MOBILE = "";
        save();
    }

    /**
     * Reloads the member's details from the server into the session.
     */
    public static void getUserInfo(final Context context, final LoadUserInfoListener listener) {
        // The session is updated before the caller's listener runs, so that listener already sees
        // the new values. On error nothing changes.
        Util.getUserInfo(context, new LoadUserInfoListener() {
            @Override
            public void success(UserBean bean) {
                onUserInfoUpdate(context, bean);
                if (listener != null) {
                    listener.success(bean);
                }
            }

            @Override
            public void error() {
                if (listener != null) {
                    listener.error();
                }
            }
        });
    }

    /**
     * The member token for a native channel call: the kept one, or none when not logged in.
     */
    public static void getXYToken(Context context, ChannelDataCallback callback) {
        if (callback == null) {
            return;
        }
        String token = Variable.SETTING_XY_USER_TOKEN;
        // Success is true exactly when the token is non-empty. Either way, the token itself is
        // passed as the object.
        callback.dataCallback(!TextUtils.isEmpty(token), token);
    }
}
