/*
 * Sends the user to the mobile certification page when the server says it is required but not yet
 * done. `goLoginAuthentication` accepts either an object holding a "plat" array or a bare JSON
 * array, and checks only its first element; `goAuthentication` reads the "ErrorInfo" object. Both
 * open `mobilecert_url` through `Go2Util.goTo` only when `is_mobilecert` is "1",
 * `mobilecert_status` is not "1" and the URL is non-empty. Parse errors are caught and printed.
 */
package com.zenbefen.android.factory.util.cert;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 实名认证信息处理
 */
public class AuthenticationUtil {

    public static void goLoginAuthentication(Context mContext, String result) {
        try {
            JSONArray array = null;
            // Text is parsed as an object only if it contains "config" and starts with "{";
            // anything else is parsed as an array, so an object without "config" throws and is
            // caught.
            if (result.contains("config") && result.startsWith("{")) {
                JSONObject obj = new JSONObject(result);
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "plat"))) {
                    array = obj.optJSONArray("plat");
                }
            } else {
                array = new JSONArray(result);
            }
            if (array != null && array.length() > 0) {
                JSONObject authen = array.optJSONObject(0);
                if (TextUtils.equals("1", authen.optString("is_mobilecert")) && !TextUtils.equals("1", authen.optString("mobilecert_status"))
                        && !Util.isEmpty(authen.optString("mobilecert_url"))) {
                    Go2Util.goTo(mContext, "", authen.optString("mobilecert_url"), null, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void goAuthentication(Context mContext, String result) {
        try {
            // A missing "ErrorInfo" gives a null `json`; the resulting exception is caught and no
            // page opens.
            JSONObject json = new JSONObject(result).optJSONObject("ErrorInfo");
            if (TextUtils.equals("1", json.optString("is_mobilecert")) && !TextUtils.equals("1", json.optString("mobilecert_status")) && !Util.isEmpty(json.optString("mobilecert_url"))) {
                Go2Util.goTo(mContext, "", json.optString("mobilecert_url"), null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
