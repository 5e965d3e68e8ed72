package com.zenbefen.android.util.rom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The permission to draw over other apps (the floating player).
 */
public class FloatPermissionUtil {

    public interface OnConfirmResult1 {
        void confirmResult(boolean confirm);
    }

    public static boolean checkPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system setting that grants it.
     */
    public static void applyPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no such setting on this device
        }
    }

    public static void applyPermission(Context context, OnConfirmResult1 result) {
        applyPermission(context);
        if (result != null) {
            result.confirmResult(true);
        }
    }
}
