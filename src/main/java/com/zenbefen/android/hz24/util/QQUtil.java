package com.zenbefen.android.hz24.util;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

/**
 * Messages of the QQ share.
 */
public class QQUtil {

    public static void toastMessage(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** As toastMessage; "e" also logs the message as an error. */
    public static void toastMessage(Activity activity, String message, String logLevel) {
        if ("e".equals(logLevel)) {
            Log.e("QQShare", message);
        }
        toastMessage(activity, message);
    }
}
