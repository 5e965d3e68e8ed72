/*
 * Puts an XScrollView inside the pull-to-refresh container with the extended header and footer, so
 * any content can be pulled to refresh and to load more. Content goes into the inner scroll view
 * through addContentView, not into this container. Each add schedules a scroll back to the top 80
 * ms later, on the handler Util.getHandler returns for the stored context.
 */
package com.zenbefen.android.factory.views.xrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.zenbefen.android.factory.util.Util;

public class XRefreshScrollView extends XRefreshView {
    private XScrollView scrollView;
    private Context context;

    public XRefreshScrollView(Context context) {
        super(context);
        initView(context);
    }

    public XRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        scrollView = new XScrollView(context);
        addView(scrollView, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setPinnedTime(1000);
        //设置自定义头部
        XRefreshViewExtendHeader header = new XRefreshViewExtendHeader(context);
        setCustomHeaderView(header);
        XRefreshViewExtendFooter footer = new XRefreshViewExtendFooter(context);
        setCustomFooterView(footer);
    }

    /**
     * Returns the XScrollView typed as its ScrollView base class.
     */
    public ScrollView getScrollView() {
        return scrollView;
    }

    public void addContentView(View view) {
        scrollView.addView(view);
        // The scroll to the top is posted 80 ms later rather than run now, so it happens after the
        // newly added view has had a chance to be measured and laid out.
        Util.getHandler(context).postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0,0);
            }
        },80);
    }

    /**
     * Same as the one-argument form, except that the child gets the given layout params.
     */
    public void addContentView(View view,ViewGroup.LayoutParams params) {
        scrollView.addView(view,params);
        Util.getHandler(context).postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0,0);
            }
        },80);
    }

}
