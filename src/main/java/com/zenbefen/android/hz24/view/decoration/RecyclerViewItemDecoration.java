/*
 * Reserves gaps between list items and paints them in one colour. The Builder's thickness, colour
 * and two edge flags are copied into the decoration when create is called. getItemOffsets decides
 * each item's gap from its adapter position, and onDraw calls it again for each visible child, so
 * the painted bars fill exactly the reserved space. Orientation is read from the layout manager on
 * every call.
 */
package com.zenbefen.android.hz24.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lines of a given thickness and colour between the items of a list (vertical or horizontal),
 * optionally also before the first and after the last.
 */
public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    private final int mThickness;
    private final boolean mFirstLineVisible;
    private final boolean mLastLineVisible;
    private final Paint mPaint = new Paint();

    private RecyclerViewItemDecoration(Builder builder) {
        mThickness = builder.thickness;
        mFirstLineVisible = builder.firstLineVisible;
        mLastLineVisible = builder.lastLineVisible;
        mPaint.setColor(builder.color);
    }

    /**
     * Only a LinearLayoutManager (or a subclass) set to HORIZONTAL counts as horizontal; a null or
     * other manager gives vertical gaps.
     */
    private static boolean isHorizontal(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // With 3 items, thickness 2 and both flags off, items 0 and 1 get 2 px after them and item
        // 2 gets none, so bars sit only between items; turning on the first flag adds 2 px before
        // item 0.
        int before = position == 0 ? (mFirstLineVisible ? mThickness : 0) : 0;
        int after = position == count - 1 ? (mLastLineVisible ? mThickness : 0) : mThickness;
        if (isHorizontal(parent)) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A colour with zero alpha, including the Builder's default of 0 when color is never
        // called, leaves the gaps blank and skips the loop.
        if (mPaint.getAlpha() == 0) {
            return;
        }
        boolean horizontal = isHorizontal(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect offsets = new Rect();
            getItemOffsets(offsets, child, parent, state);
            if (horizontal) {
                // Each bar spans the child's height, one to its left and one to its right; a zero
                // offset gives a zero-width rectangle that draws nothing.
                c.drawRect(child.getLeft() - offsets.left, child.getTop(), child.getLeft(), child.getBottom(), mPaint);
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + offsets.right, child.getBottom(), mPaint);
            } else {
                c.drawRect(child.getLeft(), child.getTop() - offsets.top, child.getRight(), child.getTop(), mPaint);
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + offsets.bottom, mPaint);
            }
        }
    }

    public static class Builder {
        /**
         * Thickness is in pixels, used unconverted as the offset.
         */
        private int thickness = 1;
        private int color;
        private boolean firstLineVisible;
        private boolean lastLineVisible;

        public Builder(Context context) {
        }

        public Builder thickness(int thickness) {
            this.thickness = thickness;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder firstLineVisible(boolean visible) {
            this.firstLineVisible = visible;
            return this;
        }

        public Builder lastLineVisible(boolean visible) {
            this.lastLineVisible = visible;
            return this;
        }

        public RecyclerViewItemDecoration create() {
            return new RecyclerViewItemDecoration(this);
        }
    }
}
