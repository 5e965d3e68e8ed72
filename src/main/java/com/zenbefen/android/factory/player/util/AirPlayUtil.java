package com.zenbefen.android.factory.player.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for casting the video to a TV over DLNA. No DLNA renderer service is available here,
 * so no device is ever found: initDLNA and destoryDLNA only track the state, and openDLNA tells
 * the user that there is no device to cast to.
 */
public class AirPlayUtil {

    private final Context context;
    private boolean initialized;

    public AirPlayUtil(Context context) {
        this.context = context;
    }

    public void initDLNA() {
        initialized = true;
    }

    public void openDLNA(String videoUrl) {
        if (!initialized || videoUrl == null) {
            return;
        }
        Toast.makeText(context, "未找到可投屏的设备", Toast.LENGTH_SHORT).show();
    }

    /**
     * Ends casting; with no device found there is nothing playing on one.
     */
    public void stopDLNA() {
    }

    public void destoryDLNA() {
        initialized = false;
    }
}
