package com.zenbefen.android.factory.util.shortcut.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.zenbefen.android.util.CustomToast;

/**
 * Puts a shortcut to one of the app's links on the home screen.
 */
public class ShortcutUtils {

    /**
     * Asks the launcher to pin a shortcut named name that opens the link (the app's own icon is
     * used; the image address is the shortcut's picture on the server).
     */
    public static void setShortCut(Activity activity, String name, String image, String link) {
        if (activity == null || TextUtils.isEmpty(name)) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            CustomToast.showToast(activity, "当前系统不支持添加快捷方式");
            return;
        }
        ShortcutManager sm = activity.getSystemService(ShortcutManager.class);
        if (sm == null || !sm.isRequestPinShortcutSupported()) {
            CustomToast.showToast(activity, "当前桌面不支持添加快捷方式");
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) {
            return;
        }
        intent.setAction(Intent.ACTION_VIEW);
        if (!TextUtils.isEmpty(link)) {
            intent.setData(Uri.parse("hoge://shortcut?outlink=" + Uri.encode(link)));
        }
        ShortcutInfo info = new ShortcutInfo.Builder(activity, "shortcut_" + name)
                .setShortLabel(name)
                .setIcon(Icon.createWithResource(activity, activity.getApplicationInfo().icon))
                .setIntent(intent)
                .build();
        sm.requestPinShortcut(info, null);
    }
}
