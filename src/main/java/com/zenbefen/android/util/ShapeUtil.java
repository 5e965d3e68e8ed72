package com.zenbefen.android.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Rounded rectangle backgrounds.
 */
public class ShapeUtil {

    public static GradientDrawable getDrawable(int radius, int color) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(radius);
        d.setColor(color);
        return d;
    }

    /**
     * A filled rounded rectangle with a stroke of the given width and color.
     */
    public static GradientDrawable getDrawable(int radius, int color, int strokeWidth, int strokeColor) {
        GradientDrawable d = getDrawable(radius, color);
        if (strokeWidth > 0) {
            d.setStroke(strokeWidth, strokeColor);
        }
        return d;
    }

    /**
     * A rectangle with its own radius per corner: top left, top right, bottom right, bottom left.
     */
    public static GradientDrawable getRoundDrawable(int color, float topLeft, float topRight, float bottomRight,
                                                    float bottomLeft) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft,
                bottomLeft});
        return d;
    }

    /**
     * A transparent rounded frame of the color.
     */
    public static GradientDrawable getDrawable(int strokeColor, int strokeWidth, int radius) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(radius);
        d.setColor(Color.TRANSPARENT);
        d.setStroke(strokeWidth, strokeColor);
        return d;
    }

    /**
     * A gradient of the colors in the orientation (GradientDrawable.Orientation ordinal) with a
     * radius per corner: top left, top right, bottom right, bottom left.
     */
    public static GradientDrawable getRoundDrawable(int orientation, int[] colors, float topLeft, float topRight,
                                                    float bottomRight, float bottomLeft) {
        GradientDrawable.Orientation[] all = GradientDrawable.Orientation.values();
        GradientDrawable d = new GradientDrawable(all[Math.max(0, Math.min(all.length - 1, orientation))], colors);
        d.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft,
                bottomLeft});
        return d;
    }

    public static GradientDrawable getShapeBg(int color, int radius) {
        return getDrawable(radius, color);
    }

    /**
     * A filled rounded rectangle with a stroke, dashed when dashWidth is positive.
     */
    public static GradientDrawable getShapeBg(int color, int strokeColor, int strokeWidth, int radius, int dashWidth) {
        GradientDrawable d = getDrawable(radius, color);
        if (strokeWidth > 0) {
            if (dashWidth > 0) {
                d.setStroke(strokeWidth, strokeColor, dashWidth, dashWidth);
            } else {
                d.setStroke(strokeWidth, strokeColor);
            }
        }
        return d;
    }

    /**
     * Text colors of a tab: the checked color when checked or selected, else the normal one.
     */
    public static ColorStateList getTabTextColor(int normalColor, int checkedColor) {
        return new ColorStateList(new int[][]{{android.R.attr.state_checked}, {android.R.attr.state_selected}, {}},
                new int[]{checkedColor, checkedColor, normalColor});
    }
}
