package com.zenbefen.android.util;

import android.util.DisplayMetrics;

/**
 * The size of the screen, in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    private static DisplayMetrics metrics() {
        return CoreUtils.getContext().getResources().getDisplayMetrics();
    }
}
