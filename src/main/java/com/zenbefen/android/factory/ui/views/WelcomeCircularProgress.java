/*
 * Draws a translucent dark disc with a rounded white arc over it that starts at the top and sweeps
 * by progress out of maxProgress. Progress, maximum and both colours can change at any time; each
 * setter redraws.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring round the "skip" button of the start-up ad, filling as the ad time passes.
 */
public class WelcomeCircularProgress extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int maxProgress = 100;

    public WelcomeCircularProgress(Context context) {
        this(context, null);
    }

    public WelcomeCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        // 2dp in pixels, so the thickness does not depend on screen density.
        ringPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(0x66000000);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgressColor(int color) {
        ringPaint.setColor(color);
        invalidate();
    }

    public void setBacgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // The oval is inset by half the stroke on every side so the stroke stays inside the view;
        // e.g. a 60x60 view with a 4px stroke gives an oval from 2,2 to 58,58.
        float left = (getWidth() - size) / 2 + stroke / 2;
        float top = (getHeight() - size) / 2 + stroke / 2;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawOval(oval, backgroundPaint);
        // A zero or negative maximum draws only the disc and avoids dividing by zero.
        if (maxProgress > 0) {
            // Progress above the maximum is capped at a full circle; e.g. 30 of 120 sweeps 90
            // degrees.
            float sweep = 360f * Math.min(progress, maxProgress) / maxProgress;
            canvas.drawArc(oval, -90, sweep, false, ringPaint);
        }
    }
}
