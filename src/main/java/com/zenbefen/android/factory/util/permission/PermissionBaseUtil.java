package com.zenbefen.android.factory.util.permission;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.rom.PermissionUtil;

/**
 * Explains why the app asks for something (a privacy notice) before it does, and remembers the
 * notices the user accepted.
 */
public class PermissionBaseUtil {
    private static final String KEY = "permission_privacy_";

    public interface PermissionCallbck {
        void confirm();

        void cancle();
    }

    /**
     * Confirms at once when the permissions are held; else the system asks (from an activity
     * that is a BaseActivity, which tells the answer) or the callback is told no.
     */
    public static void checkPermissionAction(Context context, String[] permissions, final PermissionCallbck callback) {
        if (PermissionUtil.checkPermission(context, permissions)) {
            if (callback != null) {
                callback.confirm();
            }
            return;
        }
        if (context instanceof com.zenbefen.android.factory.base.BaseActivity) {
            ((com.zenbefen.android.factory.base.BaseActivity) context).requestPermission(0, permissions,
                    new PermissionUtil.IPermissionCallBack() {
                        @Override
                        public void permissionsGranted() {
                            if (callback != null) {
                                callback.confirm();
                            }
                        }

                        @Override
                        public void permissionsDenied() {
                            if (callback != null) {
                                callback.cancle();
                            }
                        }
                    });
        } else if (callback != null) {
            callback.cancle();
        }
    }

    public static void showPermissionPrivacy(Context context, String url, float ratio, String key,
                                             PermissionCallbck callback) {
        showPermissionPrivacy(context, "", url, ratio, key, callback);
    }

    public static void showPermissionPrivacy(Context context, String title, String content, float ratio, String key,
                                             PermissionCallbck callback) {
        show(context, title, content, "同意", "不同意", ratio, key, callback);
    }

    public static void showPermissionPrivacy(Context context, String title, String content, String confirmText,
                                             String cancelText, int ratio, String key, PermissionCallbck callback) {
        show(context, title, content, confirmText, cancelText, ratio, key, callback);
    }

    /**
     * The notice is the page at url, shown in the dialog as wide as the dialog lets it be and ratio times as wide as
     * it is tall (height = width / ratio, as the app sizes its pictures by a ratio: 3.4 location, 3 the identity
     * check's list, 4.5 an outside link).
     */
    private static void show(final Context context, String title, String url, String confirmText,
                             String cancelText, final float ratio, final String key, final PermissionCallbck callback) {
        final SharedPreferenceService sp = SharedPreferenceService.getInstance(context);
        if (!TextUtils.isEmpty(key) && sp.get(KEY + key, false)) {
            if (callback != null) {
                callback.confirm();
            }
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            if (callback != null) {
                callback.cancle();
            }
            return;
        }
        WebView page = new WebView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.round(width / ratio), MeasureSpec.EXACTLY));
            }
        };
        page.loadUrl(url);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(page)
                .setCancelable(false)
                .setPositiveButton(confirmText, (d, w) -> {
                    if (!TextUtils.isEmpty(key)) {
                        sp.put(KEY + key, true);
                    }
                    if (callback != null) {
                        callback.confirm();
                    }
                })
                .setNegativeButton(cancelText, (d, w) -> {
                    if (callback != null) {
                        callback.cancle();
                    }
                })
                .show();
    }
}
