/*
 * Sends statistics events as plain HTTP requests: onEvent turns the JSON object's fields into URL
 * parameters on a configured endpoint, logs the result and fires a request. The other methods have
 * the same signatures as the GsManager-backed utility but have empty bodies.
 */
package com.zenbefen.android.library.mxuinterfaces;

import android.content.Context;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.util.LogUtil;

import org.json.JSONObject;

public class InterfacesStatisticsUtil {
    public static void init(Context context) {
    }

    public static void onEvent(Context context, String jsonUrl, JSONObject jsonObject) {
        // The JSON is converted to a map, appended to jsonUrl as parameters, and the result passes
        // through getUrl a second time.
        String url = ConfigureUtils.getUrl(ConfigureUtils.getUrl(jsonUrl, ConfigureUtils.toMap(jsonObject.toString())));
        LogUtil.e("stats url: " + url + "\n");
        // Both callbacks are null, so the response and any failure are ignored.
        DataRequestUtil.getInstance(context).request(url, null, null);
    }

    public static void onBeginEvent(String sessionId, JSONObject jsonObject) {
    }

    public static void onBeginEvent(String sessionId) {
    }

    public static void onEndEvent(String sessionId, JSONObject jsonObject) {
    }

    public static void setProfile(JSONObject jsonObject) {

    }
}
