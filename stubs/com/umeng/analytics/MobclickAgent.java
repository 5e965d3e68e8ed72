// Stand-in for Umeng analytics (the served 1.5.3/7.5.3 jars lack the members called and fail
// verification on JDK 17): analytics is absent here, so nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum PageMode {
        LEGACY_MANUAL
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onKillProcess(Context context) {
    }
}
