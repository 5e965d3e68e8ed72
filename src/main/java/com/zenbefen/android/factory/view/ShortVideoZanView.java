package com.zenbefen.android.factory.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The layer over a short video that likes it on a double tap: a heart pops up where the screen
 * was tapped and the listener is told.
 */
public class ShortVideoZanView extends FrameLayout {

    public interface IZanLayoutClickListener {
        void zanActionNext();
    }

    private int heartRes;
    private IZanLayoutClickListener listener;
    private final GestureDetector detector;

    public ShortVideoZanView(Context context) {
        this(context, null);
    }

    public ShortVideoZanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                showHeart(e.getX(), e.getY());
                if (listener != null) {
                    listener.zanActionNext();
                }
                return true;
            }
        });
    }

    public void setHeartView(int resId) {
        this.heartRes = resId;
    }

    public void setZanLayoutClickListener(IZanLayoutClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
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
