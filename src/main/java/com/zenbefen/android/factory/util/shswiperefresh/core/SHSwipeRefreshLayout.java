/*
 * A FrameLayout that moves its content child by half the finger's travel and shows a header above
 * it. A long enough pull turns into a refresh and, when enabled, an upward pull into a load.
 * onInterceptTouchEvent decides when a pull starts, onTouchEvent follows it and decides on
 * release, and moveTo applies every offset. The refreshing and loading flags block new pulls until
 * finishRefresh clears them.
 */
package com.zenbefen.android.factory.util.shswiperefresh.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh: its content (the first child) is pulled down over a header view; released
 * past the header's height it refreshes (onRefresh) and holds the header until finishRefresh.
 * The listener is told how far the pull is (percent of the header's height) and its state.
 * Pulling up to load more is off unless setLoadmoreEnable(true) (it then calls onLoading).
 */
public class SHSwipeRefreshLayout extends FrameLayout {
    /**
     * States passed to the listener: below the trigger, past it, and released into a refresh or
     * load (START).
     */
    public static final int NOT_OVER_TRIGGER_POINT = 1;
    public static final int OVER_TRIGGER_POINT = 2;
    public static final int START = 3;

    public interface SHSOnRefreshListener {
        void onRefresh();

        void onLoading();

        void onRefreshPulStateChange(float percent, int state);

        void onLoadmorePullStateChange(float percent, int state);
    }

    private final int touchSlop;
    private View headerView;
    private SHSOnRefreshListener listener;
    private boolean loadmoreEnable = false;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private boolean dragging;
    /**
     * Current translation of the content: positive for refresh, negative for load more.
     */
    private float offset;

    public SHSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SHSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(SHSOnRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadmoreEnable(boolean enable) {
        this.loadmoreEnable = enable;
    }

    /**
     * The header shown above the pulled content, from a layout.
     */
    public void setHeaderView(int layoutRes) {
        if (headerView != null) {
            removeView(headerView);
        }
        // Inflated against this layout for its parameters but added at index 0, so it is drawn
        // beneath the content.
        headerView = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(headerView, 0);
        headerView.setVisibility(INVISIBLE);
    }

    /**
     * Ends the refresh (and the loading): the content goes back up.
     */
    public void finishRefresh() {
        refreshing = false;
        loading = false;
        moveTo(0, true);
    }

    private View content() {
        // Searches from the last child down and skips the header, so the content is the topmost
        // non-header child.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != headerView) {
                return child;
            }
        }
        return null;
    }

    private int headerHeight() {
        // Before layout, or without a header, the trigger is 60dp, e.g. 180 pixels at density 3.
        return headerView == null || headerView.getHeight() == 0
                ? (int) (60 * getResources().getDisplayMetrics().density) : headerView.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        // During a refresh or load, touches go straight to the children.
        if (content == null || refreshing || loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A downward pull counts only once it passes the touch slop and the content can't
                // scroll further up; the upward case mirrors it at the bottom.
                if (dy > touchSlop && !content.canScrollVertically(-1)) {
                    dragging = true;
                } else if (loadmoreEnable && dy < -touchSlop && !content.canScrollVertically(1)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        int trigger = headerHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The offset is half the finger's travel from the down point, so with a 120-pixel
                // header the finger must move 240 pixels to reach the trigger.
                float dy = (ev.getY() - downY) / 2f;
                if (!loadmoreEnable && dy < 0) {
                    // Without load more, upward movement pins the content at 0.
                    dy = 0;
                }
                moveTo(dy, false);
                float percent = Math.abs(dy) / trigger;
                int state = percent >= 1f ? OVER_TRIGGER_POINT : NOT_OVER_TRIGGER_POINT;
                if (listener != null) {
                    if (dy >= 0) {
                        // The sign of the offset picks the callback, so with load more on one drag
                        // can switch between the two.
                        listener.onRefreshPulStateChange(percent, state);
                    } else {
                        listener.onLoadmorePullStateChange(percent, state);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Release decides from the last offset: at or past the trigger the content holds
                // at the header height and refreshes, and below it springs back to 0.
                if (offset >= trigger) {
                    refreshing = true;
                    moveTo(trigger, true);
                    if (listener != null) {
                        listener.onRefreshPulStateChange(1f, START);
                        listener.onRefresh();
                    }
                } else if (loadmoreEnable && -offset >= trigger) {
                    loading = true;
                    moveTo(-trigger, true);
                    if (listener != null) {
                        listener.onLoadmorePullStateChange(1f, START);
                        listener.onLoading();
                    }
                } else {
                    moveTo(0, true);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveTo(float y, boolean animate) {
        // offset changes at once, even when the move is a 200ms animation.
        offset = y;
        View content = content();
        if (content != null) {
            if (animate) {
                content.animate().translationY(y).setDuration(200).start();
            } else {
                content.setTranslationY(y);
            }
        }
        if (headerView != null) {
            headerView.setVisibility(y > 0 ? VISIBLE : INVISIBLE);
        }
    }
}
