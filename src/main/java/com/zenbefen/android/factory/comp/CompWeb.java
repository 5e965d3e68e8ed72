package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zenbefen.android.factory.views.comp.web.CompWebBase;
import com.zenbefen.android.factory.views.webview.X5BridgeWebView;

/**
 * The web component on the X5 engine that CompUtil.getX5WebView loads by name: an X5 web view that
 * fills it, loads the given link in showData and tells the callback when a page starts and ends.
 */
public class CompWeb extends CompWebBase {

    protected X5BridgeWebView webView;

    public CompWeb(Context context) {
        super(context);
    }

    public static CompWeb getInstance(Context context) {
        return new CompWeb(context);
    }

    @Override
    public void init() {
        webView = new X5BridgeWebView(getContext());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (callBack != null) {
                    callBack.onPageStarted(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (callBack != null) {
                    callBack.onPageFinished(url);
                }
            }
        });
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void showData() {
        if (webView != null && !TextUtils.isEmpty(linkUrl)) {
            webView.loadUrl(linkUrl);
        }
    }
}
