/*
 * Builds GradientDrawable and StateListDrawable backgrounds in code: rounded shapes with fill,
 * alpha and stroke, and checked/unchecked pairs whose corner radii are passed as separate
 * arguments.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class ViewBackGroundUtil {

    /**
     * Fully opaque variant of the method below.
     */
    public static GradientDrawable myCustomShape(int roundRadius, int bgfillColor, int strokeWidth, int strokeColor) {
        return myCustomShape(roundRadius, bgfillColor, 1.0d, strokeWidth, strokeColor);
    }

    /**
     * 设置按钮的背景及边框
     *
     * @param roundRadius        圆角半径
     * @param bgfillColor        背景颜色
     * @param bgfillColorAlpha   背景透明度  0.0 ~ 1.0
     * @param strokeWidth        边线粗细
     * @param strokeColor        边框颜色，为 0 时使用背景颜色
     * @return
     */

    public static GradientDrawable myCustomShape(int roundRadius, int bgfillColor, double bgfillColorAlpha, int strokeWidth, int strokeColor) {
        GradientDrawable mGrad = new GradientDrawable();
        // An alpha of exactly 0.0 skips the fill color entirely, leaving only the stroke;
        // otherwise the 0.0 to 1.0 value is scaled to 0 to 255, e.g. 0.5 gives 127.
        if (0.0d != bgfillColorAlpha) {
            mGrad.setColor(bgfillColor);
            mGrad.setAlpha((int) (bgfillColorAlpha * 255));
        }
        mGrad.setCornerRadius(roundRadius);
        // A stroke color of 0 falls back to the fill color, so the border blends into the
        // background.
        mGrad.setStroke(strokeWidth, (strokeColor != 0) ? strokeColor : bgfillColor);
        return mGrad;
    }


    /**
     * description：选中时填充 color_2、描边 color_1，未选中时透明、描边 color_2
     *
     *             int topLeft, int bottomLeft, int topRight, int bottomRight 左上 左下 右上 右下
     * @return
     */
    public static Drawable getDrawable(int color_1, int color_2, int topLeft, int bottomLeft, int topRight, int bottomRight) {
        StateListDrawable drawable = new StateListDrawable();

        GradientDrawable _def_shape = new GradientDrawable();
        _def_shape.setColor(Color.TRANSPARENT);
        // setCornerRadii expects four x/y pairs ordered top-left, top-right, bottom-right,
        // bottom-left, so the arguments are reordered from the parameter order; each corner uses
        // the same value for x and y.
        _def_shape.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        // Stroke width comes from Util.toDip(1f) rather than a raw pixel value.
        _def_shape.setStroke(Util.toDip(1f), color_2);
        GradientDrawable _new_shape = new GradientDrawable();
        _new_shape.setColor(color_2);
        _new_shape.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        _new_shape.setStroke(Util.toDip(1f), color_1);

        // StateListDrawable uses the first state that matches, and the empty state set matches
        // everything, so the checked shape must be added before the default one.
        drawable.addState(new int[]{android.R.attr.state_checked}, _new_shape);
        drawable.addState(new int[]{}, _def_shape);

        return drawable;

    }

    /**
     * description：左侧圆角矩形背景，填充 color_2
     *
     * @return
     */
    public static Drawable getDrawable(int color_1, int color_2) {
        GradientDrawable _new_shape = new GradientDrawable();
        _new_shape.setColor(color_2);
        // Radius 5 on the top-left and bottom-left corners only, leaving the right edge square.
        _new_shape.setCornerRadii(new float[]{5, 5, 0, 0,
                0, 0, 5, 5});
        return _new_shape;
    }

    /**
     * description：根据选中状态切换背景色和描边的 drawable
     *
     *             int topLeft, int bottomLeft, int topRight, int bottomRight 左上 左下 右上 右下
     * @return
     */
    public static Drawable getDrawable(int nor_bg, int nor_stroke, int sel_bg, int sel_stroke,
                                       int topLeft, int bottomLeft, int topRight, int bottomRight) {
        StateListDrawable drawable = new StateListDrawable();

        GradientDrawable _def_shape = new GradientDrawable();
        _def_shape.setColor(nor_bg);
        _def_shape.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        _def_shape.setStroke(Util.toDip(1f), nor_stroke);
        GradientDrawable _new_shape = new GradientDrawable();
        _new_shape.setColor(sel_bg);
        _new_shape.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        _new_shape.setStroke(Util.toDip(1f), sel_stroke);

        // Same ordering rule as above: checked state first, catch-all default last.
        drawable.addState(new int[]{android.R.attr.state_checked}, _new_shape);
        drawable.addState(new int[]{}, _def_shape);

        return drawable;

    }
}
