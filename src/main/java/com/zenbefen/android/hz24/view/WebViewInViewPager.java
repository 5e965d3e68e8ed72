/*
 * A WebView that, at the start of each touch, calls onScrollChanged with the current offsets as
 * both the old and new values, then hands the event to normal WebView handling.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class WebViewInViewPager extends WebView {
    public WebViewInViewPager(Context context) {
        super(context);
    }

    public WebViewInViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewInViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WebViewInViewPager(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle);
    }

    public WebViewInViewPager(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            // report the current scroll position when a touch starts
            this.onScrollChanged(this.getScrollX(), this.getScrollY(), this.getScrollX(), this.getScrollY());
        }
        // Runs for every action, the down event included, and returns WebView's own result
        // unchanged.
        return super.onTouchEvent(event);
    }
}
