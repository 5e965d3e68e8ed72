/*
 * Adds the given number of pixels as an empty gap under each row of a RecyclerView.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space below every row.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is set, so every row, the last one included, gets the gap below it and
        // none above.
        outRect.bottom = space;
    }
}
