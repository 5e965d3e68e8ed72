/*
 * A horizontal row built entirely in code: a 20 dp spinner beside a column holding a 13 sp main
 * label and an 11 sp sub-label, with 10 dp padding. It has three states, pulled, releaseToRefresh
 * and refreshing, and each one chooses the main label's text and whether the spinner shows. The
 * owning pull-to-refresh view switches between them as a pull grows and ends.
 */
package com.cyterel.lib.listview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header or footer of a pull-to-refresh view: a spinner and a label that says what a
 * release will do, and an optional "last updated" line.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final ProgressBar mProgress;
    private final TextView mLabel;
    private final TextView mSubLabel;
    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;

    /**
     * start picks the header's texts for pulling and releasing, otherwise the footer's; the
     * refreshing text is the same for both, and the layout begins in the pulled state.
     */
    LoadingLayout(Context context, boolean start) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        mProgress = new ProgressBar(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        addView(mProgress, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(pad, 0, 0, 0);
        mLabel = new TextView(context);
        mLabel.setTextColor(Color.GRAY);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mSubLabel = new TextView(context);
        mSubLabel.setTextColor(Color.GRAY);
        mSubLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mSubLabel.setVisibility(GONE);
        texts.addView(mLabel);
        texts.addView(mSubLabel);
        addView(texts);
        mPullLabel = start ? "下拉刷新" : "上拉加载更多";
        mReleaseLabel = start ? "松开刷新" : "松开加载";
        mRefreshingLabel = "正在加载...";
        pulled();
    }

    /** The content height of this layout, measured once. */
    int getContentSize() {
        // Measured with no limit on either axis, so the answer is the natural height even while
        // the parent has squeezed this layout to a smaller height.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }

    void pulled() {
        // INVISIBLE rather than GONE keeps the spinner's space, so the label does not shift when
        // refreshing shows it.
        mProgress.setVisibility(View.INVISIBLE);
        mLabel.setText(mPullLabel);
    }

    void releaseToRefresh() {
        mProgress.setVisibility(View.INVISIBLE);
        mLabel.setText(mReleaseLabel);
    }

    void refreshing() {
        mProgress.setVisibility(View.VISIBLE);
        mLabel.setText(mRefreshingLabel);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubLabel.setText(label);
        // An empty or null label hides the line so it takes no room.
        mSubLabel.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        // Unlike the other two setters, this one shows the new text at once by going back to the
        // pulled state.
        mPullLabel = pullLabel;
        pulled();
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }
}
