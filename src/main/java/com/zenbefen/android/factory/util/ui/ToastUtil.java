/*
 * Shows the app's custom toasts, built from inflated layouts, with a scale animation. showToast
 * and exitApplicationToast first drop messages that are empty, contain "<html>" or "403", or fail
 * CheckUtil.isContainsChinese. Every show method shares the static toast field and cancels the
 * toast it holds before showing a new one, so only the latest stays on screen. setToastAnim
 * reaches the toast's window parameters through reflection to swap in the AnimScale window
 * animation.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.CheckUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.ResourceUtils;

/**
 * 提示信息
 */
public class ToastUtil {
    /**
     * Holds the toast that was shown last, so the next call can cancel it; it is shared by all
     * show methods.
     */
    protected static Toast toast = null;

    public static void showToast(Context context, int messageResId) {
        showToast(context, ResourceUtils.getString(messageResId));
    }

    public static void showToast(Context context, String message) {
        // Each call inflates a fresh custom_toast layout, whose root must be a RelativeLayout for
        // this cast to succeed.
        RelativeLayout layout = (RelativeLayout) LinearLayout.inflate(context.getApplicationContext(), R.layout.custom_toast, null);
        showToast(context, message, layout);
    }

    public static void showToast(Context context, String message, View layout) {
        // Filtered messages return before any cancel, so a toast that is already showing stays up.
        if (TextUtils.isEmpty(message) || message.contains("<html>") || message.contains("403") || !CheckUtil.isContainsChinese(message)) {
            return;
        }

        if (toast != null) {
            toast.cancel();
        }

        // Gravity.CENTER with yOffset height / 5 puts the toast below the screen centre; on a 1920
        // px tall display it moves 384 px down.
        int height = context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;

        TextView toastText = (TextView) layout.findViewById(R.id.message);
        ImageView toastImage = (ImageView) layout.findViewById(R.id.image);
        toastText.setText(message);

        // Built with the application context rather than the caller's, so the toast does not hold
        // a reference to an Activity.
        toast = new Toast(context.getApplicationContext());
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, height / 5);
        // Must run before show(), because the window parameters are read when the toast is
        // displayed.
        setToastAnim(toast);
        toast.show();
    }

    public static void setToastAnim(Toast mToast) {
        if (mToast != null) {
            try {
                // Reads the platform Toast's internal mTN and mParams fields; if either lookup
                // fails, the exception is printed and the toast keeps its default animation.
                Object tn = ReflectUtil.getField(mToast, "mTN");
                if (tn != null) {
                    Object mParams = ReflectUtil.getField(tn, "mParams");
                    if (mParams != null && mParams instanceof WindowManager.LayoutParams)
                        ((WindowManager.LayoutParams) mParams).windowAnimations = R.style.AnimScale;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 退出会显示的Toast
     */
    public static void exitApplicationToast(Context context, String message) {
        // Applies the same message filter as showToast.
        if (TextUtils.isEmpty(message) || message.contains("<html>") || message.contains("403") || !CheckUtil.isContainsChinese(message)) {
            return;
        }

        if (toast != null) {
            toast.cancel();
        }

        LinearLayout layout = (LinearLayout) LinearLayout.inflate(context.getApplicationContext(), R.layout.application_exit_toast, null);
        TextView toastText = (TextView) layout.findViewById(R.id.message);
        toastText.setText(message);
        toast = new Toast(context.getApplicationContext());
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Anchored to the bottom centre and lifted by Util.toDip(97.0f).
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, Util.toDip(97.0f));
        setToastAnim(toast);
        toast.show();
    }

    /**
     * Uses the plain system toast for LENGTH_LONG with no message filter; location is a Gravity
     * value and the offsets are zero.
     */
    public static void showLocationToast(Context context, String text, int location) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.setGravity(location, 0, 0);
        toast.show();
    }

}
