/*
 * Gives a list sticky group headers. getItemOffsets reserves groupHeight pixels above each row
 * that starts a group. onDrawOver draws a header view into each visible gap and a sticky one over
 * the topmost visible row, and records where each was drawn, keyed by adapter position. The host
 * must pass the down and the up of each touch to onEventDown and then onEventUp, which tests the
 * up point against the rectangles from the last draw. Header views come from the group listener
 * and, when caching is on, are reused by group name.
 */
package com.zenbefen.android.factory.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.listener.Special7OnGroupClickListener;
import com.zenbefen.android.factory.views.recyclerview.sticky.listener.PowerGroupListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Group headers of a list: above the first row of each group (the rows after the list's own
 * headers) a header view is drawn, and the header of the group at the top stays there until the
 * next group's header pushes it away. A tap on a header is told to the click listener with the
 * row's position.
 */
public class Special7StickyDecoration extends RecyclerView.ItemDecoration {
    /**
     * The most a touch may move, in pixels, on either axis between down and up and still count as
     * a tap: a down at (100, 50) and an up at (115, 60) is a tap, an up at (125, 50) is not.
     */
    private static final int TOUCH_SLOP = 20;

    private final PowerGroupListener groupListener;
    private final boolean cacheEnable;
    private final int headerCount;
    private final int groupHeight;
    private final Special7OnGroupClickListener clickListener;
    /**
     * Keyed by group name, so groups with equal names share one view; it is filled only when
     * cacheEnable is set, and a cached view keeps the width it was first measured at.
     */
    private final Map<String, View> viewCache = new HashMap<>();
    /** The header drawn for each row position, where it was drawn. */
    private final SparseArray<Rect> headerRects = new SparseArray<>();
    /**
     * Set by onEventDown; onEventUp measures movement from this point, so the down must be passed
     * first.
     */
    private float downX;
    private float downY;

    private Special7StickyDecoration(Builder builder) {
        this.groupListener = builder.groupListener;
        this.cacheEnable = builder.cacheEnable;
        this.headerCount = builder.headerCount;
        this.groupHeight = builder.groupHeight;
        this.clickListener = builder.clickListener;
    }

    /**
     * Rows before headerCount, and every row when there is no listener, have no group; a null or
     * empty name from the listener is treated the same way by the callers.
     */
    private String groupName(int position) {
        if (position < headerCount || groupListener == null) {
            return null;
        }
        return groupListener.getGroupName(position);
    }

    /**
     * With headerCount 1 and the names "A", "A", "B" at positions 1 to 3, positions 1 and 3 start
     * groups and 2 does not; position 0 is a list header and gives false.
     */
    private boolean isFirstInGroup(int position) {
        String name = groupName(position);
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return position == headerCount || !TextUtils.equals(name, groupName(position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Views being removed have no adapter position and get no gap.
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            outRect.top = groupHeight;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Cleared every frame, so a tap can only hit headers drawn in the latest frame.
        headerRects.clear();
        // The headers span the list's width inside its padding, and that width is also their
        // measured width.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            String name = groupName(position);
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            boolean first = isFirstInGroup(position);
            // Besides group starts, the topmost child is always drawn, even mid-group, because it
            // carries the sticky header.
            if (i != 0 && !first) {
                continue;
            }
            int bottom;
            if (i == 0) {
                // The top group's header sticks to the top, pushed up by the next group's.
                bottom = Math.max(groupHeight, child.getTop());
                // With groupHeight 40 and child 0 at top -100, bottom = max(40, -100) = 40, so the
                // header fills 0..40. If the next child starts a group at top 60, its header sits
                // at 20..60, so bottom = min(40, 60 - 40) = 20 and the sticky header slides up to
                // -20..20. Only the adjacent child is checked.
                if (i + 1 < childCount && isFirstInGroup(position + 1)) {
                    bottom = Math.min(bottom, parent.getChildAt(i + 1).getTop() - groupHeight);
                }
            } else {
                // The gap made by getItemOffsets ends at the child's top, so the header's bottom
                // is placed there.
                bottom = child.getTop();
            }
            int top = bottom - groupHeight;
            View header = groupView(position, name, right - left);
            if (header == null) {
                continue;
            }
            // Save and restore keep the translation from shifting later drawing; the header was
            // laid out at (0, 0), so the translation alone places it in its rectangle.
            c.save();
            c.translate(left, top);
            header.draw(c);
            c.restore();
            headerRects.put(position, new Rect(left, top, right, bottom));
        }
    }

    private View groupView(int position, String name, int width) {
        // Without caching, the listener is asked for a view on every draw. A view is measured at
        // exactly width × groupHeight and laid out at the origin before its first draw; a null
        // view skips that header.
        View view = cacheEnable ? viewCache.get(name) : null;
        if (view == null) {
            view = groupListener.getGroupView(position);
            if (view == null) {
                return null;
            }
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, groupHeight);
            if (cacheEnable) {
                viewCache.put(name, view);
            }
        }
        return view;
    }

    public void onEventDown(MotionEvent e) {
        downX = e.getX();
        downY = e.getY();
    }

    /**
     * Whether the tap ended on a header (it is then told to the click listener).
     */
    public boolean onEventUp(MotionEvent e) {
        // A touch that moved too far is not a tap and hits nothing.
        if (Math.abs(e.getX() - downX) > TOUCH_SLOP || Math.abs(e.getY() - downY) > TOUCH_SLOP) {
            return false;
        }
        // The rectangles are in the list's own coordinates, so the event's coordinates must be
        // too; the first rectangle containing the point wins.
        for (int i = 0; i < headerRects.size(); i++) {
            Rect rect = headerRects.valueAt(i);
            if (rect.contains((int) e.getX(), (int) e.getY())) {
                if (clickListener != null) {
                    // The listener gets the row position under which the header was recorded, with
                    // View.NO_ID as the second argument; the tap counts as handled even when there
                    // is no listener.
                    clickListener.onClick(headerRects.keyAt(i), View.NO_ID);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Options left unset stay at false, 0 and null: no caching, no list headers, no click listener
     * and a group height of 0, which gives no gap and zero-height headers.
     */
    public static class Builder {
        private final PowerGroupListener groupListener;
        private boolean cacheEnable;
        private int headerCount;
        private int groupHeight;
        private Special7OnGroupClickListener clickListener;

        private Builder(PowerGroupListener groupListener) {
            this.groupListener = groupListener;
        }

        public static Builder init(PowerGroupListener groupListener) {
            return new Builder(groupListener);
        }

        public Builder setCacheEnable(boolean cacheEnable) {
            this.cacheEnable = cacheEnable;
            return this;
        }

        public Builder setHeaderCount(int headerCount) {
            this.headerCount = headerCount;
            return this;
        }

        public Builder setGroupHeight(int groupHeight) {
            this.groupHeight = groupHeight;
            return this;
        }

        public Builder setOnClickListener(Special7OnGroupClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Special7StickyDecoration build() {
            return new Special7StickyDecoration(this);
        }
    }
}
