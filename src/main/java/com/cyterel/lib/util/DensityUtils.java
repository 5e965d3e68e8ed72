/*
 * Converts between dp and px using the display density, rounding to the nearest whole pixel, and
 * reads the system status bar height.
 */
package com.cyterel.lib.util;

import android.content.Context;

/**
 * Converts between dp and pixels, and reads the status bar height.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds: 10 dp at density 2.75 gives 27.5 + 0.5, which is 28
        // px.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        // Used when the system dimen is missing.
        return dp2px(context, 24);
    }
}
