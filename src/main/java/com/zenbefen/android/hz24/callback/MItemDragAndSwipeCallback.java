/*
 * Connects an ItemTouchHelper to an MBaseItemDraggableAdapter. Long-press drag is on only while
 * the adapter reports its rows as draggable, and swiping is always off. The movement flags and
 * onMove keep the first data row fixed, and onMove hands each step to the adapter so it can
 * reorder its data. The selection and clear callbacks report the start and end of each drag to the
 * adapter.
 */
package com.zenbefen.android.hz24.callback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag rules for an MBaseItemDraggableAdapter: rows move in every direction in a grid (up and
 * down in a list) after a long press; the first row stays where it is. No swiping.
 */
public class MItemDragAndSwipeCallback extends ItemTouchHelper.Callback {

    private final MBaseItemDraggableAdapter<?, ?> mAdapter;

    public MItemDragAndSwipeCallback(MBaseItemDraggableAdapter<?, ?> adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return mAdapter.isItemDraggable();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Data position 0 gets no movement flags, so it cannot be picked up.
        if (mAdapter.getViewHolderPosition(viewHolder) == 0) {
            return makeMovementFlags(0, 0);
        }
        // A GridLayoutManager gets all four directions because its cells sit side by side; any
        // other layout manager gets up and down only.
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        // Refusing position 0 as a target stops other rows from being dropped in front of it;
        // returning false leaves both data and view unchanged.
        if (mAdapter.getViewHolderPosition(target) == 0) {
            return false;
        }
        mAdapter.onItemDragMoving(source, target);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Drag start is reported only for the drag state with a non-null holder; the idle state
        // arrives with a null holder.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            mAdapter.onItemDragStart(viewHolder);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView runs when the interaction on a row ends, so the adapter hears of a drag's end
        // even when the row never moved.
        mAdapter.onItemDragEnd(viewHolder);
    }
}
