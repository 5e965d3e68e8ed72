/*
 * Floats a heart up from the bottom centre on each addHeart call: a HeartView in a random colour
 * from COLORS is added, animated up, sideways and to transparent together for two seconds, then
 * removed so finished hearts don't pile up in the layout.
 */
package com.zenbefen.android.factory.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * The layer where likes of a live show float up as hearts of random colours.
 */
public class ModSpotStyle14DetailFavorLayout extends RelativeLayout {

    private static final int[] COLORS = {0xffff5a5f, 0xffffb400, 0xff00a699, 0xff8ce071, 0xff7b68ee};
    private final Random random = new Random();

    public ModSpotStyle14DetailFavorLayout(Context context) {
        super(context);
    }

    public ModSpotStyle14DetailFavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
        final HeartView heart = new HeartView(getContext(), COLORS[random.nextInt(COLORS.length)]);
        // 28 dp in pixels; e.g. at density 3 a heart is 84 px square.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(heart, lp);
        // The heart rises until its top meets the layout's top; before the layout has a height it
        // rises six heart sizes instead. E.g. height 1000 and size 84 give 916.
        float rise = getHeight() > 0 ? getHeight() - size : size * 6;
        AnimatorSet set = new AnimatorSet();
        // The sideways drift is random between -1.5 and +1.5 heart sizes.
        set.playTogether(ObjectAnimator.ofFloat(heart, "translationY", 0f, -rise),
                ObjectAnimator.ofFloat(heart, "translationX", 0f, (random.nextFloat() - 0.5f) * size * 3),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
        set.setDuration(2000);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        set.start();
    }

    private static class HeartView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        HeartView(Context context, int color) {
            super(context);
            paint.setColor(color);
            setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            path.reset();
            // The shape starts at the bottom tip at 90% height, curves up the left lobe to the
            // notch at 25% height and mirrors back down the right, scaled to whatever size the
            // view has.
            path.moveTo(w / 2, h * 0.9f);
            path.cubicTo(0, h * 0.55f, w * 0.1f, 0, w / 2, h * 0.25f);
            path.cubicTo(w * 0.9f, 0, w, h * 0.55f, w / 2, h * 0.9f);
            canvas.drawPath(path, paint);
        }
    }
}
