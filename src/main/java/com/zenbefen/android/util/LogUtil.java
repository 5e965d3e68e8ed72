/*
 * Thin wrappers over android.util.Log at debug, error, info, warn and verbose level. The
 * one-argument forms use the fixed default tag, and String.valueOf logs a null message as "null".
 */
package com.zenbefen.android.util;

import android.util.Log;

/**
 * Log output of the app, under one default tag when none is given.
 */
public class LogUtil {
    private static final String TAG = "hoge";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /**
     * Logs at verbose level, and has no default-tag form.
     */
    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
