/*
 * Lists the adapter's rows in a vertical scroll view between two blank rows at each end, so that
 * the first and last rows can reach the middle of a five-row window. The middle row is the current
 * item: scrolling recomputes it from the scroll offset, lifting the finger snaps to it, and
 * setCurrentItem scrolls to it. Row height is taken from the first real row at measure time and
 * forced onto every row; until it is known (0), scrolling to an index and drawing the shades are
 * skipped. Shades over the top and bottom two rows and an optional foreground over the middle row
 * are drawn on top in draw.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A vertical picker: the rows of its adapter scroll past a centre line, and the row that stops
 * there is the current item. Five rows show; the top and bottom fade into the shadow colours.
 */
public class WheelView extends ScrollView {

    /**
     * With five rows, VISIBLE_ITEMS / 2 = 2 blank rows pad each end and the third slot is the
     * middle.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final LinearLayout mContainer;
    private AbstractWheelTextAdapter mAdapter;
    /**
     * Pixel height of one row; 0 means not yet measured.
     */
    private int mItemHeight;
    private int mCurrentItem;
    private boolean mCyclic;
    private GradientDrawable mTopShadow;
    private GradientDrawable mBottomShadow;
    private Drawable mForeground;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer);
        // Default shade runs from near-black at the edge to transparent in the middle.
        setShadowColor(0xFF111111, 0x00AAAAAA, 0x00AAAAAA);
    }

    /** Whether scrolling past the last row goes on to the first (and back). */
    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void setShadowColor(int start, int middle, int end) {
        int[] colors = {start, middle, end};
        // The bottom shade uses the same colours reversed in direction, so both darken towards the
        // outer edges.
        mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        // Drawn over the middle row by draw.
        mForeground = getContext().getResources().getDrawable(resource);
        invalidate();
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        mAdapter = adapter;
        mContainer.removeAllViews();
        // Clearing the height makes the next measure take it from the new rows; the current index
        // is kept.
        mItemHeight = 0;
        if (adapter == null) {
            return;
        }
        // Leading blank rows; with these, row i sits in the middle slot when the scroll offset is
        // i times the row height.
        for (int i = 0; i < VISIBLE_ITEMS / 2; i++) {
            mContainer.addView(new View(getContext()));
        }
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            View item = adapter.getItem(i, null, mContainer);
            mContainer.addView(item);
        }
        for (int i = 0; i < VISIBLE_ITEMS / 2; i++) {
            mContainer.addView(new View(getContext()));
        }
        requestLayout();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        // Nothing is stored without an adapter that has rows.
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        int count = mAdapter.getItemsCount();
        if (mCyclic) {
            // Wraps in both directions: with 10 rows, -1 becomes ((-1 % 10) + 10) % 10 = 9, and 12
            // becomes 2.
            index = ((index % count) + count) % count;
        } else {
            // Without wrapping the index is clamped, e.g. 12 with 10 rows becomes 9.
            index = Math.max(0, Math.min(count - 1, index));
        }
        mCurrentItem = index;
        // Before the first measure the index is only stored; onMeasure scrolls to it later.
        if (mItemHeight > 0) {
            scrollTo(0, index * mItemHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int itemHeight = 0;
        // Needs at least five children (two pads, one row, two pads); the child at index 2 is then
        // the first real row.
        if (mAdapter != null && mContainer.getChildCount() > VISIBLE_ITEMS - 1) {
            itemHeight = mContainer.getChildAt(VISIBLE_ITEMS / 2).getMeasuredHeight();
        }
        if (itemHeight > 0 && itemHeight != mItemHeight) {
            mItemHeight = itemHeight;
            // Blank rows and real rows all get the same height, so offsets are exact multiples of
            // the row height.
            for (int i = 0; i < mContainer.getChildCount(); i++) {
                View child = mContainer.getChildAt(i);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                lp.height = itemHeight;
                child.setLayoutParams(lp);
            }
            // The window is exactly five rows tall, e.g. 40 px rows give 200 px.
            setMeasuredDimension(getMeasuredWidth(), itemHeight * VISIBLE_ITEMS);
            // Posted because the new heights are laid out only after this pass, so an immediate
            // scroll could be cut short.
            post(new Runnable() {
                @Override
                public void run() {
                    scrollTo(0, mCurrentItem * mItemHeight);
                }
            });
        } else if (mItemHeight > 0) {
            setMeasuredDimension(getMeasuredWidth(), mItemHeight * VISIBLE_ITEMS);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mItemHeight > 0 && mAdapter != null) {
            int count = mAdapter.getItemsCount();
            // Nearest row to the offset, clamped to the real rows: row height 40 and offset 95
            // give 95 / 40 = 2.375, rounded to row 2.
            mCurrentItem = Math.max(0, Math.min(count - 1, Math.round(t / (float) mItemHeight)));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        // After the finger lifts, the snap waits 200 ms and then scrolls to whatever row the
        // offset points to at that moment.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(0, mCurrentItem * mItemHeight);
                }
            }, 200);
        }
        // The result of ScrollView's own handling is returned unchanged.
        return handled;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Without a row height there is no row geometry to place the shades on.
        if (mItemHeight <= 0) {
            return;
        }
        // The canvas is in content coordinates, so the visible window starts at the scroll offset.
        int top = getScrollY();
        int width = getWidth();
        // Each shade covers two rows, leaving only the middle row unshaded.
        int shadow = mItemHeight * (VISIBLE_ITEMS / 2);
        mTopShadow.setBounds(0, top, width, top + shadow);
        mTopShadow.draw(canvas);
        mBottomShadow.setBounds(0, top + getHeight() - shadow, width, top + getHeight());
        mBottomShadow.draw(canvas);
        if (mForeground != null) {
            // The foreground sits exactly over the middle row, between the two shades.
            mForeground.setBounds(0, top + shadow, width, top + shadow + mItemHeight);
            mForeground.draw(canvas);
        }
    }
}
