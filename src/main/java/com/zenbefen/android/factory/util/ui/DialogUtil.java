/*
 * Shows the module screens' dialogs and toasts from static methods; the dialog methods first check
 * that the context is a live Activity, so nothing is shown over a finishing screen. The loading
 * dialog sits in one static field shared by showProgress, isShowing and dismissProgress, so at
 * most one is on screen and a new one replaces the old. Confirm, update and protocol dialogs are
 * built fresh with AlertDialog.Builder and pass button presses to the caller's listeners, any of
 * which may be null. The protocol dialog remembers an acceptance in the given preference store,
 * and the credit messages go out as toasts.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * The module screens' dialogs: the loading dialog, confirm dialogs, the update and protocol
 * dialogs, and the credit messages of shares and sign-ins.
 */
public class DialogUtil {
    /**
     * The one loading dialog; null when none is shown or after dismissProgress.
     */
    private static ProgressDialog progress;

    public interface OnDialogClickListener {
        void onClick();
    }

    public interface OnDialogCancleListener {
        void cancel();
    }

    /**
     * False for an Application or Service context and for an Activity that is finishing or
     * destroyed; callers then show nothing instead of failing on a dead window.
     */
    private static boolean usable(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
    }

    public static void showProgress(Context context, String message, boolean cancelable) {
        // Closes the previous dialog first, even when the new one cannot be shown, so the field
        // never holds two and an unusable context leaves no dialog at all.
        dismissProgress();
        if (!usable(context)) {
            return;
        }
        progress = new ProgressDialog(context);
        progress.setMessage(message);
        progress.setCancelable(cancelable);
        progress.show();
    }

    public static boolean isShowing() {
        return progress != null && progress.isShowing();
    }

    public static void dismissProgress() {
        if (progress != null) {
            try {
                progress.dismiss();
            } catch (Exception e) {
                // its window is gone
            }
            // Cleared after a failed dismiss too, so a dialog whose window is gone is not kept.
            progress = null;
        }
    }

    public static void showCustomDialog(Context context, boolean cancelable, String title, String content,
                                        String confirmText, OnDialogClickListener confirm, String cancelText,
                                        OnDialogClickListener cancel) {
        // Shows the cancel button and passes style 0.
        showCustomDialog(context, cancelable, title, content, confirmText, confirm, true, cancelText, cancel, 0);
    }

    /**
     * A confirm dialog; the cancel button only when showCancel.
     */
    public static void showCustomDialog(Context context, boolean cancelable, String title, String content,
                                        String confirmText, final OnDialogClickListener confirm, boolean showCancel,
                                        String cancelText, final OnDialogClickListener cancel, int style) {
        if (!usable(context)) {
            return;
        }
        // A blank button label falls back to a fixed default label; a press closes the dialog and
        // then runs the listener, if one was given.
        AlertDialog.Builder b = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable)
                .setPositiveButton(TextUtils.isEmpty(confirmText) ? "确定" : confirmText, (d, w) -> {
                    if (confirm != null) {
                        confirm.onClick();
                    }
                });
        if (showCancel) {
            b.setNegativeButton(TextUtils.isEmpty(cancelText) ? "取消" : cancelText, (d, w) -> {
                if (cancel != null) {
                    cancel.onClick();
                }
            });
        }
        b.show();
    }

    /**
     * Offers a new version; a forced update cannot be declined.
     */
    public static void updateAppDialog(Context context, boolean force, String version, String title, String content,
                                       final OnDialogClickListener update, final OnDialogCancleListener later) {
        if (!usable(context)) {
            return;
        }
        // With no title given, the title is a fixed prefix followed by the version, or the prefix
        // alone when version is null.
        AlertDialog.Builder b = new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(title) ? "发现新版本 " + (version == null ? "" : version) : title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton("立即更新", (d, w) -> {
                    if (update != null) {
                        update.onClick();
                    }
                });
        // The dialog is never cancelable, so back and outside taps do nothing; a forced update
        // therefore offers only the update button, and the dialog closes only through it.
        if (!force) {
            b.setNegativeButton("暂不更新", (d, w) -> {
                if (later != null) {
                    later.cancel();
                }
            });
        }
        b.show();
    }

    /**
     * Shows the protocol to accept before going on, once per key and module when remember.
     */
    public static void showAdmissionProtocolTipDialog(Context context, boolean cancelable, final String key,
                                                      final boolean remember, final OnDialogClickListener agree,
                                                      final OnDialogCancleListener refuse, String title, String content,
                                                      final SharedPreferenceService sp, String protocolUrl,
                                                      final String sign) {
        // The preference key is per protocol and per module; for example, key "agree" with sign
        // "news" gives "agree_news".
        final String spKey = key + "_" + sign;
        // An acceptance stored earlier skips the dialog and runs agree at once, even when the
        // context could not show a dialog.
        if (remember && sp != null && sp.get(spKey, false)) {
            if (agree != null) {
                agree.onClick();
            }
            return;
        }
        if (!usable(context)) {
            return;
        }
        // A non-empty protocol address is shown on its own line under the content.
        String message = TextUtils.isEmpty(protocolUrl) ? content : content + "\n" + protocolUrl;
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("同意", (d, w) -> {
                    // Only agreeing stores the flag; refusing stores nothing, so the dialog
                    // returns on the next call.
                    if (remember && sp != null) {
                        sp.put(spKey, true);
                    }
                    if (agree != null) {
                        agree.onClick();
                    }
                })
                .setNegativeButton("不同意", (d, w) -> {
                    if (refuse != null) {
                        refuse.cancel();
                    }
                })
                .show();
    }

    /**
     * Tells the credit a share earned (and the days in a row, when given).
     */
    public static void showScoreDialog(Context context, String credit, String daynum) {
        // For example, credit "5" and daynum "3" give "+5  3"; an empty daynum gives just "+5".
        StringBuilder sb = new StringBuilder("+").append(credit);
        if (!TextUtils.isEmpty(daynum)) {
            sb.append("  ").append(daynum);
        }
        CustomToast.showToast(context, sb.toString());
    }

    /**
     * Tells the credit of a sign-in with its text; only the text when no credit was given.
     */
    public static void showSignInDialog(Context context, String credit, String connecting, boolean updatecredit) {
        // For example, credit "10" with updatecredit true puts "+10  " before the text; with
        // updatecredit false or an empty credit, only connecting is shown.
        String text = updatecredit && !TextUtils.isEmpty(credit) ? "+" + credit + "  " + connecting : connecting;
        CustomToast.showToast(context, text);
    }
}
