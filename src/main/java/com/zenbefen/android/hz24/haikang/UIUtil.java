/*
 * Shows short toasts and one shared waiting dialog for the camera screens; the dialog cannot be
 * cancelled by the user, and the static field lets a later call close whatever an earlier call
 * opened.
 */
package com.zenbefen.android.hz24.haikang;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Toasts and the waiting dialog of the surveillance camera screens.
 */
public class UIUtil {

    /**
     * Tracks at most one dialog: showProgressDialog closes the previous one before storing the new
     * one, and cancelProgressDialog clears the field.
     */
    private static ProgressDialog sProgressDialog;

    public static void showToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs a non-null context, because it reads the message string from it, unlike showToast,
     * which skips a null context.
     */
    public static void showProgressDialog(Context context, int messageId) {
        cancelProgressDialog();
        sProgressDialog = new ProgressDialog(context);
        sProgressDialog.setMessage(context.getString(messageId));
        sProgressDialog.setCancelable(false);
        sProgressDialog.show();
    }

    public static void cancelProgressDialog() {
        if (sProgressDialog != null) {
            if (sProgressDialog.isShowing()) {
                sProgressDialog.dismiss();
            }
            sProgressDialog = null;
        }
    }

    /** What to tell the user when signing in to the camera platform failed. */
    public static String getErrorDesc() {
        return "网络或服务器异常";
    }
}
