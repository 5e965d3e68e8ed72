/*
 * Builds the two 6dp oval drawables of a slider's page indicator, a filled dot and a ring with a
 * 1dp stroke, sized from the system display density so no Context is needed.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The dots of a slider's page indicator.
 */
public class SliderIndicatorDrawable {

    /**
     * Converts dp to pixels with rounding to nearest: at density 2.75, 6dp gives 6 * 2.75 + 0.5 =
     * 17.0, so 17 px.
     */
    private static int dp(float value) {
        return (int) (value * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A filled dot, 6dp across.
     */
    public static Drawable getDotDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setSize(dp(6), dp(6));
        return drawable;
    }

    /**
     * A ring, 6dp across.
     */
    public static Drawable getCircleDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setStroke(dp(1), color);
        drawable.setSize(dp(6), dp(6));
        return drawable;
    }
}
