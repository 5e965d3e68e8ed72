// Stand-in for XRefreshView (com.andview.refreshview, not served): a working pull-to-refresh view
// group around one content view, with the caller's header (IHeaderCallBack) above it and footer
// (IFooterCallBack) below it. Pulling the content down at its top moves the header in and tells it
// each move and state; released past the header's height it refreshes. No caller listens for the
// refresh, so it finishes at once: the header is told, stays pinned for the pinned time and goes back.
// Load-more goes the same way through the footer (notifyLoadMore, or pulling up at the end).
package com.andview.refreshview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.callback.IHeaderCallBack;

public class XRefreshView extends LinearLayout {

    private View headerView;
    private View footerView;
    private IHeaderCallBack headerCallBack;
    private IFooterCallBack footerCallBack;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private int pinnedTime;
    private final int touchSlop;

    private float offset;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean pullDown;
    private boolean busy;
    private ValueAnimator animator;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- caller api ----

    /** How long the header stays after a refresh finishes, in ms. */
    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
        if (footerCallBack != null) {
            footerCallBack.show(enable);
        }
    }

    public void setCustomHeaderView(View header) {
        if (!(header instanceof IHeaderCallBack)) {
            throw new IllegalArgumentException("the header must implement IHeaderCallBack");
        }
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        headerCallBack = (IHeaderCallBack) header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headerCallBack.onStateNormal();
    }

    public void setCustomFooterView(View footer) {
        if (!(footer instanceof IFooterCallBack)) {
            throw new IllegalArgumentException("the footer must implement IFooterCallBack");
        }
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = footer;
        footerCallBack = (IFooterCallBack) footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // this view never loads more by itself, so the footer offers its own way to ask
        footerCallBack.callWhenNotAutoLoadMore(this);
        footerCallBack.show(pullLoadEnable);
    }

    /** Loads more as if the user had pulled up at the end. */
    public void notifyLoadMore() {
        if (!pullLoadEnable || busy) {
            return;
        }
        busy = true;
        if (footerCallBack != null) {
            footerCallBack.onStateRefreshing();
            footerCallBack.onStateFinish(false);
        }
        busy = false;
        animateTo(0, null);
    }

    // ---- layout: header above the top, footer below the bottom, all moved by the offset ----

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = 0;
        View content = content();
        if (content != null) {
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int childWidth = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            int childHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()),
                    lp.height == LayoutParams.WRAP_CONTENT && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                            ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY);
            content.measure(childWidth, childHeight);
            contentHeight = content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        }
        int edgeWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int edgeHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (headerView != null) {
            headerView.measure(edgeWidth, edgeHeight);
        }
        if (footerView != null) {
            footerView.measure(edgeWidth, edgeHeight);
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(contentHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (headerView != null) {
            headerView.layout(0, -headerView.getMeasuredHeight(), width, 0);
        }
        if (footerView != null) {
            footerView.layout(0, height, width, height + footerView.getMeasuredHeight());
        }
        View content = content();
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + content.getMeasuredWidth(),
                    getPaddingTop() + content.getMeasuredHeight());
        }
        applyOffset();
    }

    private int headerHeight() {
        return headerCallBack == null ? 0 : headerCallBack.getHeaderHeight();
    }

    private int footerHeight() {
        return footerCallBack == null ? 0 : footerCallBack.getFooterHeight();
    }

    private void setOffset(float value) {
        int delta = (int) (value - offset);
        offset = value;
        applyOffset();
        if (headerCallBack != null && offset >= 0) {
            int h = headerHeight();
            headerCallBack.onHeaderMove(h == 0 ? 0 : offset / h, (int) offset, delta);
        }
    }

    private void applyOffset() {
        if (headerView != null) {
            headerView.setTranslationY(Math.max(0, offset));
        }
        if (footerView != null) {
            footerView.setTranslationY(Math.min(0, offset));
        }
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    private void animateTo(float target, Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        if (end != null) {
            final Runnable endAction = end;
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    endAction.run();
                }
            });
        }
        animator.start();
    }

    /**
     * Unlike the library, which calls the listener's onRefresh and keeps the header refreshing
     * until the caller calls stopRefresh, this stub tells the header onStateRefreshing and
     * onStateFinish(true) back to back. After pinnedTime ms it then animates the header away.
     */
    private void refresh() {
        busy = true;
        headerCallBack.onStateRefreshing();
        animateTo(headerHeight(), null);
        headerCallBack.onStateFinish(true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTo(0, new Runnable() {
                    @Override
                    public void run() {
                        busy = false;
                        if (headerCallBack != null) {
                            headerCallBack.onStateNormal();
                        }
                    }
                });
            }
        }, pinnedTime);
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (busy || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && pullRefreshEnable && headerCallBack != null && !content.canScrollVertically(-1)
                        || dy < -touchSlop && pullLoadEnable && footerCallBack != null
                        && !content.canScrollVertically(1)) {
                    dragging = true;
                    pullDown = dy > 0;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float moved = offset + (event.getY() - lastY) / 2;
                lastY = event.getY();
                moved = pullDown ? Math.max(0, moved) : Math.min(0, moved);
                boolean wasReady = pullDown ? offset >= headerHeight() : -offset >= footerHeight();
                setOffset(moved);
                boolean ready = pullDown ? offset >= headerHeight() : -offset >= footerHeight();
                if (ready != wasReady) {
                    if (pullDown) {
                        if (ready) {
                            headerCallBack.onStateReady();
                        } else {
                            headerCallBack.onStateNormal();
                        }
                    } else if (ready) {
                        footerCallBack.onReleaseToLoadMore();
                    } else {
                        footerCallBack.onStateReady();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (pullDown && offset > 0 && offset >= headerHeight()) {
                    refresh();
                } else if (!pullDown && offset < 0 && -offset >= footerHeight()) {
                    notifyLoadMore();
                } else {
                    animateTo(0, null);
                }
                return true;
            default:
                return true;
        }
    }
}
