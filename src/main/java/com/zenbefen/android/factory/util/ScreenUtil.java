/*
 * Gives screen sizes from the display metrics, and bar heights from the framework's dimension
 * resources looked up by name. initScreenProperties copies width, height, density and status-bar
 * height into Variable's static fields for code that reads them later. dp conversions round to the
 * nearest pixel. A bar resource that can't be found gives 0.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.zenbefen.android.factory.variable.Variable;

/**
 * Screen sizes and bars.
 */
public class ScreenUtil {

    /**
     * Keeps the screen's width, height and density in Variable.
     */
    public static void initScreenProperties(Activity activity) {
        // These are the metrics of the current configuration. After a rotation Variable still
        // holds the values from the last call.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        Variable.WIDTH = dm.widthPixels;
        Variable.HEIGHT = dm.heightPixels;
        Variable.DESITY = dm.density;
        Variable.BARHEIGHT = getStatusBarHeight(activity);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds: 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so
        // 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    private static int dimen(Resources res, String name) {
        // getIdentifier returns 0 for a missing name, so the height is 0 rather than an exception.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context.getResources(), "status_bar_height");
    }

    /**
     * The status bar height in dp.
     */
    public static int getStatusBarHeightDimen(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 72px at density 3 gives 24.0 + 0.5, so 24dp.
        return (int) (getStatusBarHeight(context) / density + 0.5f);
    }

    public static int getNavigationBarHeight(Context context) {
        // The resource value alone doesn't say whether a bar is shown; isNavigationBarShow
        // compares sizes for that.
        return dimen(context.getResources(), "navigation_bar_height");
    }

    /**
     * Whether a navigation bar takes part of the screen (the real height exceeds the usable one).
     */
    public static boolean isNavigationBarShow(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        Point real = new Point();
        display.getSize(size);
        display.getRealSize(real);
        // Both axes are compared, so a bar on the side in landscape counts too. A real size of
        // 1080x2400 with 1080x2274 usable gives true.
        return real.y != size.y || real.x != size.x;
    }
}
