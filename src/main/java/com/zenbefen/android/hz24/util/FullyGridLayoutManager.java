package com.zenbefen.android.hz24.util;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid that shows all its items inside a scrolling parent: it does not scroll itself.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
