/*
 * Passes error messages straight to Android's log under the given tag.
 */
package com.zhuge.analysis.deepshare.utils;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
