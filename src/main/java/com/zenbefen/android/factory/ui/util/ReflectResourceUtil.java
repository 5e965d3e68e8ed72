package com.zenbefen.android.factory.ui.util;

import android.content.Context;

/**
 * Finds the id of a resource from its name; 0 when there is none.
 */
public class ReflectResourceUtil {

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getRawId(Context context, String name) {
        return getId(context, name, "raw");
    }

    private static int getId(Context context, String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
