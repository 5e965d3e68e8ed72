/*
 * Computes per-item offsets in a grid so the outer edges get configurable padding and the inner
 * gaps are shared between neighbours. getItemOffsets derives the item's column and row from its
 * adapter position and the span count, giving first-column items the left padding, last-column
 * items the right padding, first-row items the top padding and last-row items the bottom padding.
 * setPadding supplies the outer values, which are 0 until it is called.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格布局item分割线
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpacing;
    private int verticalSpacing;

    private int padding_left;
    private int padding_top;
    private int padding_right;
    private int padding_bottom;

    public GridSpacingItemDecoration(int spacing) {
        this.horizontalSpacing = spacing;
        this.verticalSpacing = spacing;
    }

    public GridSpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    public void setPadding(int padding_left, int padding_top, int padding_right, int padding_bottom) {
        this.padding_left = padding_left;
        this.padding_top = padding_top;
        this.padding_right = padding_right;
        this.padding_bottom = padding_bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // Requires a GridLayoutManager; getSpanCount returns -1 for any other layout manager.
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        int adapterPosition = parent.getChildAdapterPosition(view);
        // Column is 1-based with the last column mapped to 0: with 3 spans, positions 0, 1 and 2
        // give 1, 2 and 0.
        int column = (adapterPosition + 1) % spanCount;

        // Inner sides get half the spacing each, so two neighbours together make one full
        // horizontalSpacing.
        if(column == 1)
            outRect.left = padding_left;
        else
            outRect.left = horizontalSpacing/2;

        if(column == 0)
            outRect.right = padding_right;
        else
            outRect.right = horizontalSpacing/2;

        // Only the first row gets a top offset; other rows keep 0, so gaps between rows come from
        // the bottom offset.
        if(adapterPosition < spanCount)
            outRect.top = padding_top;

        // Finds the last row: 7 items in 3 spans gives num 1 and threshold 6, so only position 6;
        // 6 items give num 0 and threshold 3, so positions 3 to 5.
        int num = childCount % spanCount;
        if(adapterPosition >= (childCount-(num!=0? num:spanCount)))
            outRect.bottom = padding_bottom;
        else
            outRect.bottom = verticalSpacing;
    }

    /**
     * 获取列数
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }
}
