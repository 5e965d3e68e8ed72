/*
 * Draws a heart scaled to the view's size and filled according to the liked flag. A click only
 * reports to the listener, choosing liked or unLiked from the current flag, and does not change
 * the flag itself. The owner changes the flag with setLiked or updateState, both of which repaint,
 * and may call animOfLike for the pop.
 */
package com.zenbefen.android.factory.view.shortvideo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A heart: grey when not liked, red when liked, with a small pop when a like is made. A tap tells
 * the listener (liked or unLiked, from the current state), which decides (after login and the
 * request) whether to update the state.
 */
public class ShortVideoLikeButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    private boolean liked;
    /**
     * With no listener set, clicks do nothing.
     */
    private OnLikeListener onLikeListener;

    public ShortVideoLikeButton(Context context) {
        this(context, null);
    }

    public ShortVideoLikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLikeListener == null) {
                    return;
                }
                // The flag is read at click time, so repeated taps before the owner calls setLiked
                // report the same callback each time.
                if (liked) {
                    onLikeListener.unLiked(ShortVideoLikeButton.this);
                } else {
                    onLikeListener.liked(ShortVideoLikeButton.this);
                }
            }
        });
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        // invalidate makes onDraw repaint the heart in the color for the new flag.
        invalidate();
    }

    public void updateState(boolean liked) {
        setLiked(liked);
    }

    public void animOfLike() {
        AnimatorSet set = new AnimatorSet();
        // Both axes grow to 1.3 times and return within 300 ms. The scale is around the view's
        // pivot, which is its center by default.
        set.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.3f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.3f, 1f));
        set.setDuration(300);
        set.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        heart.reset();
        // The path is rebuilt on each draw from fractions of the current size. It starts at the
        // bottom tip (centered, 85% down), curves up the left lobe to the notch at 30% height,
        // then down the right lobe back to the tip.
        heart.moveTo(w / 2, h * 0.85f);
        heart.cubicTo(w * 0.05f, h * 0.55f, w * 0.15f, h * 0.1f, w / 2, h * 0.3f);
        heart.cubicTo(w * 0.85f, h * 0.1f, w * 0.95f, h * 0.55f, w / 2, h * 0.85f);
        // The paint keeps its default fill style, so the whole heart takes the chosen color.
        paint.setColor(liked ? Color.parseColor("#ff3b5c") : Color.parseColor("#e6ffffff"));
        canvas.drawPath(heart, paint);
    }
}
