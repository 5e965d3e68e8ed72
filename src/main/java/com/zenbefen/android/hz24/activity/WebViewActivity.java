/*
 * Shows one web page under a title bar, with both built in code rather than from a layout.
 * onCreate stacks the bar over a WebView and loads the URL found in the intent extra named by
 * urlExtra. Once the page's own title arrives, it replaces pageTitle on the bar. Back walks the
 * WebView history before it leaves the screen, and the WebView is destroyed with the activity.
 */
package com.zenbefen.android.hz24.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zenbefen.android.hz24.view.CommonTitlebar;

/**
 * A web page in the app: the URL of the "vedio_url_myhelp" extra, with a back title bar; links open inside.
 */
public class WebViewActivity extends BaseActivity {

    private WebView mWebView;
    /** The page's title until the page names its own, and the extra that holds its URL. */
    protected String pageTitle = "网页";
    protected String urlExtra = "vedio_url_myhelp";

    @Override
    protected void setBaiduTitle() {
        baiduTitle = pageTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final CommonTitlebar titlebar = new CommonTitlebar(this);
        titlebar.setCenterText(pageTitle);
        titlebar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        root.addView(titlebar);
        mWebView = new WebView(this);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A bare WebViewClient keeps clicked links loading in this WebView instead of handing them
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // An empty title is ignored, so the bar keeps pageTitle until the page names
                // itself.
                if (!TextUtils.isEmpty(title)) {
                    titlebar.setCenterText(title);
                }
            }
        });
        // A height of 0 with a weight of 1 makes the WebView take all the height left below the
        // title bar.
        root.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        String url = getIntent().getStringExtra(urlExtra);
        // With a missing or empty URL extra nothing is loaded, and the view stays blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: after following two links, two presses go back two pages and the third closes
        // the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
