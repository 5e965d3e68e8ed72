package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.views.jswebview.CallBackFunction;

/**
 * The web page's bridge state the web screen reads: a page may ask to confirm before it is
 * left (its data: the texts of the question) and be told the answer ("1" stay, "0" leave).
 * Also the page's full screen view (a video the page plays full screen), which GeoClient shows
 * over the screen and takes away again.
 */
public class WebViewUtil {
    public String stopUnloadData;
    public CallBackFunction stopUnloadFunction;

    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private FrameLayout mFullscreenContainer;

    /**
     * Whether the page's full screen view is shown.
     */
    public boolean inCustomView() {
        return mCustomView != null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return BaseApplication.getInstance() == null ? null : BaseApplication.getInstance().getActivity();
    }

    /**
     * The page's chrome: lets pages ask for the location, and shows their full screen view over
     * the screen.
     */
    public class GeoClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            Activity activity = findActivity(view.getContext());
            if (activity == null) {
                callback.onCustomViewHidden();
                return;
            }
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            mFullscreenContainer = new FrameLayout(activity);
            mFullscreenContainer.setBackgroundColor(Color.BLACK);
            mFullscreenContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            decor.addView(mFullscreenContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mCustomView = view;
            mCustomViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            if (mCustomView == null) {
                return;
            }
            if (mFullscreenContainer != null && mFullscreenContainer.getParent() instanceof ViewGroup) {
                ((ViewGroup) mFullscreenContainer.getParent()).removeView(mFullscreenContainer);
            }
            mFullscreenContainer = null;
            mCustomView = null;
            if (mCustomViewCallback != null) {
                mCustomViewCallback.onCustomViewHidden();
                mCustomViewCallback = null;
            }
        }
    }
}
