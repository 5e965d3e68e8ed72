package com.zenbefen.android.factory.teenagermode;

import android.content.Context;

import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * The teenager mode: kept on or off in the settings; when on, the app says so at start.
 */
public class TeenagerModeUtils {
    private static final String KEY = "teenager_mode_open";

    public static void openYoungsters(Context context, String isOpen) {
        SharedPreferenceService.getInstance(context).put(KEY, ConvertUtils.toBoolean(isOpen));
    }

    private static boolean isOpen(Context context) {
        return SharedPreferenceService.getInstance(context).get(KEY, false);
    }

    public static void checkTeenagerMode(Context context) {
        if (context != null && isOpen(context)) {
            CustomToast.showToast(context, "青少年模式已开启");
        }
    }
}
