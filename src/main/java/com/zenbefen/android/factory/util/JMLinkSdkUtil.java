package com.zenbefen.android.factory.util;

import android.app.Activity;

/**
 * Stand-in for the deep-link SDK: it has no service here, so registering routes nothing.
 */
public class JMLinkSdkUtil {

    public static void register(Activity activity) {
    }
}
