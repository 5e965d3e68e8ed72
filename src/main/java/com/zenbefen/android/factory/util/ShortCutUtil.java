/*
 * Adds a home-screen shortcut for a given intent, name and icon URL. createShortCut first asks the
 * launcher's favorites provider whether a shortcut with that title exists, finding the provider
 * authority through getAuthorityFromPermission. If none exists, it loads the icon asynchronously.
 * On API levels above 25 it requests a pinned shortcut through ShortcutManager; otherwise it
 * broadcasts the legacy INSTALL_SHORTCUT intent, and a failed icon load falls back to the app_logo
 * drawable. shortCutBeforeCreate separately reinitialises configuration when app_id is not set.
 */
package com.zenbefen.android.factory.util;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.List;

public class ShortCutUtil {

    /**
     * Inspects only this app's own package among installed packages, returning the authority of
     * the first provider whose read or write permission equals the given one. It returns null for
     * a null permission, no match, or the package not being listed.
     */
    private static String getAuthorityFromPermission(Context context, String permission) {
        if (permission == null)
            return null;
        List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        if (packInfos != null) {
            for (PackageInfo info : packInfos) {
                if (TextUtils.equals(context.getPackageName(), info.packageName)) {
                    if (info.providers != null) {
                        for (ProviderInfo providerInfo : info.providers) {
                            if (permission.equals(providerInfo.readPermission)) {
                                return providerInfo.authority;
                            }
                            if (permission.equals(providerInfo.writePermission)) {
                                return providerInfo.authority;
                            }
                        }
                    }
                    // Stops scanning once this app's own package has been checked.
                    break;
                }
            }

        }
        return null;
    }

    private static boolean hasShortcut(Context context, String shortCutName) {
        ContentResolver resolver = context.getContentResolver();
        String authority = getAuthorityFromPermission(context, "com.android.launcher.permission.READ_SETTINGS");
        if (TextUtils.isEmpty(authority)) {
            // When no provider authority is found, the launcher3 settings authority is used as a
            // default.
            authority = "com.android.launcher3.settings";
        }
        Uri ur = Uri.parse("content://" + authority + "/favorites?notify=true");
        String[] WARN_TITLE = new String[]{"title"};
        // Counts favorites rows whose title equals the shortcut name; a null cursor counts as no
        // shortcut.
        Cursor cursor = resolver.query(ur, WARN_TITLE, "title=?", new String[]{shortCutName}, null);

        boolean exists = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return exists;
    }

    public static void createShortCut(final Context mContext, final Intent shortCutIntent, final String shortCutName, final String shortCutIcon) {
        if (hasShortcut(mContext, shortCutName)) {
            CustomToast.showToast(mContext.getApplicationContext(), "快捷方式已存在", Toast.LENGTH_SHORT);
        } else {
            // The caller's intent is modified in place, gaining the launcher category and these
            // flags.
            shortCutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortCutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The current millisecond time becomes the pinned shortcut id, giving each request a
            // new id.
            final String notifyId = System.currentTimeMillis() + "";
            final Intent i = new Intent();
            i.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            i.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortCutName);
            // The duplicate extra permits same-name shortcuts in the legacy launcher; the
            // hasShortcut check above is what blocks repeats.
            i.putExtra("duplicate", true);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The icon URL is rewritten to request a 100x100 image before loading.
            String shortCutImg = Util.getImageUrlByWidthHeight(shortCutIcon, 100, 100);
            ImageLoaderUtil.loadingImg(mContext, shortCutImg, new LoadingImageListener() {

                @Override
                public <T> void onResourceReady(T res) {
                    // Levels 26 and up use ShortcutManager pinning. Older levels put the bitmap
                    // icon and target intent on the broadcast i.
                    if (Build.VERSION.SDK_INT > 25) {
                        ShortcutManager shortcutManager = (ShortcutManager) mContext.getSystemService(Context.SHORTCUT_SERVICE);
                        // When pinning is unsupported, nothing is created and no toast is shown on
                        // this path.
                        if (shortcutManager.isRequestPinShortcutSupported()) {
                            shortCutIntent.setAction(Intent.ACTION_VIEW);
                            ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(mContext, notifyId)
                                    .setIcon(Icon.createWithBitmap((Bitmap) res))
                                    .setShortLabel(shortCutName)
                                    .setIntent(shortCutIntent)
                                    .build();
                            // The callback wraps the target intent with request code 0 and
                            // FLAG_UPDATE_CURRENT, so a later request replaces the extras of an
                            // existing match.
                            PendingIntent pinnedShortcutCallbackIntent =
                                    PendingIntent.getBroadcast(mContext, 0, shortCutIntent,
                                            PendingIntent.FLAG_UPDATE_CURRENT);

                            boolean successCallback = shortcutManager.requestPinShortcut(pinShortcutInfo,
                                    pinnedShortcutCallbackIntent.getIntentSender());
                            // A true result only means the request was passed on, not that the
                            // user accepted it, so no success toast is shown here.
                            if (!successCallback) {
                                CustomToast.showToast(mContext.getApplicationContext(), ResourceUtils.getString(R.string.shortcut_create_fail), Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        i.putExtra(Intent.EXTRA_SHORTCUT_ICON, (Bitmap) res);
                        i.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortCutIntent);
                        mContext.getApplicationContext().sendBroadcast(i);
                        CustomToast.showToast(mContext.getApplicationContext(), ResourceUtils.getString(R.string.shortcut_create_success), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onLoadFailed() {
                    if (Build.VERSION.SDK_INT > 25) {
                        ShortcutManager shortcutManager = (ShortcutManager) mContext.getSystemService(Context.SHORTCUT_SERVICE);
                        if (shortcutManager.isRequestPinShortcutSupported()) {
                            shortCutIntent.setAction(Intent.ACTION_VIEW);
                            ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(mContext, notifyId)
                                    .setIcon(Icon.createWithResource(mContext, R.drawable.app_logo))
                                    .setShortLabel(shortCutName)
                                    .setIntent(shortCutIntent)
                                    .build();
                            PendingIntent pinnedShortcutCallbackIntent =
                                    PendingIntent.getBroadcast(mContext, 0, shortCutIntent,
                                            PendingIntent.FLAG_UPDATE_CURRENT);

                            shortcutManager.requestPinShortcut(pinShortcutInfo,
                                    pinnedShortcutCallbackIntent.getIntentSender());
                        }
                    } else {
                        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(mContext, R.drawable.app_logo);
                        i.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
                        i.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortCutIntent);
                        mContext.getApplicationContext().sendBroadcast(i);
                    }
                    CustomToast.showToast(mContext.getApplicationContext(), "创建成功", Toast.LENGTH_SHORT);
                }
            });

        }
    }

    //没有配置文件需要请求配置文件
    public static void shortCutBeforeCreate(String jsonStr, IShortCutListener listener) {
        // Acts only when jsonStr is non-empty and no app_id is configured. Then
        // ConfigureUtils.init() runs and the listener, if any, is told to initialise configuration
        // data. jsonStr's content is otherwise unused.
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                String app_id = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "app_id", "");
                if (TextUtils.isEmpty(app_id)) {
                    ConfigureUtils.init();
                    if (listener != null) {
                        listener.initConfigureDate();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by shortCutBeforeCreate after ConfigureUtils.init() when app_id was missing.
     */
    public interface IShortCutListener {
        void initConfigureDate();
    }

}
