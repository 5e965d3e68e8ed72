// Stand-in for XRefreshView (com.andview.refreshview, not served): writes to the Android log.
package com.andview.refreshview.utils;

import android.util.Log;

public class LogUtils {

    public static void e(String msg) {
        Log.e("XRefreshView", msg);
    }
}
