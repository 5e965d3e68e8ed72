/*
 * Shows a promotion page in a WebView under a title bar, with a share button. onCreate reads the
 * launch intent, then either loads the page URL passed as an extra or, when the intent's data URI
 * has both an id and a type, fetches merchant details on a background task and builds the page URL
 * from them. The fetch result overwrites the shared fields for title, share link, image and task
 * name, which the share button reads when it is tapped.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.MerchantBargainVo;
import com.zenbefen.android.hz24.net.data.GetMerchantDetailResult;
import com.zenbefen.android.hz24.net.data.GetMerchantItemParam;
import com.zenbefen.android.hz24.util.ResultHandler;
import com.zenbefen.android.hz24.view.CommonTitlebar;

public class ReceiveRedpaperActivity extends BaseActivity {

    private CommonTitlebar mCommonTitlebar;
    private WebView mWebView;

    /**
     * Set from intent extras in getIntentData; the merchant fetch may replace these, so a share
     * tap before the fetch finishes sends the extras' values.
     */
    private String mUrl;
    private String mTitle;
    /**
     * Taken from the data URI's query; both must be non-empty for initViews to choose the merchant
     * fetch instead of loading the URL extra.
     */
    private String mId;
    private String mType;
    private String mImageUri;
    private String mShareUrl;
    private String mTaskName;

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "领取红包界面";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentData must run before initViews, which reads mId, mType and mUrl to choose what
        // to load, and findViews must run before addListeners and initViews, which use the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receive_redpaper_layout);
        getIntentData();
        findViews();
        addListeners();
        initViews();
    }

    private void getIntentData() {
        // The data URI is present only when the screen is opened through a link; otherwise mId and
        // mType stay null and the URL extra is loaded.
        if (getIntent().getData() != null) {
            if (getIntent().getData().getQueryParameter("id") != null) {
                mId = getIntent().getData().getQueryParameter("id");
            }
            if (getIntent().getData().getQueryParameter("type") != null) {
                mType = getIntent().getData().getQueryParameter("type");
            }
        }
        mUrl = getIntent().getStringExtra("EXTRA_BUSNIESS_URL");
        mTitle = getIntent().getStringExtra("EXTRA_BUSNIESS_TITLE");
        mImageUri = getIntent().getStringExtra("EXTRA_BUSNIESS_IAMGE_URL");
        // The share link is read under the same "shareinfo" key that the share button later writes
        // for Share1Activity.
        mShareUrl = getIntent().getStringExtra("shareinfo");
        mTaskName = getIntent().getStringExtra("EXTRA_BUSNIESS_TASK_NAME");
    }

    private void findViews() {
        mCommonTitlebar = (CommonTitlebar) findViewById(R.id.titlebar);
        mWebView = (WebView) findViewById(R.id.wv_receive);
    }

    private void addListeners() {
        mCommonTitlebar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCommonTitlebar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReceiveRedpaperActivity.this, Share1Activity.class);
                intent.putExtra("sharetitle", mTaskName);
                intent.putExtra("shareinfo", mShareUrl);
                intent.putExtra("sharepic", mImageUri);
                intent.putExtra("sharefrom", "ReceiveRedpaperActivity");
                startActivity(intent);
            }
        });
    }

    private void initViews() {
        mCommonTitlebar.setCenterText(mTitle);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        // The empty onReceivedTitle keeps the page's own title from reaching the title bar, so the
        // text set from mTitle stays.
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                //设置标题不显示网页头标题
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl keeps every link the page follows inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        if (TextUtils.isEmpty(mId) || TextUtils.isEmpty(mType)) {
            mWebView.loadUrl(mUrl);
        } else {
            new GetMerchantItemTask().execute();
        }

    }

    private class GetMerchantItemTask extends AsyncTask<Void, Void, GetMerchantDetailResult> {
        /**
         * One accessor per task instance, created when the task object is built on the main
         * thread.
         */
        JSONAccessor accessor = new JSONAccessor(ReceiveRedpaperActivity.this, 1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected GetMerchantDetailResult doInBackground(Void... params) {
            accessor.enableJsonLog(true);
            GetMerchantItemParam param = new GetMerchantItemParam();
            param.setAction("getMerchantDetail");
            param.setType(mType);
            param.setId(mId);
            return accessor.execute("https://merchant.example/ihangzhou/merchant",
                    param, GetMerchantDetailResult.class);
        }

        @Override
        protected void onPostExecute(final GetMerchantDetailResult result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, so the callback can update the title bar and
            // WebView; only the resultCodeOk callback is supplied here.
            new ResultHandler<>(ReceiveRedpaperActivity.this, result,
                    new ResultHandler.ResultCodeListener<GetMerchantDetailResult>() {
                        @Override
                        public void resultCodeOk(GetMerchantDetailResult result) {
                            if (result.getMerchant() != null) {
                                MerchantBargainVo merchantBagainVo = result.getMerchant();
                                if (merchantBagainVo.getPic_url() != null) {
                                    mImageUri = merchantBagainVo.getPic_url();
                                }
                                if (merchantBagainVo.getTitle() != null) {
                                    mTaskName = merchantBagainVo.getTitle();
                                }
                                // Extra parameters are joined with "&", so the merchant URL is
                                // expected to carry a query already; the user id is added only
                                // when the user has one.
                                StringBuffer url = new StringBuffer();
                                if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                                    url.append(merchantBagainVo.getUrl());
                                } else {
                                    url.append(merchantBagainVo.getUrl() + "&userid=" + AppApplication.mUserInfo.getUserid());
                                }
                                // Example with type 4, merchant URL "X?a=b" and user id "u1": the
                                // page loads "X?a=b&userid=u1&isload=1" and the share link becomes
                                // "X?a=b&inviteduserid=u1". Types 1 to 3 share the plain merchant
                                // URL, and any other number leaves mTitle and mShareUrl as they
                                // came from the intent.
                                switch (Integer.parseInt(mType)) {
                                    case 1:
                                        mTitle = "玩乐汇";
                                        mShareUrl = merchantBagainVo.getUrl();
                                        break;
                                    case 2:
                                        mTitle = "抢红包";
                                        mShareUrl = merchantBagainVo.getUrl();
                                        break;
                                    case 3:
                                        mTitle = "淘福利";
                                        mShareUrl = merchantBagainVo.getUrl();
                                        break;
                                    case 4:
                                        mTitle = "来砍价";
                                        String tempshareUrl = merchantBagainVo.getUrl() + "&inviteduserid=" + AppApplication.mUserInfo.getUserid();
                                        mShareUrl = tempshareUrl;
                                        url.append("&isload=1");
                                        break;
                                }
                                mCommonTitlebar.setCenterText(mTitle);
                                // The built URL is stored in mUrl as well as loaded, replacing the
                                // intent's URL.
                                mUrl = url.toString();
                                mWebView.loadUrl(mUrl);

                            }
                        }
                    });
        }
    }
}
