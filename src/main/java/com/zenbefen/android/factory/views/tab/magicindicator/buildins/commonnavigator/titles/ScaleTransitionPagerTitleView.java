/*
 * A colour-blending tab title that scales its text uniformly with the scroll, from mMinScale when
 * unselected to mMaxScale when selected. Each callback runs the colour change first, then the
 * scale.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * A colour-blending tab that also grows from minScale to maxScale as it becomes selected.
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    /**
     * By default, unselected tabs are three quarters size and the selected one is full size.
     */
    protected float mMinScale = 0.75f;
    protected float mMaxScale = 1f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    public float getMaxScale() {
        return mMaxScale;
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    private void scale(float value) {
        setScaleX(value);
        setScaleY(value);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        scale(mMaxScale);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        scale(mMinScale);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Scale runs linearly from max to min: with 0.75 and 1, leavePercent 0.4 gives 1 − 0.25 ×
        // 0.4 = 0.9.
        scale(mMaxScale + (mMinScale - mMaxScale) * leavePercent);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Scale runs linearly from min to max: enterPercent 0.4 gives 0.75 + 0.25 × 0.4 = 0.85.
        scale(mMinScale + (mMaxScale - mMinScale) * enterPercent);
    }
}
