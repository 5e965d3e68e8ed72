/*
 * Wraps any adapter that is set in MenuAdapter, which places each row's view in a RowView: a
 * HorizontalScrollView holding the content at the list's width, followed by buttons built from a
 * SwipeMenu that the SwipeMenuCreator fills. Dragging scrolls the row sideways, and on release it
 * snaps fully open or closed. The menu is built only when a RowView is created, so rows made
 * before setMenuCreator keep an empty menu.
 */
package com.zenbefen.android.hz24.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows can be swiped left to reveal buttons made by a SwipeMenuCreator; a tap on
 * a button tells the OnMenuItemClickListener, a tap on the row is an ordinary item click.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * position is the row's adapter position, menu is that row's own SwipeMenu, and index is
         * the button's place from 0 in the order addMenuItem was called.
         */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Read each time a new RowView is built. When it is null, rows get an empty menu of width 0
     * and always snap back closed.
     */
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The list sees the MenuAdapter rather than the adapter passed in; getWrappedAdapter leads
        // back to the original.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Wraps each row of the given adapter with its swipe menu. */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled RowView is kept only if the wrapped adapter returns the very content view
            // it was offered. Otherwise a new RowView with a new menu is built around the returned
            // view.
            RowView row;
            View content;
            if (convertView instanceof RowView) {
                row = (RowView) convertView;
                // The inner content, not the RowView, is offered to the wrapped adapter for reuse,
                // so that adapter never handles a RowView.
                content = mAdapter.getView(position, row.mContent, parent);
            } else {
                content = mAdapter.getView(position, null, parent);
                row = null;
            }
            if (row == null || content != row.mContent) {
                // Each RowView gets its own SwipeMenu, filled by the creator once when the row is
                // built, not on every bind.
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new RowView(getContext(), content, menu);
            }
            // getWidth is the list's current width, used to size the content so the buttons start
            // just past the right edge.
            row.bind(position, getWidth());
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its notifyDataSetChanged reaches
            // the list directly.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types pass through unchanged. Each type still yields a RowView, so ListView
            // recycles RowViews within the wrapped adapter's type buckets.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    /** A row: the content at full width, then the menu buttons, scrolled sideways by a swipe. */
    private class RowView extends HorizontalScrollView {

        /**
         * Package-visible so getView can compare it with the view the wrapped adapter returns and
         * offer it back for reuse.
         */
        final View mContent;
        private final SwipeMenu mMenu;
        private final LinearLayout mMenuLayout;
        /**
         * bind updates this on every reuse. The click listeners read it when a click happens, so
         * they report the row's current position, not the one it was built for.
         */
        private int mPosition;
        /**
         * Sum of the button widths, fixed when the row is built. It is the scroll offset of a
         * fully open row and the basis of the halfway snap.
         */
        private int mMenuWidth;

        RowView(Context context, View content, final SwipeMenu menu) {
            super(context);
            mContent = content;
            mMenu = menu;
            setHorizontalScrollBarEnabled(false);
            // Turns off the overscroll glow at the row's edges.
            setOverScrollMode(OVER_SCROLL_NEVER);
            LinearLayout inner = new LinearLayout(context);
            inner.setOrientation(LinearLayout.HORIZONTAL);
            // bind replaces this MATCH_PARENT width with the list's width once the list has been
            // laid out.
            inner.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            mMenuLayout = new LinearLayout(context);
            mMenuLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                View button = new View(context);
                // A background of 0 means none was set, so the button stays transparent.
                if (item.getBackground() != 0) {
                    button.setBackgroundResource(item.getBackground());
                }
                // Copied to a final local so that each listener reports its own button index.
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row starts closing before the listener runs, so it is already
                        // scrolling shut if the listener changes the list.
                        smoothScrollTo(0, 0);
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
                        }
                    }
                });
                mMenuLayout.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
                // For example, buttons 150 and 200 pixels wide give a menu width of 350.
                mMenuWidth += item.getWidth();
            }
            inner.addView(mMenuLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            addView(inner);
            // Setting a click listener makes the content clickable. A listener that the wrapped
            // adapter sets on the same view during a later getView replaces this one.
            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on an open or partly open row only closes it and does not count as an
                    // item click.
                    if (getScrollX() > 0) {
                        smoothScrollTo(0, 0);
                    } else {
                        // Fires the list's OnItemClickListener with the RowView and its current
                        // position and id, just as a normal row tap does.
                        performItemClick(RowView.this, mPosition, getItemIdAtPosition(mPosition));
                    }
                }
            });
        }

        void bind(int position, int width) {
            mPosition = position;
            // The width is 0 before the list is laid out, and then the content keeps its earlier
            // layout width.
            if (width > 0) {
                // Not null, because the constructor added the content with
                // LinearLayout.LayoutParams.
                ViewGroup.LayoutParams lp = mContent.getLayoutParams();
                lp.width = width;
                mContent.setLayoutParams(lp);
            }
            // Every bind resets the scroll, so a recycled row that was left open shows up closed
            // at its new position.
            scrollTo(0, 0);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The parent handles the drag first; the snap below then runs on release.
            boolean handled = super.onTouchEvent(ev);
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Snaps open when more than half the menu shows, and closed otherwise. With a
                // 350-pixel menu the threshold is 175, so releasing at 200 opens the row to 350,
                // and releasing at 175 closes it to 0.
                smoothScrollTo(getScrollX() > mMenuWidth / 2 ? mMenuWidth : 0, 0);
            }
            return handled;
        }
    }
}
