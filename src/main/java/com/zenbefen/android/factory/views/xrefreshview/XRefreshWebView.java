/*
 * Pull-to-refresh container that creates a BridgeWebView as its content and attaches the custom
 * header and footer views. Callers reach the web view through getWebView to load pages.
 */
package com.zenbefen.android.factory.views.xrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.zenbefen.android.factory.views.jswebview.BridgeWebView;

public class XRefreshWebView extends XRefreshView {

    private BridgeWebView webView;
    private Context context;

    public XRefreshWebView(Context context) {
        super(context);
        initView(context);
    }

    public XRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // A new web view is made for each container and added before the header and footer are
        // set.
        webView = new BridgeWebView(context);
        // The web view fills the refresh container in both directions.
        addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The value is in milliseconds, so 1000 is one second.
        setPinnedTime(1000);
        setCustomHeaderView(new XRefreshViewExtendHeader(context));
        setCustomFooterView(new XRefreshViewExtendFooter(context));
    }


    public BridgeWebView getWebView() {
        return webView;
    }
}
