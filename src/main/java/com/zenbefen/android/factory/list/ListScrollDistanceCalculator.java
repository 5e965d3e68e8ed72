/*
 * Adds up the pixel distance a ListView has scrolled since it last came to rest. The owner
 * forwards its OnScrollListener calls here and reads getTotalScrollDistance while scrolling. Each
 * onScroll compares the first visible row's top with the top stored on the previous call.
 */
package com.zenbefen.android.factory.list;

import android.view.View;
import android.widget.AbsListView;

/**
 * Adds up how far a ListView has scrolled (in pixels, up is negative) since it last came to
 * rest, by following the top of its first visible row.
 */
public class ListScrollDistanceCalculator {

    private boolean isBaseCardItemView;
    private int lastFirstVisibleItem = -1;
    private int lastTop;
    private int lastHeight;
    private float totalScrollDistance;

    public void setIsBaseCardItemView(boolean isBaseCardItemView) {
        this.isBaseCardItemView = isBaseCardItemView;
    }

    public float getTotalScrollDistance() {
        return totalScrollDistance;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            totalScrollDistance = 0;
            lastFirstVisibleItem = -1;
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        if (first == null) {
            return;
        }
        int top = first.getTop();
        int height = first.getHeight();
        // The first call after a reset only records the baseline, so no distance is added for it.
        if (lastFirstVisibleItem == -1) {
            lastFirstVisibleItem = firstVisibleItem;
            lastTop = top;
            lastHeight = height;
            return;
        }
        float delta;
        if (firstVisibleItem == lastFirstVisibleItem) {
            delta = top - lastTop;
        } else if (firstVisibleItem > lastFirstVisibleItem) {
            // When the first visible row has moved on, the new row's top is measured against the
            // old row's bottom. Old row 3 at top -90 with height 100 ends at 10, so a new row 4 at
            // top -5 adds -15.
            delta = top - (lastTop + lastHeight);
        } else {
            delta = (top + height) - lastTop;
        }
        totalScrollDistance += delta;
        lastFirstVisibleItem = firstVisibleItem;
        lastTop = top;
        lastHeight = height;
    }
}
