/*
 * Reads the platform's own bar-height dimensions by resource name.
 */
package com.zenbefen.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

/**
 * Heights of the system bars.
 */
public class BarUtils {

    public static int getStatusBarHeight(Context context) {
        return dimen(context.getResources(), "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return dimen(activity.getResources(), "navigation_bar_height");
    }

    private static int dimen(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the name is absent, so such a device gets 0 rather than an
        // exception.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
