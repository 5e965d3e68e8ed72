// Stand-in for the Getui statistics SDK (com.getui.gs, not served by the registry): analytics is
// a service that is absent here, so events and profiles are recorded nowhere.
package com.getui.gs.sdk;

import android.content.Context;

import org.json.JSONObject;

public class GsManager {
    private static final GsManager INSTANCE = new GsManager();

    public static GsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void onEvent(String eventKey, JSONObject attributes) {
    }

    public void onBeginEvent(String sessionId) {
    }

    public void onBeginEvent(String sessionId, JSONObject attributes) {
    }

    public void onEndEvent(String sessionId, JSONObject attributes) {
    }

    public void setProfile(JSONObject profile) {
    }
}
