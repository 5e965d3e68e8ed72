/*
 * Shows a paged list of live items fetched from the server, with pull-to-refresh and load-more.
 * Pull-to-refresh sets page to 1 and load-more raises it by one, and both then call getNews.
 * getNews posts a signed form request for the current page and merges the result into datas, the
 * list the adapter also holds. Each failure path goes through onLoadFailed, which rolls the page
 * back. Tapping a row opens LiveHZActivity with that row's liveId.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.adapter.LiveListAdapter;
import com.zenbefen.android.hz24.net.LiveListResult;
import com.zenbefen.android.hz24.net.data.LiveListParam;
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

public class LiveListActivity extends BaseActivity {

    private SwipeRefreshLayout srl;
    private RecyclerView rv;
    private LiveListAdapter adapter;
    /**
     * The same list object is passed to the adapter and refilled in place on page 1, so the
     * adapter and this field keep pointing at one list.
     */
    private List<LiveListResult.LiveListBean> datas = new ArrayList<>();
    /**
     * Page number used by the next request; it is changed before the request is made and rolled
     * back by onLoadFailed if the request fails.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_list);
        // findViews also starts the first load, so the list is requested as soon as the views
        // exist.
        findViews();
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "关于界面";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void findViews() {
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        srl = (SwipeRefreshLayout) findViewById(R.id.srl);
        rv = (RecyclerView) findViewById(R.id.rv);


        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes onSuccess clear and replace the rows instead of appending
                // them.
                page = 1;
                getNews();
            }
        });

        adapter = new LiveListAdapter(datas);
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request; a failed page is rolled back, so a retry asks
                // for it again.
                page++;
                getNews();
            }
        }, rv);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes datas, the list the adapter was built on, so the tapped row
                // and the liveId come from the same entry.
                startActivity(new Intent(LiveListActivity.this, LiveHZActivity.class)
                        .putExtra(
                                "liveId",
                                datas.get(position).getLiveId()
                        )
                );
            }
        });
        rv.setAdapter(adapter);

        // The first load runs with page still 1, so it takes the replace branch in onSuccess.
        getNews();
    }

    private void getNews() {
        // A new Retrofit instance and service are built for every request.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.newsportal.example/");
        GetLiveList service = retrofit.create(GetLiveList.class);
        LiveListParam p = new LiveListParam();
        p.setPage(page);
        // The page is set before the sign is computed from p, so the sign is derived with the page
        // value already in place.
        p.setSign(CommonUtils.getMapParams(p));
        // enqueue runs the call in the background; on Android, Retrofit delivers the callbacks on
        // the main thread, so they can update the views directly.
        Call<LiveListResult> call = service.getData(CommonUtils.getPostMap(p));
        call.enqueue(new Callback<LiveListResult>() {
            @Override
            public void onResponse(Call<LiveListResult> call, Response<LiveListResult> response) {
                // The body is null when Retrofit gets a non-success status; OkhttpResultHandler
                // receives it and reports back through one of the three callbacks below.
                OkhttpResultHandler.Handle(LiveListActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<LiveListResult>() {
                    @Override
                    public void onSuccess(LiveListResult result) {
                        srl.setRefreshing(false);
                        // An empty or missing list leaves the data untouched and ends the
                        // load-more footer.
                        if (result != null && result.getLiveList() != null && result.getLiveList().size() > 0) {
                            // Page 1 replaces all rows; later pages append through the adapter,
                            // which shares datas.
                            if (page == 1) {
                                datas.clear();
                                datas.addAll(result.getLiveList());
                                adapter.setNewData(datas);
                            } else {
                                adapter.addData(result.getLiveList());
                            }

                            // A hasMore of 0 ends paging for good; any other value re-enables the
                            // load-more footer for the next scroll.
                            if (result.getHasMore() == 0) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }

                            // Redraws the whole list after either the replace or the append
                            // branch.
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onNetError() {
                        onLoadFailed();
                    }

                    @Override
                    public void onError(String errno, String msg) {
                        onLoadFailed();
                    }
                });
            }

            // A transport failure stops the refresh spinner and marks a pending load-more as failed.
            @Override
            public void onFailure(Call<LiveListResult> call, Throwable t) {
                onLoadFailed();
            }
        });
    }

    /**
     * Example: loading page 3 fails, so page goes back to 2 and the footer shows a failure; the
     * next load-more asks for page 3 again. A failure on page 1 only stops the spinner and keeps
     * the current rows.
     */
    private void onLoadFailed() {
        srl.setRefreshing(false);
        if (page > 1) {
            page--;
            adapter.loadMoreFail();
        }
    }


    /**
     * Retrofit service: posts the map as form-encoded fields to a path resolved against the base
     * URL given in getNews.
     */
    private interface GetLiveList {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/h5/live/list")
        Call<LiveListResult> getData(@FieldMap Map<String, Object> map);
    }


}
