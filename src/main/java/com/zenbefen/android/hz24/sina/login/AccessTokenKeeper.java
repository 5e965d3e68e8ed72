/*
 * Saves, loads and erases a Weibo Oauth2AccessToken as four values in a private preferences file.
 * writeAccessToken stores the uid, token, refresh token and expiry time, and readAccessToken
 * rebuilds a token from them. clear removes every key in that file.
 */
package com.zenbefen.android.hz24.sina.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo sign-in token in shared preferences.
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            // A null context or token does nothing and leaves any saved token unchanged.
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_UID, token.getUid());
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        editor.putString(KEY_REFRESH_TOKEN, token.getRefreshToken());
        // The key is named "expires_in" but holds the value of getExpiresTime, and readAccessToken
        // passes it back to setExpiresTime, so both sides agree.
        editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
        // apply writes to disk in the background; a readAccessToken made right after still sees
        // the new values through the in-memory preferences.
        editor.apply();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        // With nothing saved, the token still comes back non-null, holding empty strings and an
        // expiry of 0. Callers must therefore check its contents, not compare it with null.
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        token.setUid(pref.getString(KEY_UID, ""));
        token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
        token.setRefreshToken(pref.getString(KEY_REFRESH_TOKEN, ""));
        token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
        return token;
    }

    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        // Clears the whole preferences file, so any other key stored under this name is removed
        // too.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
