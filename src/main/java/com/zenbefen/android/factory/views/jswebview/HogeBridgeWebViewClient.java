package com.zenbefen.android.factory.views.jswebview;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Page events of a BridgeWebView, after the bridge has taken its own calls out.
 * shouldOverrideUrlLoading gets what the plain web view would answer (bLoadSuper) and returns
 * true to stop the page from loading the url itself.
 */
public class HogeBridgeWebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url, boolean bLoadSuper) {
        return bLoadSuper;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
