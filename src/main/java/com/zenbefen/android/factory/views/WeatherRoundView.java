/*
 * Draws count dots in a centred row, the dot at index current in opaque white and the rest in
 * half-transparent white.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dots for the city pages, the current one filled.
 */
public class WeatherRoundView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;

    public WeatherRoundView(Context context) {
        super(context);
    }

    public WeatherRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * invalidate schedules onDraw with the new values; a current outside 0..count-1 leaves every
     * dot dim.
     */
    public void setNum(int count, int current) {
        this.count = count;
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn for zero or one page.
        if (count <= 1) {
            return;
        }
        float radius = 3 * getResources().getDisplayMetrics().density;
        float gap = radius * 4;
        // Centres the row, with centres four radii apart. Example: width 300 px, density 2 (radius
        // 6, gap 24), count 3 gives x = (300 - 48) / 2 = 126, so dots at 126, 150 and 174.
        float x = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : 0x80ffffff);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
