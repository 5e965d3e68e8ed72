/*
 * Configures the standard tab-layout column bar style. It picks the title view type, builds the
 * cursor indicator, sets fade and sort icons, and turns off even-width layout when isAutoLayout is
 * set. Title views scale between the normal and selected font sizes. When no cursor line height is
 * set, they show the selection by swapping backgrounds instead. The indicator is either an image
 * cursor, taken from a themed drawable named by cursorIcon and cached in cursorDrawable, or a
 * coloured line whose width mode follows the configured width and the match flag.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.compcolumnbarstyle1.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.BlodTransitionPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class CompColumnBarStyle1OfTabLayout extends CompColumnBarBaseViewOfTabLayout {
    public CompColumnBarStyle1OfTabLayout(Context context) {
        super(context);
    }

    public static CompColumnBarStyle1OfTabLayout getInstance(Context context) {
        return new CompColumnBarStyle1OfTabLayout(context);
    }

    @Override
    protected void initFadeView() {
        super.initFadeView();
        // Runs after super, so this style's fade images replace the base ones.
        ThemeUtil.setImageResource(mFadeLeftView, R.drawable.comp_columebarstyle1_fadeleft_bg);
        ThemeUtil.setImageResource(mFadeRightView, R.drawable.comp_columebarstyle1_faderight_bg);
    }

    @Override
    protected boolean checkAvrage() {
        // Auto layout always disables even-width tabs. Otherwise the base's checkAvrage1 decides,
        // and this holds for both checks.
        if (isAutoLayout) {
            return false;
        }
        return super.checkAvrage1();
    }

    @Override
    protected boolean checkAvrage1() {
        if (isAutoLayout) {
            return false;
        }
        return super.checkAvrage1();
    }

    @Override
    protected SimplePagerTitleView getPagerTitleView() {
        // Selected titles grow by the ratio of the selected to the normal font size. When the
        // normal size is 0, the division is skipped and 1.1 is used instead.
        float maxScale = columnFontSize == 0 ? (float) 1.1 : selectedColumnFontSize / columnFontSize;
        SimplePagerTitleView commonPagerTitleView;
        // Bold selection uses the bold-transition title view; otherwise titles only scale.
        if (selectedItemIsBold) {
            commonPagerTitleView = new BlodTransitionPagerTitleView(mContext);
        } else {
            commonPagerTitleView = new ScaleTransitionPagerTitleView(mContext);
        }
        ((ScaleTransitionPagerTitleView) commonPagerTitleView).setMaxScale(maxScale);
        // With no cursor line, selection is shown by switching title backgrounds between
        // cursorBackground and columnBackgroundColor.
        if (cursorLineHeight <= 0) {
            commonPagerTitleView.setmCheckedBackground(cursorBackground);
            commonPagerTitleView.setmNormalBackground(columnBackgroundColor);
        }
        return commonPagerTitleView;
    }

    /**
     * Loaded once from cursorIcon. Once set it is reused, so later changes to cursorIcon do not
     * replace it.
     */
    private Drawable cursorDrawable;

    @Override
    protected IPagerIndicator getPagerIndicator() {
        boolean hasCursorDrawable = cursorDrawable != null;
        // The theme is looked up only when nothing is cached and an icon name is set. A name with
        // no matching drawable falls back to the line indicator.
        if (!hasCursorDrawable && !TextUtils.isEmpty(cursorIcon)) {
            cursorDrawable = ThemeUtil.getDrawable(cursorIcon);
            hasCursorDrawable = cursorDrawable != null;
        }
        LinePagerIndicator indicator;
        if (hasCursorDrawable) {
            indicator = new CompColumnBarImageIndicator(mContext, cursorDrawable);
        } else {
            indicator = new LinePagerIndicator(mContext);
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            indicator.setBackgroundColor(cursorBackground);
            indicator.setColors(cursorLineColor);
        }
        indicator.setLineHeight(cursorLineHeight);
        // Width mode precedence: a non-zero columnLineWidth gives a fixed width. Otherwise
        // is_match_width selects edge-to-edge, and without it the line wraps the title content.
        if (columnLineWidth != 0) {
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineWidth(columnLineWidth);
        } else if (!is_match_width) {
            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        } else {
            indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
        }
        if (columnLineCorner != 0) {
            indicator.setRoundRadius(columnLineCorner);
        }
        // Raises the indicator by columnBottomLineDistance from the bottom edge.
        indicator.setYOffset(columnBottomLineDistance);
        return indicator;
    }

    @Override
    public void initColumnSortLayout(RelativeLayout mTabSortContainerLayout) {
        super.initColumnSortLayout(mTabSortContainerLayout);
        // Applies only when column sort is enabled and the base has created a sort view. A
        // module-specific icon named tab_sort_icon_ plus uniqueid replaces the default when the
        // theme has one. Missing module_data or a missing uniqueid keeps the default.
        if (openColumnSort == 1 && mTabSortView != null) {
            String uniqueid = module_data != null ? module_data.get("uniqueid") : "";
            if (!TextUtils.isEmpty(uniqueid)) {
                Drawable resId = ThemeUtil.getDrawable("tab_sort_icon_" + uniqueid);
                if (resId != null) {
                    mTabSortView.setImageDrawable(resId);
                }
            }
        }
    }

    @Override
    public void setOtherConfiguration(final int normalColor, int selectedColor, int lineColor, int normalFontSize, int selectedFontSize) {
        super.setOtherConfiguration(normalColor, selectedColor, lineColor, normalFontSize, selectedFontSize);
        // Stores the values again after super, so these fields hold exactly the given colours and
        // sizes whatever the base did with them.
        this.columnDefaultColor = normalColor;
        this.columnSelectColor = selectedColor;
        this.cursorLineColor = lineColor;
        this.columnFontSize = normalFontSize;
        this.selectedColumnFontSize = selectedFontSize;
    }
}
