package com.zenbefen.android.factory.util;

import android.graphics.Color;

/**
 * Colors from configuration text.
 */
public class ColorUtil {

    public static int getColor(String color) {
        return ConfigureUtils.parseColor(color);
    }

    /**
     * The color with the alpha given in percent (0-100).
     */
    public static int changeAlpha(int color, int alphaPercent) {
        int alpha = Math.max(0, Math.min(255, alphaPercent * 255 / 100));
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
