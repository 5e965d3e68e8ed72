package com.zenbefen.android.hz24.haikang;

import android.util.Log;

/**
 * Debug messages of the surveillance camera classes.
 */
public class DebugLog {

    public static void info(String tag, String msg) {
        Log.i(tag, msg == null ? "null" : msg);
    }
}
