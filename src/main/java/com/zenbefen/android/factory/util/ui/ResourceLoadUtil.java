package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * Pictures of the app chosen by its configuration.
 */
public class ResourceLoadUtil {

    /**
     * The drawable named by the configuration's "attrs/welcomeBg" as the start screen's
     * background; 0 when none is named or the app has no such drawable.
     */
    public static int getWelcomeBg(Context context) {
        String name = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/welcomeBg", "");
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
