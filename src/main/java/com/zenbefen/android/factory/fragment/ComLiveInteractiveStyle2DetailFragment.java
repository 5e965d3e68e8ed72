/*
 * Shows a channel's current topic as web content. onCreateView inflates the page once and keeps
 * it, detaching it from any earlier parent, then calls loadTopic. setDetailParams changes the
 * channel and reloads only once the view and the requester exist. loadTopic requests the
 * configured topic URL for the channel and reads either an object or the first element of an
 * array, taking "content", or "brief" when content is empty. module_data, api_data,
 * mDataRequestUtil and mContentView come from BaseFragment.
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
import com.zenbefen.android.factory.compLiveInteractivestyle2.R;
import com.zenbefen.android.factory.constants.ComLiveApi;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * "Topic" page of the interactive live room: the current topic of the channel, shown as web
 * content.
 */
public class ComLiveInteractiveStyle2DetailFragment extends BaseFragment {

    private WebView mWebView;
    /**
     * Starts empty, so a fragment that was never given a channel still requests with an empty
     * channel_id.
     */
    private String channel_id = "";

    /**
     * Leaves module_data unset and the channel empty.
     */
    public ComLiveInteractiveStyle2DetailFragment() {
    }

    public ComLiveInteractiveStyle2DetailFragment(Map<String, String> map, String channel_id) {
        this.module_data = map;
        this.channel_id = channel_id;
    }

    /**
     * Before the view exists this only stores the id; afterwards the topic is requested again.
     */
    public void setDetailParams(String channel_id) {
        this.channel_id = channel_id;
        // Before onCreateView the content view is null, so only the id is stored, and onCreateView
        // then loads with it.
        if (mDataRequestUtil != null && mContentView != null) {
            loadTopic();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused on later onCreateView calls, so the WebView and its
        // content survive.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.live_interactive_notice_web, null);
            mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
            mWebView = (WebView) mContentView.findViewById(R.id.web_view);
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setSavePassword(false);
        }
        // A view can have only one parent, so adding the reused view to a new container would fail
        // unless it is first removed from the old one.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        loadTopic();
        return mContentView;
    }

    private void loadTopic() {
        // With no connection a toast is shown and no request is made.
        if (!Util.isConnected()) {
            showToast(getString(R.string.no_connection), 101);
            return;
        }
        // The channel id is appended as it is, with no encoding.
        String url = ConfigureUtils.getUrl(api_data, ComLiveApi.CHANNEL_CUR_TOPIC) + "&channel_id=" + channel_id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                String content = null;
                try {
                    JSONObject obj;
                    // For an array, only the first element is read, and an empty array shows
                    // nothing; any parse failure is caught below and leaves content null.
                    if (result != null && result.trim().startsWith("[")) {
                        JSONArray array = new JSONArray(result);
                        obj = array.length() > 0 ? array.optJSONObject(0) : null;
                    } else {
                        obj = new JSONObject(result);
                    }
                    if (obj != null) {
                        content = obj.optString("content", "");
                        // "brief" is used only when "content" is missing or empty.
                        if (TextUtils.isEmpty(content)) {
                            content = obj.optString("brief", "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no text, the WebView keeps whatever it showed before.
                if (!TextUtils.isEmpty(content)) {
                    Util.setWebViewData(mWebView, content);
                }
            }
        }, null);
    }
}
