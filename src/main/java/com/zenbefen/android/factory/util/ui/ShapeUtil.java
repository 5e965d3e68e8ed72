/*
 * Builds Drawable and ColorStateList objects in code so that views get rounded, stroked, gradient
 * or checked-state backgrounds without XML. Each method creates a new GradientDrawable, sets its
 * fill, and passes an eight-value corner array that holds an x and y radius per corner in the
 * order top-left, top-right, bottom-right, bottom-left. The selector variants wrap those shapes in
 * a StateListDrawable keyed on state_checked. The overloads take their corner arguments in
 * different orders, so check each signature before calling. Radii and stroke widths are used as
 * passed, in pixels.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.zenbefen.android.factory.util.Util;

public class ShapeUtil {
    public static ColorStateList getTabTextColor(int normalColor, int selectedColor) {
        int[][] states = new int[2][];
        // A negative attribute means "state absent", so this entry matches any unchecked view and
        // takes normalColor.
        states[0] = new int[]{-android.R.attr.state_checked};
        states[1] = new int[]{android.R.attr.state_checked};
        int[] colors = new int[]{normalColor, selectedColor};
        return new ColorStateList(states, colors);
    }

    /**
     * Uses one radius for all four corners. Note the order (shape, color), which is the reverse of
     * getRoundDrawable(color, ...).
     */
    public static Drawable getDrawable(int shape, int color) {
        return getRoundDrawable(color, shape, shape, shape, shape);
    }


    /**
     * The parameters run top-left, bottom-left, top-right, bottom-right, but they are stored
     * clockwise. For example, getRoundDrawable(c, 8, 0, 8, 0) gives {8,8,8,8,0,0,0,0}, which
     * rounds only the top corners.
     */
    public static Drawable getRoundDrawable(int color, int mtopleft, int mbottomleft, int mtopright, int mbottomright) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        float[] radiu = new float[8];
        radiu[0] = radiu[1] = mtopleft;
        radiu[2] = radiu[3] = mtopright;
        radiu[4] = radiu[5] = mbottomright;
        radiu[6] = radiu[7] = mbottomleft;
        drawable.setCornerRadii(radiu);
        return drawable;
    }


    /**
     * A solid fill with a uniform radius and a stroke of strokewidth pixels in strokeColor drawn
     * around it.
     */
    public static Drawable getDrawable(int shape, int color, int strokewidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{shape, shape, shape, shape, shape, shape, shape, shape});
        drawable.setStroke(strokewidth, strokeColor);
        return drawable;
    }

    /**
     * When checked, the view shows a solid fill in color. Otherwise it shows a transparent body
     * outlined in color with a width of Util.toDip(1.0f). The corner arguments follow the same
     * order as getRoundDrawable: top-left, bottom-left, top-right, bottom-right.
     */
    public static Drawable getDrawable(int color, int mTopLeft, int mBottomLeft, int mTopRight, int mBottomRight) {
        StateListDrawable listDrawable = new StateListDrawable();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadii(new float[]{mTopLeft, mTopLeft, mTopRight, mTopRight, mBottomRight, mBottomRight, mBottomLeft, mBottomLeft});
        drawable.setStroke(Util.toDip(1.0f), color);

        GradientDrawable drawable1 = new GradientDrawable();
        drawable1.setColor(color);
        drawable1.setCornerRadii(new float[]{mTopLeft, mTopLeft, mTopRight, mTopRight, mBottomRight, mBottomRight, mBottomLeft, mBottomLeft});


        // StateListDrawable picks the first entry whose state set matches. The empty set matches
        // every state, so it must be added after the checked entry, or the checked look would
        // never appear.
        listDrawable.addState(new int[]{android.R.attr.state_checked}, drawable1);
        listDrawable.addState(new int[]{}, drawable);

        return listDrawable;
    }

    /**
     * Same as the five-argument selector, except that the unchecked shape is filled with backColor
     * instead of being transparent.
     */
    public static Drawable getDrawable(int color, int backColor, int mTopLeft, int mBottomLeft, int mTopRight, int mBottomRight) {
        StateListDrawable listDrawable = new StateListDrawable();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backColor);
        drawable.setCornerRadii(new float[]{mTopLeft, mTopLeft, mTopRight, mTopRight, mBottomRight, mBottomRight, mBottomLeft, mBottomLeft});
        drawable.setStroke(Util.toDip(1.0f), color);

        GradientDrawable drawable1 = new GradientDrawable();
        drawable1.setColor(color);
        drawable1.setCornerRadii(new float[]{mTopLeft, mTopLeft, mTopRight, mTopRight, mBottomRight, mBottomRight, mBottomLeft, mBottomLeft});


        listDrawable.addState(new int[]{android.R.attr.state_checked}, drawable1);
        listDrawable.addState(new int[]{}, drawable);

        return listDrawable;
    }

    /**
     * A single wildcard entry holding a transparent rounded outline whose stroke width is given in
     * pixels. With three ints it does not clash with the two- and four-argument getDrawable
     * overloads.
     */
    public static Drawable getDrawable(int color, int stroke, int all) {
        StateListDrawable listDrawable = new StateListDrawable();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadii(new float[]{all, all, all, all, all, all, all, all});
        drawable.setStroke(stroke, color);

        listDrawable.addState(new int[]{}, drawable);

        return listDrawable;
    }

    /**
     * The only entry is the wildcard state, so this draws the same in every state as the plain
     * rounded fill inside it.
     */
    public static Drawable getShapeBg(int color, int all) {
        StateListDrawable listDrawable = new StateListDrawable();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{all, all, all, all, all, all, all, all});
        listDrawable.addState(new int[]{}, drawable);

        return listDrawable;
    }

    /**
     * Unlike getRoundDrawable, the corners here are taken clockwise. getShapeBg(c, 8, 8, 0, 0)
     * rounds the top corners, while getRoundDrawable(c, 8, 8, 0, 0) rounds the left ones.
     */
    public static Drawable getShapeBg(int color, int mTopLeft, int mTopRight, int mBottomRight, int mBottomLeft) {
        StateListDrawable listDrawable = new StateListDrawable();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{mTopLeft, mTopLeft, mTopRight, mTopRight, mBottomRight, mBottomRight, mBottomLeft, mBottomLeft});
        listDrawable.addState(new int[]{}, drawable);

        return listDrawable;
    }


    //图片圆角背景颜色
    public static Drawable getRoundDrawable(int type, int[] shapecolor, int mtopleft, int mbottomleft, int mtopright, int mbottomright) {
        GradientDrawable gradientDrawable;
        switch (type) {
            case 1:
                //渐变方式从左往右
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, shapecolor);
                break;
            case 2:
                //渐变方式从上往下
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shapecolor);
                break;
            case 3:
                //渐变方式从右往左
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, shapecolor);
                break;
            case 4:
                //渐变方式从下往上
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shapecolor);
                break;
            default:
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, shapecolor);
                break;
        }
        //圆角的半径
        float[] radiu = new float[8];
        radiu[0] = radiu[1] = mtopleft;
        radiu[2] = radiu[3] = mtopright;
        radiu[4] = radiu[5] = mbottomright;
        radiu[6] = radiu[7] = mbottomleft;
        gradientDrawable.setCornerRadii(radiu);
        return gradientDrawable;
    }

}
