/*
 * Loads the app's own ads and shows them in a dialog. getAdBean requests an ad url through
 * DataRequestUtil and parses the answer into a CustomAdBean; the answer is either an object or an
 * array whose first item is used. It hands null to the listener on an empty url, a failed request
 * or a parse error. showPopupAd builds the dialog's views in code: a picture that opens the ad's
 * link, a close button, and an optional countdown that closes the dialog when it ends. The two
 * methods share no state.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's own ads: the ad of an ad api, and the pop-up window that shows one.
 */
public class CustomAdUtil {

    /**
     * Asks the ad api for its ad and hands the first one (a CustomAdBean) to the listener, or
     * null when there is none. type is the kind of ad the url asks for (2: the opening window).
     */
    public static void getAdBean(String url, int type, final DoNextListener listener) {
        // An empty url skips the request; the listener is called at once, on the caller's thread,
        // with null.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.doNext((Object) null);
            }
            return;
        }
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                CustomAdBean bean = null;
                try {
                    // A reply starting with "[" is an array, and only its first object is used; an
                    // empty array gives null from optJSONObject, so bean stays null.
                    JSONObject item = response.trim().startsWith("[")
                            ? new JSONArray(response).optJSONObject(0) : new JSONObject(response);
                    if (item != null) {
                        // The object is turned back into text so JsonUtil can read it into the
                        // bean.
                        bean = JsonUtil.getJsonBean(item.toString(), CustomAdBean.class);
                    }
                } catch (Exception e) {
                    // Malformed JSON is only logged; the listener is still called, with null.
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.doNext((Object) bean);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed request also ends in null, so callers must handle a null ad in every
                // case.
                if (listener != null) {
                    listener.doNext((Object) null);
                }
            }
        });
    }

    /**
     * Shows the ad picture over the screen, with a close button (and the seconds left when the
     * ad has a countdown, after which it closes). A tap on the picture opens the ad's link and is
     * told to the click listener. style "2" shows the picture over the whole screen, else in a
     * centred box.
     */
    public static void showPopupAd(Activity activity, String style, String material, final String outlink,
                                   int countdownDuration, final OnClickEffectiveListener clickListener) {
        // Nothing is shown for a missing or finishing activity or for an ad with no picture.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(material)) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Activity context = activity;
        // Only style "2" is full screen; any other value, null included, gives the centred box.
        boolean fullScreen = TextUtils.equals("2", style);

        FrameLayout root = new FrameLayout(activity);
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        image.setScaleType(fullScreen ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        // The box is 80% of Variable.WIDTH: with 1080 it is 864 pixels wide, and its height
        // follows the picture because adjustViewBounds is on.
        int width = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (Variable.WIDTH * 0.8f);
        root.addView(image, new FrameLayout.LayoutParams(width,
                fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ImageLoaderUtil.loadingImg(activity, material, image);
        image.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The dialog is closed before the link is opened, so it does not stay over the
                // screen the link leads to; the link is only followed when outlink is not empty.
                dialog.dismiss();
                if (!TextUtils.isEmpty(outlink)) {
                    Go2Util.goTo(context, "", outlink, "", null);
                }
                if (clickListener != null) {
                    clickListener.onClickEffective(v);
                }
            }
        });

        final TextView close = new TextView(activity);
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x66000000);
        // 8 dp in pixels: at density 3 this is 24, so the close text gets 24 px at the sides and
        // 12 px above and below.
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        close.setPadding(pad, pad / 2, pad, pad / 2);
        close.setText("×");
        // Added after the picture so the FrameLayout draws it on top, in the top end corner.
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the picture and the button visible
            // around the box.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (fullScreen) {
                // Full screen also needs the window itself stretched, since the dialog window
                // would otherwise wrap its content.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        if (countdownDuration > 0) {
            // The duration is in seconds; multiplying by 1000L keeps the product a long, and the
            // timer ticks every second.
            final CountDownTimer timer = new CountDownTimer(countdownDuration * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // millisUntilFinished / 1000 + 1 rounds the seconds left up: for a 5-second
                    // ad, the first tick near 4999 ms shows "5s ×" and the last, near 999 ms,
                    // shows "1s ×".
                    close.setText((millisUntilFinished / 1000 + 1) + "s ×");
                }

                @Override
                public void onFinish() {
                    // The user may already have closed the dialog, so it is only dismissed if
                    // still showing.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            };
            // Any dismissal, by the close button, a tap or the timer, cancels the timer so it
            // stops changing the text of a closed dialog; this listener is set only when there is
            // a countdown.
            dialog.setOnDismissListener(d -> timer.cancel());
            timer.start();
        }
        // Shown only after all views, window settings and the timer are in place.
        dialog.show();
    }
}
