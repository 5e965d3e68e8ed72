package com.zenbefen.android.factory.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The layer over a short video that likes it on a double tap: a heart pops up where the screen
 * was tapped and the listener is told. Only the second touch of a double tap is the layer's;
 * every other touch goes on to the page under it (its buttons, its swipe, the player's tap).
 */
public class ShortVideoZanView extends FrameLayout {

    public interface IZanLayoutClickListener {
        void zanActionNext();
    }

    private int heartRes;
    private IZanLayoutClickListener listener;
    /** The time and place of the last touch that went on to the page (0: none that a second touch could double). */
    private long lastDownTime;
    private float lastDownX, lastDownY;
    /** Whether the touch going on is a double tap's second one, which the layer takes. */
    private boolean doubleTap;

    public ShortVideoZanView(Context context) {
        this(context, null);
    }

    public ShortVideoZanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeartView(int resId) {
        this.heartRes = resId;
    }

    public void setZanLayoutClickListener(IZanLayoutClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int slop = ViewConfiguration.get(getContext()).getScaledDoubleTapSlop();
            doubleTap = lastDownTime != 0
                    && event.getEventTime() - lastDownTime <= ViewConfiguration.getDoubleTapTimeout()
                    && Math.hypot(event.getX() - lastDownX, event.getY() - lastDownY) <= slop;
            lastDownTime = doubleTap ? 0 : event.getEventTime();
            lastDownX = event.getX();
            lastDownY = event.getY();
            if (doubleTap) {
                showHeart(event.getX(), event.getY());
                if (listener != null) {
                    listener.zanActionNext();
                }
            }
        }
        return doubleTap;
    }

    private void showHeart(float x, float y) {
        if (heartRes == 0) {
            return;
        }
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(heartRes);
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.leftMargin = (int) x - size / 2;
        lp.topMargin = (int) y - size / 2;
        addView(heart, lp);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(heart, "scaleX", 0.5f, 1.2f, 1f),
                ObjectAnimator.ofFloat(heart, "scaleY", 0.5f, 1.2f, 1f),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 1f, 0f));
        set.setDuration(800);
        set.start();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                removeView(heart);
            }
        }, 850);
    }
}
