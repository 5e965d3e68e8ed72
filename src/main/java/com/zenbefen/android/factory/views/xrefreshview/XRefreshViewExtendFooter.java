/*
 * A load-more footer for an XRefreshView, built from a spinner and a hint text in a centred row at
 * least 50 dp high. The refresh view drives it through IFooterCallBack. Ready, release, refreshing
 * and finish set the spinner and hint, and complete shows the no-more text. show tracks visibility
 * in a flag that isShowing reports.
 */
package com.zenbefen.android.factory.views.xrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IFooterCallBack;

/**
 * Load-more footer of an XRefreshView: a tap hint, a spinner with a text while loading, and the
 * "no more" text once everything is loaded.
 */
public class XRefreshViewExtendFooter extends LinearLayout implements IFooterCallBack {

    private ProgressBar progressBar;
    private TextView hintView;
    /**
     * Mirrors the visibility set through show; it starts true because the view starts visible.
     */
    private boolean showing = true;

    public XRefreshViewExtendFooter(Context context) {
        super(context);
        initView(context);
    }

    public XRefreshViewExtendFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int height = (int) (50 * context.getResources().getDisplayMetrics().density);
        setMinimumHeight(height);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(size, size));
        hintView = new TextView(context);
        hintView.setText("点击加载更多");
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The whole footer becomes the tap target. Each call replaces the previous click listener with
     * one bound to this refresh view.
     */
    @Override
    public void callWhenNotAutoLoadMore(final XRefreshView xRefreshView) {
        hintView.setText("点击加载更多");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                xRefreshView.notifyLoadMore();
            }
        });
    }

    @Override
    public void onStateReady() {
        progressBar.setVisibility(GONE);
        hintView.setText("点击加载更多");
    }

    @Override
    public void onStateRefreshing() {
        progressBar.setVisibility(VISIBLE);
        hintView.setText("正在加载...");
        // Loading forces the footer visible even if an earlier finish hid it.
        show(true);
    }

    @Override
    public void onReleaseToLoadMore() {
        hintView.setText("松开加载更多");
    }

    @Override
    public void onStateFinish(boolean hideFooter) {
        progressBar.setVisibility(GONE);
        hintView.setText("点击加载更多");
        // When hideFooter is true the footer is hidden with GONE; when false it is made visible.
        show(!hideFooter);
    }

    @Override
    public void onStateComplete() {
        progressBar.setVisibility(GONE);
        // Visibility is left as it is, so the no-more text shows only if the footer is already
        // showing.
        hintView.setText("没有更多了");
    }

    @Override
    public void show(boolean show) {
        showing = show;
        setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public int getFooterHeight() {
        // Reports the last measured height, which is 0 before the first measure pass.
        return getMeasuredHeight();
    }
}
