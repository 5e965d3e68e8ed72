/*
 * Sets per-item offsets for a RecyclerView grid. Outer edges get the values passed to setPadding,
 * and inner edges get half of spacing each, so two neighbouring items add up to the full spacing.
 * The column comes from the adapter position modulo the span count of the parent's
 * GridLayoutManager.
 */
package com.zenbefen.android.factory.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <pre>
 *     desc  : 宫格布局 每个item的间隔
 * </pre>
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
	private int spacing;

	private int padding_left;
	private int padding_right;
	private int padding_top;
	private int padding_bottom;

	public GridSpacingItemDecoration(int spacing) {
		this.spacing = spacing;
	}

	public void setPadding(int left, int top, int right, int bottom) {
		padding_left = left;
		padding_top = top;
		padding_right = right;
		padding_bottom = bottom;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		final int spanCount = getSpanCount(parent);
		final int itemCount = parent.getAdapter().getItemCount();
		final int position = parent.getChildAdapterPosition(view);
		// Gives 1 for the first column and 0 for the last. For example, with 3 spans, position 0
		// gives 1, position 2 gives 0 and position 4 gives 2.
		final int column = (position + 1) % spanCount;

		if (column == 1) {
			outRect.left = padding_left;
		} else {
			outRect.left = spacing / 2;
		}

		if (column == 0) {
			outRect.right = padding_right;
		} else {
			outRect.right = spacing / 2;
		}

		// Only the first row gets a top offset; later rows leave outRect.top unset.
		if (position < spanCount) { // top edge
			outRect.top = padding_top;
		}

		// Puts bottom padding on the items of a partial last row. For example, 7 items in 3 spans
		// give a threshold of 7 - 1 = 6, so only position 6 qualifies.
		if (position >= itemCount - (itemCount % spanCount)) {
			outRect.bottom = padding_bottom;
		} else {
			outRect.bottom = spacing / 2;
		}
	}

	/**
	 * Returns -1 when the layout manager is not a GridLayoutManager.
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
