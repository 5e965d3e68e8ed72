/*
 * Shows a notice for one channel as HTML in a WebView. The constructor or setNoticeParams supplies
 * the channel id; the inherited module_data supplies the background color and the API data. Each
 * time the view is created, setAbout builds a request URL from the "live_interactive_new_notice"
 * entry plus the channel id. It takes the first parsed entry of the reply and loads its about text
 * into the WebView. The module data and channel id are saved with the instance state and restored
 * in onCreate, so a recreated fragment can still make the request.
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
import com.zenbefen.android.factory.compLiveInteractivestyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

public class CompLiveInteractiveStyle2NoticeFragment extends BaseFragment {

    private WebView mWebView;
    private String channel_id = "";

    public CompLiveInteractiveStyle2NoticeFragment() {
    }

    /**
     * When Android recreates a fragment it uses the no-argument constructor, so these values would
     * be lost without the save and restore below.
     */
    public CompLiveInteractiveStyle2NoticeFragment(Map<String, String> map, String channel_id) {
        this.module_data = map;
        this.channel_id = channel_id;
    }

    /**
     * Refetches at once only if the view and request helper already exist; otherwise the new id is
     * picked up by the setAbout call in onCreateView.
     */
    public void setNoticeParams(String channel_id) {
        this.channel_id = channel_id;
        if (mDataRequestUtil != null && mContentView != null) {
            setAbout();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (module_data != null) {
            // Copied into a HashMap because putSerializable needs a Serializable object and the
            // Map interface does not guarantee one.
            outState.putSerializable("notice_module_data", new HashMap<String, String>(module_data));
        }
        outState.putString("notice_channel_id", channel_id);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restored before super, which derives sign and api_data from module_data.
        if (savedInstanceState != null) {
            // Values already set before onCreate win over the saved copies; each field is filled
            // from the bundle only when it is still null or empty.
            if (module_data == null) {
                module_data = (Map<String, String>) savedInstanceState.getSerializable("notice_module_data");
            }
            if (TextUtils.isEmpty(channel_id)) {
                channel_id = savedInstanceState.getString("notice_channel_id", "");
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused, so the WebView and its settings are created only
        // once per fragment instance.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.live_interactive_notice_web, null);
            mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));

            mWebView = (WebView) mContentView.findViewById(R.id.web_view);
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setSavePassword(false);
        }

        // A view can have only one parent, so a reused view must be detached from its old
        // container before it is returned again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }

        // Runs on every view creation, so the notice is fetched again each time the fragment is
        // shown anew.
        setAbout();
        return mContentView;
    }

    /**
     * 介绍
     */
    private void setAbout() {

        // When offline it shows a toast and makes no request, and the WebView keeps whatever it
        // showed before.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 101);
            return;
        }

        // channel_id is appended as is; an empty id gives a URL ending in "&topic_id=".
        String url = ConfigureUtils.getUrl(api_data, "live_interactive_new_notice") + "&topic_id=" + channel_id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                UserBean about = null;
                try {
                    // An unparsable reply or an empty list (get(0) throws) is caught, leaving
                    // about null so the WebView is left unchanged.
                    about = JsonUtil.getSettingList(result).get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (about != null && !TextUtils.isEmpty(about.getAbout())) {
                    Util.setWebViewData(mWebView, about.getAbout());
                }
            }
        }, null);
    }
}
