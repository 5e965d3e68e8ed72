/*
 * Wraps an X5BridgeWebView in the pull-to-refresh container so a web page can be refreshed by
 * dragging down. Both constructors run initView, which builds the web view, adds it filling the
 * parent, sets a 1000 pinned time and installs the extended header. Callers reach the page through
 * getWebView.
 */
package com.zenbefen.android.factory.views.xrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.zenbefen.android.factory.views.webview.X5BridgeWebView;

public class X5RefreshWebView extends XRefreshView{
    private X5BridgeWebView webView;
    private Context context;

    public X5RefreshWebView(Context context) {
        super(context);
        initView(context, null);
    }

    public X5RefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // The XML attributes given to this container are passed on to the web view as well; with
        // the one-argument constructor they are null.
        webView = new X5BridgeWebView(context, attrs);
        addView(webView, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setPinnedTime(1000);
        //设置自定义头部
        XRefreshViewExtendHeader header = new XRefreshViewExtendHeader(context);
        setCustomHeaderView(header);
    }

    public X5BridgeWebView getWebView() {
        return webView;
    }

}
