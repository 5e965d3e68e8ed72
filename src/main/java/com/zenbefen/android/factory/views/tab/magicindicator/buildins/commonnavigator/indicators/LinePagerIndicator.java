/*
 * Draws one rounded bar whose rectangle is recomputed on each pager scroll from the title
 * positions handed in. Its left and right edges come from the current and next title, blended by
 * the scroll offset, each edge through its own interpolator. The bar is lineHeight tall, sits
 * above the view's bottom raised by yOffset, and takes its color from the color list by page
 * index.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A line under the selected tab that slides with the pager. Its width is the tab's width
 * (MODE_MATCH_EDGE), the text's width (MODE_WRAP_CONTENT) or lineWidth (MODE_EXACTLY).
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF lineRect = new RectF();
    /**
     * Holds the navigator's list itself, not a copy; while it is empty, scroll calls leave the bar
     * as it is.
     */
    protected List<PositionData> positionDataList = new ArrayList<>();
    protected int mode = MODE_MATCH_EDGE;
    protected float lineHeight;
    protected float lineWidth;
    protected float roundRadius;
    protected float yOffset;
    protected List<Integer> colors = new ArrayList<>();
    protected Interpolator startInterpolator = new LinearInterpolator();
    protected Interpolator endInterpolator = new LinearInterpolator();

    public LinePagerIndicator(Context context) {
        super(context);
        // Defaults of 3 dp tall and 10 dp wide are converted to pixels, e.g. density 3 gives 9 and
        // 30 px; the setters take pixels as given.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setColors(Integer... colors) {
        this.colors.clear();
        for (Integer c : colors) {
            this.colors.add(c);
        }
    }

    public void setStartInterpolator(Interpolator interpolator) {
        // Null falls back to linear, so onPageScrolled always has an interpolator.
        this.startInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void setEndInterpolator(Interpolator interpolator) {
        this.endInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public RectF getLineRect() {
        return lineRect;
    }

    /**
     * For a tab from 100 to 300 with text from 160 to 240 and lineWidth 30, the left edge is 100
     * in match-edge mode, 160 in wrap mode and 185 in exact mode.
     */
    private float left(PositionData d) {
        if (mode == MODE_WRAP_CONTENT) {
            return d.contentLeft;
        }
        if (mode == MODE_EXACTLY) {
            return d.horizontalCenter() - lineWidth / 2;
        }
        return d.left;
    }

    private float right(PositionData d) {
        if (mode == MODE_WRAP_CONTENT) {
            return d.contentRight;
        }
        if (mode == MODE_EXACTLY) {
            return d.horizontalCenter() + lineWidth / 2;
        }
        return d.right;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList.isEmpty()) {
            return;
        }
        // Positions are clamped into the list, and on the last page next is the same entry, so the
        // bar does not move past it.
        PositionData current = positionDataList.get(Math.min(Math.max(position, 0), positionDataList.size() - 1));
        PositionData next = positionDataList.get(Math.min(Math.max(position + 1, 0), positionDataList.size() - 1));
        if (!colors.isEmpty()) {
            // Color steps by page rather than blending, e.g. with 3 colors page 4 uses color 1.
            paint.setColor(colors.get(Math.abs(position) % colors.size()));
        }
        // Current left 100 and next left 400 at offset 0.5 with linear interpolators give 250;
        // different interpolators let the two edges move at different rates, so the bar stretches
        // and shrinks while moving.
        float l = left(current) + (left(next) - left(current)) * startInterpolator.getInterpolation(positionOffset);
        float r = right(current) + (right(next) - right(current)) * endInterpolator.getInterpolation(positionOffset);
        // A height of 60 with lineHeight 6 and yOffset 4 gives a bar from 50 to 56.
        lineRect.set(l, getHeight() - lineHeight - yOffset, r, getHeight() - yOffset);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Falls back to opaque black when no colors are set and the paint color is fully
        // transparent.
        if (colors.isEmpty() && paint.getColor() == 0) {
            paint.setColor(0xff000000);
        }
        // Before the first scroll lineRect is all zeros, so nothing visible is drawn.
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
