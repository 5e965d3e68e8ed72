package com.zenbefen.android.hz24.photopick.util;

import android.content.Context;

/**
 * Holds the application context for the picture picker's resource look-ups.
 */
public class Res {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
