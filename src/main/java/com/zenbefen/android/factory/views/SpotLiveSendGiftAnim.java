/*
 * Queues gift events and plays one banner at a time in a container view. addGift appends to the
 * queue and calls showNext only when nothing is showing. showNext polls one gift, adds a TextView
 * banner, plays a slide-in then a fade-out, and when the set ends removes the banner and calls
 * itself for the next gift. The showing flag is true from the first banner until the queue runs
 * dry.
 */
package com.zenbefen.android.factory.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotGiftContentBean;

import java.util.LinkedList;

/**
 * Shows sent gifts one after another in the given container of a live show: each slides in from
 * the left, stays a moment and fades out.
 */
public class SpotLiveSendGiftAnim {

    private final Context context;
    private final View container;
    private final boolean landscape;
    /**
     * First in, first out; gifts wait here while another banner plays.
     */
    private final LinkedList<SpotGiftContentBean> queue = new LinkedList<>();
    private boolean showing;

    public SpotLiveSendGiftAnim(Context context, View container, boolean landscape) {
        this.context = context;
        this.container = container;
        this.landscape = landscape;
    }

    public void addGift(SpotGiftContentBean gift) {
        if (gift == null) {
            return;
        }
        queue.add(gift);
        if (!showing) {
            showNext();
        }
    }

    private void showNext() {
        final SpotGiftContentBean gift = queue.poll();
        // When the container cannot hold children, the polled gift is dropped and showing is
        // cleared, so every later addGift drops its gift the same way.
        if (gift == null || !(container instanceof ViewGroup)) {
            showing = false;
            return;
        }
        showing = true;
        final ViewGroup group = (ViewGroup) container;
        final TextView banner = new TextView(context);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(0x99000000);
        // 8 dp of horizontal and 4 dp of vertical padding; at density 2 that is 16 and 8 pixels.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        banner.setPadding(pad, pad / 2, pad, pad / 2);
        banner.setText("送出礼物 " + (gift.getGoods_value() == null ? "" : gift.getGoods_value()));
        group.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts off-screen to the left, 300 dp in portrait and 400 dp in landscape; at density 3
        // a portrait banner starts at -900 pixels.
        float from = -(landscape ? 400 : 300) * context.getResources().getDisplayMetrics().density;
        ObjectAnimator in = ObjectAnimator.ofFloat(banner, "translationX", from, 0f).setDuration(400);
        ObjectAnimator out = ObjectAnimator.ofFloat(banner, "alpha", 1f, 0f).setDuration(400);
        // Counted after the 400 ms slide ends, so a banner stays fully visible for 1.5 s and each
        // gift takes about 2.3 s in all.
        out.setStartDelay(1500);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(in, out);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the banner before showNext keeps at most one banner in the container at
                // a time.
                group.removeView(banner);
                showNext();
            }
        });
        set.start();
    }
}
