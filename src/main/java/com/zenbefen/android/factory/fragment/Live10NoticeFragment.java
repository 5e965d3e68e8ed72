/*
 * Shows a channel's notice as HTML in a WebView, fetched from the "item_gg" API entry with the
 * channel id as topic_id. The view is inflated once and reused. Each onCreateView, or a
 * setNoticeParams call after the view exists, runs setAbout. On success the about text of the
 * first parsed entry is loaded; on a request error the empty container is shown.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.modlivestyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.Map;

public class Live10NoticeFragment extends BaseFragment {

    private WebView mWebView;
    private String channel_id = "";

    public Live10NoticeFragment() {
    }

    public Live10NoticeFragment(Map<String, String> map, String channel_id) {
        this.module_data = map;
        this.channel_id = channel_id;
    }

    /**
     * The request is sent only once both the view and the request helper exist; before that,
     * onCreateView makes it.
     */
    public void setNoticeParams(String channel_id) {
        this.channel_id = channel_id;
        if (mDataRequestUtil != null && mContentView != null) {
            setAbout();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.live10_notice_web, null);
            // Runs only on first inflation, together with the background color and WebView
            // settings.
            initBaseViews();
            mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));

            mWebView = (WebView) mContentView.findViewById(R.id.web_view);
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setSavePassword(false);
        }

        // Detaches a reused view from its previous parent so it can be attached again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }

        setAbout();
        return mContentView;
    }

    /**
     * 介绍
     */
    private void setAbout() {

        // Offline: a toast is shown, no request is made and neither listener runs.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 101);
            return;
        }

        String url = ConfigureUtils.getUrl(api_data, "item_gg") + "&topic_id=" + channel_id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                UserBean about = null;
                try {
                    // Parse failures and empty lists are swallowed, leaving about null; then
                    // nothing is loaded and the empty container is not shown either.
                    about = JsonUtil.getSettingList(result).get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (about != null && !TextUtils.isEmpty(about.getAbout())) {
                    Util.setWebViewData(mWebView, about.getAbout());
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                LogUtil.e("sam 请求公告失败");
                showEmptyContainer(false, mWebView);
            }
        });

    }

}
