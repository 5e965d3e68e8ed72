/*
 * Adds drag-to-reorder to a BaseQuickAdapter. enableDragItem stores the ItemTouchHelper and turns
 * dragging on. The touch callback then calls onItemDragStart, onItemDragMoving for each step, and
 * onItemDragEnd. Each of these forwards to an optional OnItemDragListener with data positions,
 * which leave out header rows. onItemDragMoving reorders the backing data list itself before
 * notifying the view.
 */
package com.zenbefen.android.hz24.callback;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

/**
 * A list adapter whose rows can be long-pressed and dragged into a new order (with an
 * ItemTouchHelper made from MItemDragAndSwipeCallback); the data list follows the moves.
 */
public abstract class MBaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private ItemTouchHelper mItemTouchHelper;
    private boolean mItemDragEnabled;
    private OnItemDragListener mOnItemDragListener;

    public MBaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /** Lets rows be dragged by a long press, through the given helper. */
    public void enableDragItem(ItemTouchHelper itemTouchHelper) {
        mItemDragEnabled = true;
        mItemTouchHelper = itemTouchHelper;
    }

    public boolean isItemDraggable() {
        // Dragging counts as on only after enableDragItem has been given a non-null helper.
        return mItemDragEnabled && mItemTouchHelper != null;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        mOnItemDragListener = listener;
    }

    /** The data position of the row, or -1 when it is not bound. */
    public int getViewHolderPosition(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // Adapter positions include header rows, so the header count is subtracted: with one
        // header, adapter position 3 is data index 2.
        return position == RecyclerView.NO_POSITION ? -1 : position - getHeaderLayoutCount();
    }

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null) {
            mOnItemDragListener.onItemDragStart(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = getViewHolderPosition(source);
        int to = getViewHolderPosition(target);
        List<T> data = getData();
        // Both indices must fall inside the data list, and an unbound row reports -1 and is
        // skipped here; the listener below is told in either case.
        if (from >= 0 && to >= 0 && from < data.size() && to < data.size()) {
            // Adjacent swaps move one element and shift the ones between: moving from 1 to 3 swaps
            // (1,2) and then (2,3), so [A,B,C,D] becomes [A,C,D,B].
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(data, i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(data, i, i - 1);
                }
            }
            // The view is told using adapter positions, headers included, to match the data move
            // above.
            notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        }
        if (mOnItemDragListener != null) {
            mOnItemDragListener.onItemDragMoving(source, from, target, to);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null) {
            mOnItemDragListener.onItemDragEnd(viewHolder, getViewHolderPosition(viewHolder));
        }
    }
}
