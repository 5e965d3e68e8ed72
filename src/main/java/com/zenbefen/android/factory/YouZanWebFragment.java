package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.base.WebBaseFragment;
import com.zenbefen.android.factory.views.jswebview.BridgeWebView;

/**
 * Shop page of the YouZan store (WebActivity picks it for the store's host when the store is set
 * up); the page address comes in the "outLink" argument.
 */
public class YouZanWebFragment extends WebBaseFragment {

    @Override
    protected View getContentView(LayoutInflater inflater) {
        if (getArguments() != null && TextUtils.isEmpty(mUrl)) {
            mUrl = getArguments().getString("outLink");
            currentUrl = mUrl;
        }
        web_view = new BridgeWebView(mActivity);
        if (!TextUtils.isEmpty(mUrl)) {
            web_view.loadUrl(mUrl);
        }
        return web_view;
    }
}
