/*
 * Passes messages on to the FloatViewWindowManager given to the constructor, together with its
 * context: code 0 creates the small window from the Bundle in msg.obj, 1 removes it, and 2 updates
 * its used percent.
 */
package com.zenbefen.android.factory.views.floatwindow;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.WeakHashMap;

public class FloatHandler extends Handler {

    /**
     * Each map holds one entry under a fixed key, which the constructor fills.
     */
    private WeakHashMap<String,FloatViewWindowManager> windowManagerWeakHashMap;
    private WeakHashMap<String,Context> contextWeakHashMap;

    public FloatHandler(FloatViewWindowManager windowManager,Context context) {
        if(windowManagerWeakHashMap == null || contextWeakHashMap == null){
            windowManagerWeakHashMap = new WeakHashMap<String, FloatViewWindowManager>();
            contextWeakHashMap = new WeakHashMap<String, Context>();
        }
        windowManagerWeakHashMap.put("windowManager",windowManager);
        contextWeakHashMap.put("Context",context);

    }

    /**
     * Codes other than 0, 1 and 2 are ignored; for code 0 the sender must put a Bundle in obj.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                Bundle data = (Bundle) msg.obj;
                windowManagerWeakHashMap.get("windowManager").createSmallWindow(contextWeakHashMap.get("Context"),data);
                break;
            case 1:
                windowManagerWeakHashMap.get("windowManager").removeSmallWindow();
                break;
            case 2:
                windowManagerWeakHashMap.get("windowManager").updateUsedPercent(contextWeakHashMap.get("Context"));
                break;
        }
    }
}
