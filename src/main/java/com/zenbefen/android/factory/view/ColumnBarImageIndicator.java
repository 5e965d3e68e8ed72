package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * A tab indicator that draws a picture where the line indicator would draw its line; without a
 * picture it draws the line.
 */
public class ColumnBarImageIndicator extends LinePagerIndicator {

    private final Drawable drawable;

    public ColumnBarImageIndicator(Context context, Drawable drawable) {
        super(context);
        this.drawable = drawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null) {
            super.onDraw(canvas);
            return;
        }
        drawable.setBounds((int) lineRect.left, (int) lineRect.top, (int) lineRect.right, (int) lineRect.bottom);
        drawable.draw(canvas);
    }
}
