/*
 * Shows one toast at a time from any thread. Calls made off the main thread are posted again to
 * the main looper. Each new message then cancels the toast held in the static field before showing
 * its own. The overloads that take a string resource resolve it through the context first, and the
 * delayed variant posts the same call to the main handler.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

/**
 * Short messages at the bottom of the screen, one at a time; the newest replaces the one shown.
 */
public class CustomToast {
    /**
     * The toast shown last; it is only read or replaced on the main thread, since every path
     * reaches it through the main-thread branch.
     */
    private static Toast toast;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * duration 1 shows the message long, any other value short.
     */
    public static void showToast(final Context context, final String msg, final int duration) {
        // A null context or a null or empty message shows nothing.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Runs the same call again on the main looper, where the checks pass again and the toast
        // is made.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, msg, duration);
                }
            });
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // Made with the application context; any duration other than LENGTH_LONG becomes
        // LENGTH_SHORT, e.g. 5 shows short.
        toast = Toast.makeText(context.getApplicationContext(), msg,
                duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(Context context, int resId, int duration) {
        if (context != null) {
            showToast(context, context.getString(resId), duration);
        }
    }

    public static void showToast(Context context, int resId, int duration, int delayMillis) {
        if (context != null) {
            showToast(context, context.getString(resId), duration, delayMillis);
        }
    }

    /**
     * As showToast, after the given delay in milliseconds.
     */
    public static void showToast(final Context context, final String msg, final int duration, int delayMillis) {
        // A negative delay is clamped to 0; the runnable runs on the main thread and goes through
        // the same checks.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast(context, msg, duration);
            }
        }, Math.max(0, delayMillis));
    }

    /**
     * Lets a custom toast's view rise and fade in.
     */
    @SuppressWarnings("deprecation")
    public static void setToastAnim(Toast toast) {
        // Returns early when there is no toast or its view is null.
        View view = toast == null ? null : toast.getView();
        if (view == null) {
            return;
        }
        AnimationSet set = new AnimationSet(true);
        // The view starts lower by half its height plus 50 pixels and slides into place while
        // alpha goes from 0 to 1, both over 300 ms; e.g. a 100 px tall view starts 100 px lower.
        TranslateAnimation move = new TranslateAnimation(0, 0, view.getHeight() / 2f + 50, 0);
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        set.addAnimation(move);
        set.addAnimation(fade);
        set.setDuration(300);
        view.startAnimation(set);
    }
}
