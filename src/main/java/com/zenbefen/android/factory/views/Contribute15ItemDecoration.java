/*
 * Spaces items in a grid RecyclerView: every row except the last gets bottom spacing, and the
 * horizontal spacing depends on the column, assuming four columns.
 */
package com.zenbefen.android.factory.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class Contribute15ItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;

    public Contribute15ItemDecoration(int space) {
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int itemCount = parent.getAdapter().getItemCount();
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // Counts the items in the last row. For example, 10 items in 4 columns leave 2, so
        // positions 8 and 9 get no bottom space; 8 items give 0, which is treated as a full row of
        // 4.
        int lastColumnCount = itemCount % spanCount;
        if (lastColumnCount == 0) {
            lastColumnCount = spanCount;
        }
        if (childAdapterPosition >= itemCount - lastColumnCount) {
            outRect.bottom = 0;
        } else {
            // 不是最后一行的 ，设置底部Item 距离
            outRect.bottom = mSpace;
        }
        // The outer columns get the full space on their outer edge, and inner columns get half on
        // each side.
        int i = childAdapterPosition % spanCount;
        if (i == 0) {  // 第一列
            outRect.left = mSpace;
            outRect.right = 0;
        } else if (3 == i) { // 第四列
            outRect.right = mSpace;
            outRect.left = 0;
        } else {
            outRect.right = mSpace / 2;
            outRect.left = mSpace / 2;
        }
    }

    private int getSpanCount(RecyclerView parent) {
        // Stays -1 when the layout manager is not a GridLayoutManager.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }
}
