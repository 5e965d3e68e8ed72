package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * A column bar cursor drawn as a picture instead of a line: the picture fills the place the
 * line would take under the selected tab.
 */
public class CompColumnBarImageIndicator extends LinePagerIndicator {
    private final Drawable drawable;

    public CompColumnBarImageIndicator(Context context, Drawable drawable) {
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
