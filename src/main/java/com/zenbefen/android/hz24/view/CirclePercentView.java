/*
 * Draws a light gray full ring and, over it, a red arc with round ends. The arc starts at twelve
 * o'clock and sweeps clockwise in proportion to a percentage from 0 to 100.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring that fills clockwise to show an upload's percentage.
 */
public class CirclePercentView extends View {

    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mPercentage;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(stroke);
        mBackPaint.setColor(Color.LTGRAY);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.rgb(0xE6, 0x3B, 0x2E));
    }

    public void setPercentage(int percentage) {
        // Clamped to 0–100, so 150 draws a full ring and -5 an empty one; invalidate schedules the
        // redraw.
        mPercentage = Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mPaint.getStrokeWidth() / 2;
        // Inset by half the stroke so the 3dp line stays inside the view; the ring becomes an oval
        // when width and height differ.
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(mRect, 0, 360, false, mBackPaint);
        // -90 degrees is the top; 25 percent sweeps 90 degrees, ending at three o'clock.
        canvas.drawArc(mRect, -90, 360f * mPercentage / 100, false, mPaint);
    }
}
