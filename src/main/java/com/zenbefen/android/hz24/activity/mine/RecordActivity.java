/*
 * Shows the user's browsing history in a pull-to-refresh scroll view that holds a list, loading it
 * a page at a time from a form-encoded POST endpoint. onCreate builds the views, wires the
 * listeners and sends the first request. Pull-down resets page to 1 and pull-up increments it
 * before calling doRequest. Successful responses pass through setData into newsDatas, the list the
 * adapter shows, and the haveNext flag decides whether pull-up stays available. Tapping a row
 * opens a screen chosen by the record's type, passing its content as an id, a parsed live id or a
 * URL.
 */
package com.zenbefen.android.hz24.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshScrollView;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BannerWebView;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.activity.LiveHZActivity;
import com.zenbefen.android.hz24.activity.NewsSubjectActivity;
import com.zenbefen.android.hz24.activity.VidioActivity;
import com.zenbefen.android.hz24.activity.live.LivePicTextDetailActivity;
import com.zenbefen.android.hz24.adapter.MineRecordAdapter;
import com.zenbefen.android.hz24.data.RecordNewVo;
import com.zenbefen.android.hz24.net.data.GetRecordResult;
import com.zenbefen.android.hz24.params.GetRecordListParam;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.view.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class RecordActivity extends BaseActivity {

    private ImageView backTv;
    private TextView tvTitle;
    private MyListView listView;
    private RelativeLayout noDataView;
    private PullToRefreshScrollView scrollView;
    private MineRecordAdapter mAdapter;

    /**
     * Page sent by doRequest. Pull-down sets it to 1 and pull-up adds one; no path lowers it.
     */
    private int page = 1;
    /**
     * All rows shown, in load order. A page-1 result replaces them and later pages append.
     */
    private List<RecordNewVo> newsDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);
        findViews();
        initViews();
        addListener();
        doRequest();

    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "我的浏览记录";
    }

    private void findViews() {
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        noDataView = (RelativeLayout) findViewById(R.id.no_data_view);
        listView = (MyListView) findViewById(R.id.information_list);
        backTv = (ImageView) findViewById(R.id.back);
        tvTitle = (TextView) findViewById(R.id.title_tv);

    }

    private void initViews() {
        tvTitle.setText("我的浏览记录");

        // Puts the scroll view into its refreshing state on open. The indicator is cleared when
        // the callback in doRequest calls onRefreshComplete.
        scrollView.setRefreshing();
    }

    private void addListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes newsDatas directly, with no offset. The switch on type picks
                // the target screen, and types outside 1 to 8 do nothing.
                RecordNewVo info = newsDatas.get(position);
                Context baseContext = getApplicationContext();
                switch (info.getType()) {
                    case 1:
                        startActivity(new Intent(baseContext, InformationDetailActivity.class).putExtra
                                ("EXTRA_COMMENT_ID", info.getContent()));
                        break;
                    case 2:
                        startActivity(new Intent(baseContext, VidioActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra
                                ("EXTRA_COMMENT_ID", info.getContent()).putExtra("showNum", 0));
                        break;
                    case 3:
                        // Live records carry their id as text, so it is converted with parseLong
                        // before being passed as liveId.
                        startActivity(new Intent(baseContext, LiveHZActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .putExtra("liveId", CommonUtils.parseLong
                                (info.getContent())).putExtra("showNum", 0));
                        break;
                    case 4:
                        startActivity(new Intent(baseContext, NewsSubjectActivity.class).putExtra
                                ("SUBJECT_NEWS_ID", info.getContent()));
                        break;
                    case 5:
                        // The encrypted user id is appended as a query parameter, using & if the
                        // URL already has a query and ? if not. For example, content page?id=3
                        // becomes page?id=3&userid= followed by the encrypted id.
                        String url = info.getContent();
                        if (url.contains("?")) {
                            url += "&userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                        } else {
                            url += "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                        }
                        // The web view opens with sharing turned off and the share fields empty.
                        startActivity(new Intent(baseContext, BannerWebView.class).putExtra("url", url).putExtra
                                ("titleString", info.getTitle()).putExtra("subTitleString", "").putExtra
                                ("picUrl", "").putExtra("shareUrl", "").putExtra("needShare", false));
                        break;
                    case 6:
                        // A null subject address shows a short toast instead of opening the
                        // subject screen.
                        if (info.getContent() == null) {
                            Toast.makeText(baseContext, "专题地址为空", Toast.LENGTH_SHORT).show();
                        } else {
                            startActivity(new Intent(baseContext, NewsSubjectActivity.class).putExtra
                                    ("SUBJECT_NEWS_ID", info.getContent()));
                        }
                        break;
                    case 7:
                        Intent intent = new Intent();
                        intent.setClass(baseContext, InformationDetailActivity.class);
                        // Opens the same detail screen as type 1, but with flag set to true.
                        intent.putExtra("flag", true);
                        intent.putExtra("EXTRA_COMMENT_ID", info.getContent());
                        startActivity(intent);
                        break;
                    case 8://图文直播
                        // Picture-and-text live records also pass their id through parseLong.
                        startActivity(new Intent(baseContext, LivePicTextDetailActivity.class).putExtra("liveId",
                                CommonUtils.parseLong(info.getContent())));
                        break;

                }
            }
        });

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restarts at page 1, so setData replaces newsDatas instead of appending
                // to it.
                page = 1;
                doRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up is only available while the mode is BOTH, which means after a response
                // whose haveNext was not 0.
                page++;
                doRequest();
            }
        });

        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setData(List<RecordNewVo> historyList) {
        // The adapter is created when the first data arrives and is given newsDatas once. Later
        // calls only change that list and then notify the adapter.
        if (mAdapter == null) {
            mAdapter = new MineRecordAdapter(RecordActivity.this);
            mAdapter.setmCollectNews(newsDatas);
            listView.setAdapter(mAdapter);
        }
        // Page 1 replaces the rows and later pages append. For example, with 20 rows shown, a
        // page-1 result of 10 leaves 10 rows, while a page-2 result of 10 leaves 30.
        if (page == 1) {
            newsDatas.clear();
        }
        newsDatas.addAll(historyList);
        Log.e("GSC", "setData: " + newsDatas.size());
        mAdapter.notifyDataSetChanged();
    }

    private void doRequest() {
        GetData getData = CommonUtils.buildRetrofit("https://server.example/").create(GetData.class);
        GetRecordListParam param = new GetRecordListParam();
        param.setUser_id(AppApplication.mUserInfo.getUserid());
        // page is sent as a string. setSign runs last, so getMapParams sees the user id and page
        // already set.
        param.setPage("" + page);
        param.setSign(CommonUtils.getMapParams(param));

        Call<GetRecordResult> call = getData.getData(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<GetRecordResult>() {
            @Override
            public void onResponse(Call<GetRecordResult> call, Response<GetRecordResult> response) {
                // The indicator is stopped before the body is handled, so it ends on success and
                // on handler errors alike.
                scrollView.onRefreshComplete();
                OkhttpResultHandler.Handle(RecordActivity.this, response.body(), new OkhttpResultHandler
                        .OnHandleListener<GetRecordResult>() {
                    @Override
                    public void onSuccess(GetRecordResult result) {
                        // A null or empty list shows the no-data view on any page and keeps the
                        // current rows and mode.
                        if (result.getHistoryList() == null || result.getHistoryList().size() <= 0) {
                            noDataView.setVisibility(View.VISIBLE);
                        } else {
                            if (page == 1){
                                noDataView.setVisibility(View.GONE);
                            }
                            // A haveNext of 0 means no further pages, so only pull-down remains;
                            // any other value enables pull-up.
                            if (result.getHaveNext() == 0) {
                                scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            setData(result.getHistoryList());
                        }
                    }

                    @Override
                    public void onNetError() {
                        // Errors show the no-data view but leave newsDatas and page unchanged.
                        noDataView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(String code, String message) {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onFailure(Call<GetRecordResult> call, Throwable t) {
                // onResponse did not run on a transport failure, so the indicator is stopped here
                // as well.
                scrollView.onRefreshComplete();
                noDataView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Retrofit service for the history endpoint. Its form fields, including the sign, come from
     * getPostMap.
     */
    private interface GetData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/look/getHistoryList")
        Call<GetRecordResult> getData(@FieldMap Map<String, Object> params);
    }

}
