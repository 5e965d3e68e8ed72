/*
 * Builds the sort panel by inflating layoutId() and then running the base setup. setAdapter gives
 * tagList a draggable adapter and hideList a plain one, and drag handling is attached to the
 * chosen grid alone. Subclasses change the look only through the two hooks, layoutId and
 * newAdapter.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;

import java.util.List;

/**
 * Column sort panel, style 1: the chosen columns in a grid sorted by dragging, the hidden ones in
 * a grid below.
 */
public class TabSortStyle1Layout extends TabSortBaseView {

    public TabSortStyle1Layout(Context context) {
        super(context);
    }

    public static TabSortStyle1Layout getInstance(Context context) {
        return new TabSortStyle1Layout(context);
    }

    @Override
    public void initBaseView() {
        // Inflated with no parent before super.initBaseView(), so tabSortView is already set when
        // the base setup runs.
        tabSortView = LayoutInflater.from(mContext).inflate(layoutId(), null);
        super.initBaseView();
    }

    /** The panel's layout; read from the constructor. */
    protected int layoutId() {
        return R.layout.tab_sort_style1_layout;
    }

    /** The grid's adapter, of the chosen columns (isDrag) or the hidden ones. */
    protected DragBaseRecyclerAdapter newAdapter(List items, boolean isDrag) {
        return new TabDragRecycleAdapter(items, isDrag);
    }

    @Override
    public void setAdapter() {
        super.setAdapter();
        // Both grids get their adapters after the base setAdapter has run; the flag tells the
        // adapter which grid it serves.
        dragAdapter = newAdapter(tagList, true);
        customAdapter = newAdapter(hideList, false);
        dragRecycleView.setAdapter(dragAdapter);
        customRecycleView.setAdapter(customAdapter);
        // All four directions are allowed because the cells form a grid; swipe flags are 0, so no
        // item can be swiped away.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(drag, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // The dragging grid's own adapter moves the item between the two adapter
                // positions, and its result tells ItemTouchHelper whether the move happened.
                return ((DragBaseRecyclerAdapter) recyclerView.getAdapter())
                        .onMove(from.getAdapterPosition(), to.getAdapterPosition());
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // clearView runs when a dragged item is dropped or the drag ends, so onFinishDrag
                // is called once per drag.
                super.clearView(recyclerView, viewHolder);
                ((DragBaseRecyclerAdapter) recyclerView.getAdapter()).onFinishDrag();
            }
        });
        // Only dragRecycleView is attached, so cells in the hidden grid cannot be dragged.
        itemTouchHelper.attachToRecyclerView(dragRecycleView);
    }
}
