/*
 * Shows the cards of one home-page column, fetched page by page from a form-encoded POST endpoint.
 * onCreate reads the column id and title from the launching intent, binds the adapter and puts the
 * list into its refreshing state. Pull-down reloads from page 1 and pull-up asks for the next
 * page. getHomeVideo sends the request and, on success, replaces or appends adapter rows and turns
 * pull-up on or off from the server's more-data flag. Every failure path goes through opsNoData.
 * page, mOffset and showFoot are shared between the refresh listener and the response callbacks.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.adapter.List_Card_adapter;
import com.zenbefen.android.hz24.data.HomeHotCardVo;
import com.zenbefen.android.hz24.net.data.GetVideoParam;
import com.zenbefen.android.hz24.net.data.HomeColumnDataResult;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Describe:首页精品栏目详情界面
 */

public class HomeCustomActivity extends BaseActivity {

    private PullToRefreshListView listView;
    private ImageView back;
    private TextView title;
    /**
     * True once a response reports no more pages; a pull-up then only ends the refresh instead of
     * requesting a page.
     */
    private boolean showFoot = false;
    /**
     * 1-based page number sent with each request. Pull-up raises it before the call, and a failed
     * call lowers it again.
     */
    private int page = 1;
    private List_Card_adapter mAdapter;
    private List<HomeHotCardVo> dataList = new ArrayList<HomeHotCardVo>();
    private int columnId;
    private String titleName;
    /**
     * Adapter row count after the last successful load; zero means the next successful response
     * starts dataList over.
     */
    private int mOffset = 0;

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "精品栏目详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fine_column);
        getIntentData();
        initView();
        addListener();
    }

    private void getIntentData() {
        // The fine-column list passes the id as text; a missing "columnId" extra gives 0.
        columnId = (int) CommonUtils.parseLong(getIntent().getStringExtra("columnId"));
        titleName = getIntent().getStringExtra("title");
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        listView = (PullToRefreshListView) findViewById(R.id.fine_column_detail_list);
        mAdapter = new List_Card_adapter(this);
        listView.setAdapter(mAdapter);
        title.setText(titleName);
        // getHomeVideo is called only from the refresh listener set up in addListener, not
        // directly from here.
        listView.setRefreshing();
    }

    private void addListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeCustomActivity.this.finish();
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both counters are reset before the call so the success handler takes the replace
                // path: page 1 makes the adapter call setData, and mOffset 0 clears dataList.
                mOffset = 0;
                page = 1;
                getHomeVideo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Covers a pull-up that still fires after the last page: no page is requested, and
                // the counter stays where it is.
                if (showFoot) {
                    refreshView.onRefreshComplete();
                } else {
                    page++;
                    getHomeVideo();
                }
            }
        });
    }

    private void getHomeVideo() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://app-server.example/");
        GetHomeVideoData data = retrofit.create(GetHomeVideoData.class);
        GetVideoParam param = new GetVideoParam();
        param.setId(columnId);
        param.setPage(page);
        // The sign is built from the param object, so id and page are set before it.
        param.setSign(CommonUtils.getMapParams(param));
        data.getData(CommonUtils.getPostMap(param)).enqueue(new Callback<HomeColumnDataResult>() {
            @Override
            public void onResponse(Call<HomeColumnDataResult> call, Response<HomeColumnDataResult> response) {
                OkhttpResultHandler.Handle(HomeCustomActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<HomeColumnDataResult>() {
                    @Override
                    public void onSuccess(HomeColumnDataResult result) {
                        if (listView.isRefreshing()) {
                            listView.onRefreshComplete();
                        }
                        if (mOffset == 0)
                            dataList.clear();
                        dataList.addAll(result.getDetailList());
                        // A havemore of 0 leaves only pull-down enabled. Any other value turns
                        // pull-up back on, for example after a pull-down reload of a column whose
                        // pages had all been loaded.
                        if (result.getHavemore() == 0) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            showFoot = true;
                        } else {
                            showFoot = false;
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        // Page 1 replaces the adapter rows and later pages append, so pulling up
                        // from page 2 to page 3 adds page 3's rows after the rows already shown.
                        if (page==1){
                            mAdapter.setData(result.getDetailList());
                        }else {
                            mAdapter.addData(result.getDetailList());
                        }
                        // Read after the rows are added, so after a first page of 10 rows it holds
                        // 10 and the next success keeps dataList.
                        mOffset = mAdapter.getCount();
                    }

                    @Override
                    public void onNetError() {
                        opsNoData();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        opsNoData();
                    }
                });
            }

            @Override
            public void onFailure(Call<HomeColumnDataResult> call, Throwable t) {
                opsNoData();
            }
        });
    }

    /**
     * Every failure path stops the spinner. The rows already shown are kept, and a page advanced by
     * pull-up is rolled back so the same page is requested again.
     */
    private void opsNoData() {
        if (page > 1) {
            page--;
        }
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    /**
     * Retrofit implements this interface; the relative path is resolved against the base URL given
     * in getHomeVideo, and the FieldMap entries become the form body.
     */
    private interface GetHomeVideoData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/gethomecolumndetail")
        Call<HomeColumnDataResult> getData(@FieldMap Map<String, Object> params);
    }
}
