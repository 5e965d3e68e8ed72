/*
 * Shows the title and brief of a news item fetched by id. onCreate reads the id from the intent
 * extra "INTENT_EXTRA_NEWSID", binds the views and starts GetNewsDetailTask. That task shows a
 * loading dialog and sends a GETDETAIL request through JSONAccessor. On code 1 it fills the views,
 * adds a history entry and hides the refresh area. On any other code, or a null result, it shows a
 * toast and turns the refresh area into a tap target that reruns the task. mNewsid is read once
 * and reused by every run.
 */
package com.zenbefen.android.hz24.activity;

import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.view.OnSingleClickListener;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.VideoNewsData;
import com.zenbefen.android.hz24.net.data.GetNewsDetailParam;
import com.zenbefen.android.hz24.net.data.GetNewsDetailResult;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.zenbefen.android.hz24.view.TitleBar;

/**
 * 功能：低版本视频新闻详细
 */
public class OldVideoNewsDetailActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private TextView mTitleView; // 标题
    private TextView mBriefView; // 简介

    private RelativeLayout mRefreshLayout;
    private TextView mRefreshOne;
    private TextView mRefreshTwo;

    /**
     * getStringExtra gives null when the extra is absent. The same value is then sent on every
     * request and also used as the history key.
     */
    private String mNewsid; // 新闻ID

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "低版本视频新闻详细";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_news_detai_layout);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        mNewsid = getIntent().getStringExtra("INTENT_EXTRA_NEWSID");
        // Views must be bound before the task starts, because onPostExecute writes to them on the
        // main thread.
        findViews();
        initViews();
        // 获取新闻详细
        new GetNewsDetailTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始化View
     */
    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleView = (TextView) findViewById(R.id.video_title);
        mBriefView = (TextView) findViewById(R.id.video_brief);

        mRefreshLayout = (RelativeLayout) findViewById(R.id.refresh_layout);
        mRefreshOne = (TextView) findViewById(R.id.refresh_one);
        mRefreshTwo = (TextView) findViewById(R.id.refresh_two);
    }

    /**
     * 初始化View的属性
     */
    private void initViews() {
        mTitleBar.setTitleText(R.string.information);
        mTitleBar.setLeftImageBtn(R.drawable.title_back, new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                finish();
            }
        });
    }

    /**
     * 添加详细内容
     * 
     * @param videoNewData
     */
    private void initContent(VideoNewsData videoNewData) {
        // A null detail leaves the screen untouched. A null title or brief keeps whatever text the
        // layout already shows.
        if (videoNewData != null) {
            if (videoNewData.getTitle() != null) {
                mTitleView.setText(videoNewData.getTitle());
            }
            if (videoNewData.getBrief() != null) {
                mBriefView.setText(videoNewData.getBrief());
            }
            videoNewData.getVideourl();
        }
    }

    /*
     * 重新加载数据
     */
    private void reloadData() {
        // Each call replaces the refresh area's click listener, so repeated failures never stack
        // handlers. A tap hides both texts and makes the area unclickable again before starting a
        // new task, so a second tap cannot start a parallel request.
        mRefreshLayout.setClickable(true);
        mRefreshOne.setVisibility(View.VISIBLE);
        mRefreshTwo.setVisibility(View.VISIBLE);
        mRefreshLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mRefreshOne.setVisibility(View.INVISIBLE);
                mRefreshTwo.setVisibility(View.INVISIBLE);
                mRefreshLayout.setClickable(false);
                new GetNewsDetailTask().execute();
            }
        });
    }

    /**
     * 获取新闻详细任务
     */
    private class GetNewsDetailTask extends AsyncTask<Void, Void, GetNewsDetailResult> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute; each task instance owns its own
         * dialog.
         */
        private MyLoadingDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new MyLoadingDialog(OldVideoNewsDetailActivity.this);
            mProgressDialog.setMessage("读取中...");
            mProgressDialog.show();
        }

        @Override
        protected GetNewsDetailResult doInBackground(Void... params) {
            // Runs on the background thread. A null return from accessor.execute is reported in
            // onPostExecute with the net_error message.
            final JSONAccessor accessor = new JSONAccessor(OldVideoNewsDetailActivity.this, 1);
            final GetNewsDetailParam param = new GetNewsDetailParam();
            param.setAction("GETDETAIL");
            param.setId(mNewsid);
            GetNewsDetailResult result = accessor.execute("https://api.example/ihangzhou/news", param,
                    GetNewsDetailResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(GetNewsDetailResult result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();

            // There are three outcomes: null, which gives the net_error toast; code other than 1,
            // which gives the server's message; and code 1, which shows the content. Both failure
            // cases enable retry through reloadData.
            if (result != null) {
                if (result.getCode() == 1) {
                    initContent(result.getNewsdetail());
                    // History is recorded only when detail data came back. mNewsid + "" turns a
                    // null id into the string "null", for example.
                    if (result.getNewsdetail() != null) {
                        AppApplication.addHistory(getApplicationContext(), 2, result.getNewsdetail().getTitle(),
                                mNewsid + "");
                    }
                    // On success the refresh area is removed from the layout entirely, so it no
                    // longer takes taps.
                    mRefreshLayout.setVisibility(View.GONE);
                } else {
                    reloadData();
                    Toast.makeText(OldVideoNewsDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                reloadData();
                Toast.makeText(OldVideoNewsDetailActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
