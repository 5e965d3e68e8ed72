package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.base.WebBaseFragment;
import com.zenbefen.android.factory.views.jswebview.BridgeWebView;

/**
 * Outside link shown in the system web view (WebActivity picks it for "TBS_ISX5" links and on
 * simulators); the page address comes in the "outLink" argument.
 */
public class OutLinkFragment extends WebBaseFragment {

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
