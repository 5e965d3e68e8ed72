/*
 * Thin wrapper that passes the tag and message straight to android.util.Log at info or error
 * level.
 */
package com.zenbefen.android.hz24.receiver;

import android.util.Log;

/**
 * Log of the push receivers.
 */
public class Logger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
