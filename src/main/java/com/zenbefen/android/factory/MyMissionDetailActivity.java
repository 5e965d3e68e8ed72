/*
 * Shows one task's detail in a WebView. The asset mask_detail.html is read as text and loaded as
 * page markup; after the first page-finished callback, the member_task_detail request for the id
 * from the bundle runs and its JSON is passed to the page's getMaskInfo function. A bad response
 * or a network error shows the failure layout, and tapping it repeats the same request.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.HGLNet;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class MyMissionDetailActivity extends BaseSimpleActivity {

    private WebView mymission_detail_web;

    private String id_2;

    private String htmlUrl;
    private String LOCAL_PATH = "file:///android_asset/";

    private boolean pageLoaded;

    /**
     * Returns the page markup rather than a URL: the whole asset is read into a buffer sized by
     * available() and decoded as UTF-8, and the result is null if opening or reading throws.
     */
    public static String getHtmlUrl(Context context) {
        String Str = null;
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open("mask_detail.html");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            Str = EncodingUtils.getString(buffer, "UTF-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return Str;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        htmlUrl = getHtmlUrl(mContext);
        setContentView(R.layout.mymission_detail_layout);

        mymission_detail_web = (WebView) findViewById(R.id.mymission_detail_web);

        initBaseViews();

        // The task id appended to the detail request URL in setWebDate.
        id_2 = bundle.getString("id");

        WebSettings webSettings = mymission_detail_web.getSettings();
        webSettings.setBuiltInZoomControls(false);
        // JavaScript is needed for the javascript: call that delivers the task data.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSavePassword(false);

        // File access stays on, but pages loaded from file URLs may not read other files or
        // content from other origins.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        mymission_detail_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can fire more than once; the flag limits the request to the first
                // call.
                if (!pageLoaded) {
                    pageLoaded = true;
                    // The request starts only after the page has loaded, so getMaskInfo is defined.
                    setWebDate();
                }
            }
        });

        // The asset folder is the base URL, so relative links in the markup resolve to files under
        // assets.
        mymission_detail_web.loadDataWithBaseURL(LOCAL_PATH, htmlUrl, "text/html", "UTF-8", "");
        setListener();

    }

    private void setListener() {

        // Tapping the failure layout retries the request without reloading the page.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWebDate();
            }
        });
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("任务详情");
    }

    private void setWebDate() {
        // With no connection only a toast is shown, and the current view stays as it is.
        if (!Util.isConnected()) {
            showToast(getResources().getString(R.string.no_connection));
            return;
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/member_task_detail") + "&id=" + id_2;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (!ValidateHelper.isHogeValidData(mContext, json)) {
                    showLoadingFailureContainer(false, mymission_detail_web);
                    return;
                }
                try {
                    // The JSON text is placed directly into the script as the argument to
                    // getMaskInfo.
                    mymission_detail_web.loadUrl("javascript:getMaskInfo(" + json + ");");
                    showContentView(false, mymission_detail_web);
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadingFailureContainer(false, mymission_detail_web);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorInfo) {
                showLoadingFailureContainer(false, mymission_detail_web);
            }
        });
    }

}
