/*
 * Keeps style 1's panel, grids and drag handling unchanged and swaps only the inflated layout and
 * the adapter class, through the two hooks style 1 calls.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;

import java.util.List;

/**
 * Column sort panel, style 2: style 1's panel with its own layout and grid cells.
 */
public class TabSortStyle2Layout extends TabSortStyle1Layout {

    public TabSortStyle2Layout(Context context) {
        super(context);
    }

    public static TabSortStyle2Layout getInstance(Context context) {
        return new TabSortStyle2Layout(context);
    }

    @Override
    protected int layoutId() {
        return R.layout.tab_sort_style2_layout;
    }

    @Override
    protected DragBaseRecyclerAdapter newAdapter(List items, boolean isDrag) {
        // Both grids use this adapter; isDrag still tells the chosen grid from the hidden one.
        return new TabDragRecycleStyle2Adapter(items, isDrag);
    }
}
