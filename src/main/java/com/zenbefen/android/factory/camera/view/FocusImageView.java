/*
 * Draws a stroked square centred on a given point and hides itself on a timer. startFocus shows
 * the square in white and schedules the shared hide runnable. onFocusSuccess and onFocusFailed
 * recolour it and cut the remaining time to one second. onDraw paints nothing once hide has
 * cleared the point.
 */
package com.zenbefen.android.factory.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

/**
 * The focus square shown where the camera preview was tapped: white while focusing, green on
 * success, red on failure, then it fades out.
 */
public class FocusImageView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Point point;
    /**
     * Clears the point as well as hiding the view, so a later redraw paints nothing until
     * startFocus supplies a new point.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            point = null;
            setVisibility(GONE);
        }
    };

    public FocusImageView(Context context) {
        this(context, null);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp; at density 3 that is 6 px.
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        setVisibility(GONE);
    }

    public void startFocus(Point point) {
        this.point = point;
        paint.setColor(Color.WHITE);
        // Drops any pending hide from an earlier tap, so the new square gets its full 3.5 s rather
        // than vanishing early.
        removeCallbacks(hide);
        setVisibility(VISIBLE);
        invalidate();
        postDelayed(hide, 3500);
    }

    public void onFocusSuccess() {
        paint.setColor(Color.GREEN);
        invalidate();
        // Replaces the 3.5 s timeout with a 1 s one, so the result colour stays up briefly and
        // then hides.
        removeCallbacks(hide);
        postDelayed(hide, 1000);
    }

    public void onFocusFailed() {
        paint.setColor(Color.RED);
        invalidate();
        removeCallbacks(hide);
        postDelayed(hide, 1000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (point == null) {
            return;
        }
        // Half the side is 35 dp, so the square is 70 dp across; at density 3, half is 105 px and
        // the side is 210 px.
        float half = 35 * getResources().getDisplayMetrics().density;
        canvas.drawRect(point.x - half, point.y - half, point.x + half, point.y + half, paint);
    }
}
