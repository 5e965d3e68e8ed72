/*
 * Asks for the privacy policy once and remembers the answer as a boolean in a private preferences
 * file. showPrivacyPolicy calls the listener at once when agreement is stored. Otherwise it shows
 * a dialog that must be answered. Agreeing stores the flag and then calls the listener; refusing
 * finishes the activity and never calls it.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zenbefen.android.factory.R;

/**
 * The privacy policy asked at the first start: once agreed it is kept, and the start goes on; a
 * refusal closes the start screen.
 */
public class PrivacyPolicyUtil {
    private static final String PREF = "privacy_policy";
    private static final String KEY_GRANTED = "granted";

    public interface AgreeListener {
        void next(boolean isGranted);
    }

    public static boolean grantedPolicy(Context context) {
        // Defaults to false, so a new install, or cleared app data, asks again.
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(KEY_GRANTED, false);
    }

    public static void showPrivacyPolicy(final Activity activity, final AgreeListener listener) {
        if (grantedPolicy(activity)) {
            // The listener must be non-null here and in the agree handler.
            listener.next(true);
            return;
        }
        // Not cancelable, so back or an outside touch can't close the dialog without a choice.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_policy_title)
                .setMessage(R.string.privacy_policy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_policy_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // apply updates the in-memory preferences at once, so grantedPolicy sees
                        // true right after, though the disk write happens later.
                        activity.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit()
                                .putBoolean(KEY_GRANTED, true).apply();
                        listener.next(true);
                    }
                })
                .setNegativeButton(R.string.privacy_policy_disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is not told of the refusal; next is only ever called with
                        // true.
                        activity.finish();
                    }
                })
                .show();
    }
}
