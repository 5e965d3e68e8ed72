/*
 * Shows five star characters in a fixed amber color, the first count filled and the rest hollow.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A star rating out of five, as stars in text.
 */
public class WeatherStarView extends TextView {

    public WeatherStarView(Context context) {
        super(context);
    }

    public WeatherStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showStart(int count) {
        // Clamped to 0..5: 7 shows five filled, -1 shows five hollow, 3 shows three filled then
        // two hollow.
        int n = Math.max(0, Math.min(5, count));
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            stars.append(i < n ? '\u2605' : '\u2606');
        }
        setTextColor(Color.parseColor("#ffb400"));
        setText(stars.toString());
    }
}
