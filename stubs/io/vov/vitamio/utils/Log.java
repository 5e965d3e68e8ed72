// Stand-in for Vitamio (io.vov.vitamio, not served): a native video player, so this is a plain
// stand-in that plays nothing; its log helper, writing to the Android log.
package io.vov.vitamio.utils;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
