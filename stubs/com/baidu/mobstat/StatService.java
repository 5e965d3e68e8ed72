// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat, not served): an analytics service, so every
// call is accepted and nothing is recorded or sent.
package com.baidu.mobstat;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class StatService {

    public static void setAuthorizedState(Context context, boolean authorized) {
    }

    public static void setDebugOn(boolean debugOn) {
    }

    public static void setOn(Context context, int exceptionLog) {
    }

    /** No device id: nothing is recorded. */
    public static String getTestDeviceId(Context context) {
        return "";
    }

    public static void autoTrace(Context context) {
    }

    public static void start(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onResume(Fragment fragment) {
    }

    public static void onPause(Context context) {
    }

    public static void onPause(Fragment fragment) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
    }
}
