package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.base.X5WebBaseFragment;
import com.zenbefen.android.factory.views.webview.X5BridgeWebView;

/**
 * Outside link shown in the X5 web view (WebActivity's usual choice); X5WebBaseFragment reads the
 * "outLink" argument into mUrl.
 */
public class X5OutLinkFragment extends X5WebBaseFragment {

    @Override
    protected View getContentView(LayoutInflater inflater) {
        web_view = new X5BridgeWebView(mActivity);
        initWebViewExtension();
        if (!TextUtils.isEmpty(mUrl)) {
            web_view.loadUrl(mUrl);
        }
        return web_view;
    }
}
