package com.zenbefen.android.factory.util.shortcut.utils;

import android.app.Activity;
import android.content.Intent;

import com.zenbefen.android.factory.util.ShortCutUtil;

/**
 * A desktop shortcut that starts the app on a link of its own (a mini program, a module page).
 */
public class ShortcutUtils {

    /**
     * Asks the launcher for a shortcut with the name and icon (a picture url) that opens the app
     * with the link as its "outLink" extra.
     */
    public static void setShortCut(Activity activity, String name, String image, String outLink) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) {
            intent = new Intent();
            intent.setPackage(activity.getPackageName());
        }
        intent.putExtra("outLink", outLink);
        ShortCutUtil.createShortCut(activity, intent, name, image);
    }
}
