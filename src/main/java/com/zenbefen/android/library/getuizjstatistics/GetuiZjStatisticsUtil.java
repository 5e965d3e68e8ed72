/*
 * Static pass-through wrappers over the GsManager singleton for event and profile statistics. init
 * enables SDK debug output and then initialises the manager with the given context. Every other
 * method forwards its arguments unchanged to the same singleton instance.
 */
package com.zenbefen.android.library.getuizjstatistics;

import android.content.Context;

import com.getui.gs.ias.core.GsConfig;
import com.getui.gs.sdk.GsManager;

import org.json.JSONObject;

public class GetuiZjStatisticsUtil{
    public static void init(Context context){
        GsConfig.setDebugEnable(true);
        GsManager.getInstance().init(context);
    }

    public static void onEvent(String eventKey, JSONObject jsonObject){
        GsManager.getInstance().onEvent(eventKey,jsonObject);
    }

    /**
     * Session events are keyed by sessionId, which is the same string later passed to onEndEvent.
     */
    public static void onBeginEvent(String sessionId, JSONObject jsonObject){
        GsManager.getInstance().onBeginEvent(sessionId,jsonObject);
    }

    public static void onBeginEvent(String sessionId){
        GsManager.getInstance().onBeginEvent(sessionId);
    }

    public static void onEndEvent(String sessionId, JSONObject jsonObject){
        GsManager.getInstance().onEndEvent(sessionId,jsonObject);
    }

    public static void setProfile(JSONObject jsonObject){
        GsManager.getInstance().setProfile(jsonObject);
    }
}
