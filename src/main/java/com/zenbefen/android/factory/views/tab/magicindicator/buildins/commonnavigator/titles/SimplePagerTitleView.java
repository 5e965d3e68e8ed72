/*
 * A centred single-line text tab that switches between the normal and selected text colours, and
 * optionally between background colours, only on select and deselect. The scroll callbacks do
 * nothing here; subclasses override them to animate.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A text tab: the selected colour (and checked background) when selected, the normal ones
 * otherwise.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    /**
     * Colour fields start at 0, a fully transparent colour, until their setters are called.
     */
    protected int mSelectedColor;
    protected int mNormalColor;
    protected int mCheckedBackground;
    protected int mNormalBackground;
    /**
     * Set by either background setter. Once true, both backgrounds are applied, so a background
     * left unset paints as colour 0.
     */
    protected boolean hasBackgrounds;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        // Adds 10 dp of side padding, for example 20 px at density 2; the cast truncates.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setmCheckedBackground(int checkedBackground) {
        mCheckedBackground = checkedBackground;
        hasBackgrounds = true;
    }

    public void setmNormalBackground(int normalBackground) {
        mNormalBackground = normalBackground;
        hasBackgrounds = true;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        if (hasBackgrounds) {
            setBackgroundColor(mCheckedBackground);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        if (hasBackgrounds) {
            setBackgroundColor(mNormalBackground);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
