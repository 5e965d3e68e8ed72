/*
 * Turns a stock SeekBar a quarter turn. Measure and size calls pass width and height swapped, so
 * the parent lays itself out horizontally along this view's height. onDraw rotates the canvas so
 * that horizontal drawing appears upright. Touches are mapped by hand from the y coordinate.
 */
package com.zenbefen.android.factory.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright, its maximum at the top.
 */
public class HogeVerticalSeekBar extends SeekBar {

    public HogeVerticalSeekBar(Context context) {
        super(context);
    }

    public HogeVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass takes the view's height as its width, so its track runs along the long
        // side.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Measuring used swapped specs, so the result is swapped back into this view's real size.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotating by -90 degrees turns drawing upward and out of view; translating by -height
        // brings it back, with progress 0 at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Running the size pass again makes the superclass place its thumb for the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int height = getHeight();
                if (height > 0) {
                    // y is measured from the top, so the top gives max and the bottom gives 0.
                    // With max 100 and height 400, y=100 gives 75. The result is clamped because a
                    // touch can leave the view.
                    int value = getMax() - (int) (getMax() * event.getY() / height);
                    setProgress(Math.max(0, Math.min(getMax(), value)));
                }
                break;
            default:
                break;
        }
        return true;
    }
}
