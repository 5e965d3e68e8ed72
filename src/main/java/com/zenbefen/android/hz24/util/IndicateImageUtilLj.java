/*
 * Drives a banner ViewPager: fills a LinearLayout with one dot per page, moves the selected dot as
 * pages change, and turns the pages every four seconds on a main-thread Handler. Callers build the
 * dots with initPointView, forward page changes to onPagerSelected and call startRepeat to begin
 * turning. The timer stops while the pager is detached from its window. Once startRepeat has run,
 * it resumes when the pager is attached again.
 */
package com.zenbefen.android.hz24.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * The dots under a banner pager, and the timer that turns its pages.
 */
public class IndicateImageUtilLj {

    /**
     * Delay in milliseconds between two page turns, and before the first.
     */
    private static final long INTERVAL = 4000;

    private final Context mContext;
    private final ViewPager mPager;
    private final LinearLayout mPointContainer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mTask;
    private boolean mRepeating;
    private int mCount;
    private int mSelectedRes;
    private int mNormalRes;

    public IndicateImageUtilLj(Context context, ViewPager pager, LinearLayout pointContainer) {
        mContext = context;
        mPager = pager;
        mPointContainer = pointContainer;
        mPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing before posting keeps a single pending turn even if the task was still
                // queued.
                if (mRepeating && mTask != null) {
                    mHandler.removeCallbacks(mTask);
                    mHandler.postDelayed(mTask, INTERVAL);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (mTask != null) {
                    mHandler.removeCallbacks(mTask);
                }
            }
        });
    }

    /** Adds one dot per page, the given margin in dp apart; the first is selected. */
    public void initPointView(int marginDp, int count, int selectedRes, int normalRes) {
        mCount = count;
        mSelectedRes = selectedRes;
        mNormalRes = normalRes;
        mPointContainer.removeAllViews();
        // The cast truncates before the halving, and each dot gets half on both sides, so
        // neighbours sit the full margin apart. For example, 10dp at density 2 gives 20px, so 10px
        // a side.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp,
                mContext.getResources().getDisplayMetrics()) / 2;
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(mContext);
            point.setImageResource(i == 0 ? selectedRes : normalRes);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            mPointContainer.addView(point, params);
        }
    }

    /** Marks the dot of the page shown (the position is taken modulo the page count). */
    public void onPagerSelected(int position) {
        if (mCount <= 0) {
            return;
        }
        // Taken modulo the count, so a pager with more positions than dots still maps onto them;
        // position 7 with 3 dots selects dot 1. Every child is cast to ImageView, so the container
        // must hold only the dots.
        int selected = position % mCount;
        for (int i = 0; i < mPointContainer.getChildCount(); i++) {
            ((ImageView) mPointContainer.getChildAt(i)).setImageResource(i == selected ? mSelectedRes : mNormalRes);
        }
    }

    /** Prepares the timer that moves the pager to its next page. */
    public void initTask() {
        mTask = new Runnable() {
            @Override
            public void run() {
                if (mPager.getAdapter() != null && mPager.getAdapter().getCount() > 1) {
                    // Wraps past the last page, e.g. item 4 of 5 goes to 0.
                    int next = (mPager.getCurrentItem() + 1) % mPager.getAdapter().getCount();
                    mPager.setCurrentItem(next, true);
                }
                // Reposts itself whatever the adapter holds, so the timer keeps running and picks
                // up pages added later.
                mHandler.postDelayed(this, INTERVAL);
            }
        };
    }

    /** Starts (or restarts) turning the pages. */
    public void startRepeat() {
        if (mTask == null) {
            initTask();
        }
        mRepeating = true;
        mHandler.removeCallbacks(mTask);
        mHandler.postDelayed(mTask, INTERVAL);
    }
}
