/*
 * Rebuilds its whole view tree from the adapter whenever the adapter is set or reports a change: a
 * horizontal scroll view holding a frame, with the indicator layer under a row of titles. After
 * each layout it records where every title and its text sit and passes that list to the indicator.
 * Pager calls then move the indicator, tell titles how far they are entered or left, update which
 * title is selected and, outside adjust mode, scroll the strip to centre the point between the
 * current and next title.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.views.tab.magicindicator.abs.IPagerNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of tab titles (from a CommonNavigatorAdapter) with an indicator drawn behind them. In
 * adjust mode the titles share the width equally; otherwise they keep their own width and the
 * strip scrolls sideways to keep the selected one in view.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private FrameLayout indicatorContainer;
    private IPagerIndicator indicator;
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    /**
     * Selected title index, kept across rebuilds and clamped to the new title count.
     */
    private int selectedIndex;
    /**
     * Previously selected title, deselected by the next applySelection; -1 means deselect every
     * other title.
     */
    private int lastIndex = -1;
    /**
     * One entry per title in child order, refilled on each layout; the indicator receives this
     * same list object.
     */
    private final List<PositionData> positionDataList = new ArrayList<>();

    /**
     * An adapter's notifyDataSetChanged arrives here and rebuilds the strip from scratch.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Title widths follow the new mode only at the next rebuild; auto-scrolling follows it at the
     * next scroll call.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    /**
     * The observer moves from the old adapter to the new one, so only the current adapter triggers
     * rebuilds. Setting the same adapter twice is skipped, which also keeps the observer from
     * being registered twice; null leaves an empty strip.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        init();
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    public IPagerIndicator getPagerIndicator() {
        return indicator;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        // Returns null before the first build and for any index outside the titles.
        if (titleContainer == null || index < 0 || index >= titleContainer.getChildCount()) {
            return null;
        }
        return (IPagerTitleView) titleContainer.getChildAt(index);
    }

    /**
     * Changes the text of the title at position, when that title is a text.
     */
    public void updateTitleTextByPosition(int position, String text) {
        IPagerTitleView titleView = getPagerTitleView(position);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(text);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        init();
    }

    private void init() {
        // Old views are discarded on every call, and the indicator is cleared first so that a null
        // adapter leaves none behind.
        removeAllViews();
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(getContext());
        indicatorContainer = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = null;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Titles that are not Views are skipped, so the container can hold fewer children than
            // count.
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                // In adjust mode each title gets width 0 and weight 1, e.g. 4 titles on a 400 px
                // strip get 100 px each; fillViewport stretches the content to at least the
                // strip's width.
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, lp);
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A selection beyond the new count drops to the last title, e.g. 5 with 3 titles becomes
        // 2; with no titles it becomes 0.
        if (selectedIndex >= count) {
            selectedIndex = Math.max(count - 1, 0);
        }
        // With -1, applySelection deselects every other title, so a fresh build starts with only
        // one title marked.
        lastIndex = -1;
        applySelection();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Positions are read after super.onLayout, when the titles have their final bounds.
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null || titleContainer == null) {
            return;
        }
        positionDataList.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.left = v.getLeft();
            data.top = v.getTop();
            data.right = v.getRight();
            data.bottom = v.getBottom();
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                // Text bounds are centred in the title, e.g. a title from 100 to 300 with 80 px of
                // text gives content 160 to 240.
                int textWidth = (int) tv.getPaint().measureText(tv.getText().toString());
                int center = data.horizontalCenter();
                data.contentLeft = center - textWidth / 2;
                data.contentRight = center + textWidth / 2;
                data.contentTop = data.top + tv.getPaddingTop();
                data.contentBottom = data.bottom - tv.getPaddingBottom();
            } else {
                data.contentLeft = data.left;
                data.contentTop = data.top;
                data.contentRight = data.right;
                data.contentBottom = data.bottom;
            }
            positionDataList.add(data);
        }
        // After each layout the indicator gets fresh positions and is placed under the selected
        // title with no scroll offset.
        if (indicator != null) {
            indicator.onPositionDataProvide(positionDataList);
            indicator.onPageScrolled(selectedIndex, 0, 0);
        }
    }

    /**
     * The selected title gets onSelected; other titles get onDeselected only on a fresh build
     * (lastIndex -1) or when they were the previous selection, so unchanged titles are left alone.
     */
    private void applySelection() {
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == selectedIndex) {
                title.onSelected(i, count);
            } else if (i == lastIndex || lastIndex == -1) {
                title.onDeselected(i, count);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter == null || titleContainer == null) {
            return;
        }
        int count = titleContainer.getChildCount();
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // The current title is told it is leaving and the next one that it is entering, by the
        // same offset, e.g. position 1 at 0.3 gives title 1 leave 0.3 and title 2 enter 0.3. The
        // last title has no next.
        if (position >= 0 && position < count) {
            IPagerTitleView current = (IPagerTitleView) titleContainer.getChildAt(position);
            current.onLeave(position, count, positionOffset, true);
            if (position + 1 < count) {
                IPagerTitleView next = (IPagerTitleView) titleContainer.getChildAt(position + 1);
                next.onEnter(position + 1, count, positionOffset, true);
            }
        }
        if (!adjustMode && scrollView != null && position < positionDataList.size()) {
            PositionData current = positionDataList.get(position);
            PositionData next = position + 1 < positionDataList.size() ? positionDataList.get(position + 1) : current;
            // Blends the two centres, e.g. 100 and 300 at offset 0.25 gives 150; on a 400 px strip
            // that asks for scrollTo(-50), which HorizontalScrollView clamps to 0.
            float center = current.horizontalCenter() + (next.horizontalCenter() - current.horizontalCenter()) * positionOffset;
            scrollView.scrollTo((int) (center - getWidth() / 2f), 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (titleContainer == null) {
            return;
        }
        // The old selection is saved before it is overwritten so applySelection can deselect it.
        lastIndex = selectedIndex;
        selectedIndex = position;
        applySelection();
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
