/*
 * Draws one filled rounded rectangle behind the selected tab's text and slides it as the pager
 * scrolls. The tab strip hands over per-tab bounds through onPositionDataProvide. Each
 * onPageScrolled then blends the current and next tab's text bounds by the scroll offset into rect
 * and requests a redraw, and onDraw only paints rect. None of the padding, colour or radius
 * setters invalidates, so their changes show on the next scroll or draw.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A filled rounded box around the selected tab's text that slides with the pager.
 */
public class WrapPagerIndicator extends View implements IPagerIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Holds the caller's list itself, not a copy, so later edits to it show on the next scroll. It
     * stays empty until the strip provides data.
     */
    private List<PositionData> positionDataList = new ArrayList<>();
    private int verticalPadding;
    private int horizontalPadding;
    /**
     * A negative value means a pill shape: onDraw then uses half the rect height as the corner
     * radius.
     */
    private float roundRadius = -1;

    public WrapPagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        verticalPadding = (int) (6 * context.getResources().getDisplayMetrics().density);
        horizontalPadding = (int) (10 * context.getResources().getDisplayMetrics().density);
    }

    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setFillColor(int fillColor) {
        paint.setColor(fillColor);
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList.isEmpty()) {
            return;
        }
        // Both indices are clamped into the list, so on the last tab next equals current and the
        // box stays put. For example, with left 100, next left 300, offset 0.25 and padding 20,
        // left is 100 − 20 + 200 × 0.25 = 130.
        PositionData current = positionDataList.get(Math.min(Math.max(position, 0), positionDataList.size() - 1));
        PositionData next = positionDataList.get(Math.min(Math.max(position + 1, 0), positionDataList.size() - 1));
        rect.left = current.contentLeft - horizontalPadding + (next.contentLeft - current.contentLeft) * positionOffset;
        rect.right = current.contentRight + horizontalPadding + (next.contentRight - current.contentRight) * positionOffset;
        // Top and bottom follow the current tab only, without blending toward the next.
        rect.top = current.contentTop - verticalPadding;
        rect.bottom = current.contentBottom + verticalPadding;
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
        float radius = roundRadius < 0 ? rect.height() / 2 : roundRadius;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
