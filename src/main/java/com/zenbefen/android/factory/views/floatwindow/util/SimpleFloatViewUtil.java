package com.zenbefen.android.factory.views.floatwindow.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;

/**
 * Opens and closes the simple floating entry of a screen (a round picture with its link) through
 * the floating window service.
 */
public class SimpleFloatViewUtil {

    public static void openMediaFloat(Context context, Bundle data) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FloatWindowService.class);
        intent.putExtra("media_data", data);
        context.startService(intent);
    }

    public static void closeFloatView(Context context) {
        if (context == null) {
            return;
        }
        context.stopService(new Intent(context, FloatWindowService.class));
    }
}
