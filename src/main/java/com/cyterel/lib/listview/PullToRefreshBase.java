/*
 * The header and footer sit above and below the refreshable view at height zero. A pull grows one
 * of them by the finger's distance divided by FRICTION, and its label switches to the release text
 * once it reaches the layout's measured content height. onInterceptTouchEvent leaves gestures to
 * the child until a move passes the touch slop in an allowed direction while the child is at that
 * edge. onTouchEvent then sizes the layout, and on release it either starts a refresh, keeping the
 * layout at full height, or closes it. While refreshing, touches pass through untouched until
 * onRefreshComplete.
 */
package com.cyterel.lib.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that wraps a scrolling view (the refreshable view) and lets the user pull it down at
 * its top to refresh, or up at its end to load more. The header and footer show what a release
 * will do; the listener is told when a refresh starts, and onRefreshComplete ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls are allowed. */
    public enum Mode {
        /**
         * PULL_FROM_START allows only pulling down at the top; BOTH adds pulling up at the end;
         * DISABLED turns touch handling off.
         */
        DISABLED, PULL_FROM_START, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told each time the content is swiped up (scrolled towards its end). */
    public interface OnScrollSwipeListner {
        void onPullUp();
    }

    /**
     * A pull moves the header or footer half as far as the finger, e.g. a 120 px drag shows 60 px.
     */
    private static final float FRICTION = 2.0f;

    private T mRefreshableView;
    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    protected OnScrollSwipeListner mOnScrollSwipeListner;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private boolean mPullingStart;
    private float mInitialY;
    private float mLastY;
    private final int mTouchSlop;
    /**
     * Cached measured heights of the header and footer content; 0 means not measured yet.
     */
    private int mHeaderSize;
    private int mFooterSize;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new LoadingLayout(context, true);
        mFooter = new LoadingLayout(context, false);
        mRefreshableView = createRefreshableView(context, attrs);
        // Header and footer start at height 0, so they are hidden, and the refreshable view takes
        // the rest through its weight of 1; super.addView skips the redirect below.
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first line, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its last line, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    /** Children declared inside this view in a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only children other than the header, footer and refreshable view are redirected, and
        // only when the refreshable view is a ViewGroup; otherwise they become siblings in this
        // LinearLayout.
        if (mRefreshableView instanceof ViewGroup && child != mHeader && child != mFooter
                && child != mRefreshableView) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        // A null mode is stored as DISABLED, so mMode is never null in the touch handlers.
        mMode = mode == null ? Mode.DISABLED : mode;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public void setOnScrollSwipeLitner(OnScrollSwipeListner listener) {
        mOnScrollSwipeListner = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /**
     * The proxy forwards each setter to the header, the footer or both, as chosen here; the choice
     * is fixed when the proxy is made.
     */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        final List<ILoadingLayout> layouts = new ArrayList<ILoadingLayout>();
        if (includeStart) {
            layouts.add(mHeader);
        }
        if (includeEnd) {
            layouts.add(mFooter);
        }
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                for (ILoadingLayout l : layouts) {
                    l.setLastUpdatedLabel(label);
                }
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                for (ILoadingLayout l : layouts) {
                    l.setPullLabel(pullLabel);
                }
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                for (ILoadingLayout l : layouts) {
                    l.setRefreshingLabel(refreshingLabel);
                }
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                for (ILoadingLayout l : layouts) {
                    l.setReleaseLabel(releaseLabel);
                }
            }
        };
    }

    /** Shows the header refreshing and tells the listener, as a pull down would. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        // A call while already refreshing does nothing, so the listener is not told twice; this
        // path always refreshes from the start side.
        if (mRefreshing) {
            return;
        }
        startRefreshing(true, doScroll);
    }

    /** Ends the refresh: the header and footer close. */
    public final void onRefreshComplete() {
        // Both layouts are closed and reset whichever side refreshed, and touch handling resumes
        // because mRefreshing is false.
        mRefreshing = false;
        setPulled(mHeader, 0);
        setPulled(mFooter, 0);
        mHeader.pulled();
        mFooter.pulled();
    }

    private void startRefreshing(boolean start, boolean show) {
        mRefreshing = true;
        LoadingLayout layout = start ? mHeader : mFooter;
        layout.refreshing();
        // Without show, the layout keeps its current height (0 when started by
        // setRefreshing(false)) and the listener is told at once.
        if (show) {
            setPulled(layout, contentSize(layout));
            // as the header's scroll ends: a listener set just after setRefreshing() is told too
            post(() -> tellRefreshing(start));
        } else {
            tellRefreshing(start);
        }
    }

    private void tellRefreshing(boolean start) {
        // A plain OnRefreshListener is told for both directions, and OnRefreshListener2 is told
        // which side was pulled. With no listener nobody is told, and the refresh lasts until
        // onRefreshComplete.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (start) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private int contentSize(LoadingLayout layout) {
        if (layout == mHeader) {
            // A measured height of 0 is not cached, so such a layout is measured again on each
            // call.
            if (mHeaderSize == 0) {
                mHeaderSize = mHeader.getContentSize();
            }
            return mHeaderSize;
        }
        if (mFooterSize == 0) {
            mFooterSize = mFooter.getContentSize();
        }
        return mFooterSize;
    }

    private void setPulled(LoadingLayout layout, int height) {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Skips unchanged heights, so repeated move events at the same height do not request a new
        // layout.
        if (params != null && params.height != height) {
            params.height = height;
            layout.setLayoutParams(params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture to the child as normal scrolling while no pull is
        // possible or a refresh runs.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is taken from the down point, not the last event, so a slow drag still
                // passes the slop.
                float dy = event.getY() - mInitialY;
                if (Math.abs(dy) > mTouchSlop) {
                    // Moving down at the top pulls the header and moving up at the end pulls the
                    // footer, e.g. dy = 30 past a slop of 16 on a list at its top starts a header
                    // pull. In any other case nothing starts and the child keeps scrolling.
                    if (dy > 0 && mMode.allowsStart() && isReadyForPullStart()) {
                        mBeingDragged = true;
                        mPullingStart = true;
                    } else if (dy < 0 && mMode.allowsEnd() && isReadyForPullEnd()) {
                        mBeingDragged = true;
                        mPullingStart = false;
                    }
                    mLastY = event.getY();
                }
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                // Claims the gesture only if a pull could start from here, so the later moves
                // reach this view; otherwise the touch is left to others.
                return mMode.allowsStart() && isReadyForPullStart() || mMode.allowsEnd() && isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                // When the down event was not intercepted, the same slop and edge test decides
                // here whether this move starts a pull.
                if (!mBeingDragged && !onInterceptTouchEvent(event)) {
                    return false;
                }
                mLastY = event.getY();
                LoadingLayout layout = mPullingStart ? mHeader : mFooter;
                // Distance past the down point on the pulling side, halved and floored at 0, e.g.
                // down at 100 and finger at 260 on a header pull gives 80 px; moving back past the
                // start gives 0, not a negative height.
                int pulled = (int) Math.max(0, (mPullingStart ? mLastY - mInitialY : mInitialY - mLastY) / FRICTION);
                setPulled(layout, pulled);
                // At or past the content height the label asks for a release, e.g. 80 px against a
                // 60 px header.
                if (pulled >= contentSize(layout)) {
                    layout.releaseToRefresh();
                } else {
                    layout.pulled();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mBeingDragged) {
                    return false;
                }
                mBeingDragged = false;
                LoadingLayout released = mPullingStart ? mHeader : mFooter;
                ViewGroup.LayoutParams params = released.getLayoutParams();
                // Only a lift with the layout fully shown starts a refresh; a cancel, or a release
                // short of the content height, closes the layout.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && params != null
                        && params.height >= contentSize(released)) {
                    // The refresh starts on the pulled side and snaps the layout to its content
                    // height.
                    startRefreshing(mPullingStart, true);
                } else {
                    setPulled(released, 0);
                    released.pulled();
                }
                return true;
            default:
                return false;
        }
    }
}
