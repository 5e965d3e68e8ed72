/*
 * Shows a paged news list for one column, loading pages from a form-encoded POST endpoint as the
 * user pulls the scroll view. The column arrives as a serializable "data" extra, and its id and
 * the page field go into every signed request that doRequest builds. Pull-down resets page to 1
 * and pull-up advances it. The page value then decides whether setData replaces or appends to the
 * shared newsDatas list, and whether a failure rolls the counter back. Tapping a row opens a
 * detail, video or live screen chosen by the item's type.
 */
package com.zenbefen.android.hz24.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshScrollView;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.activity.LiveHZActivity;
import com.zenbefen.android.hz24.activity.VidioActivity;
import com.zenbefen.android.hz24.adapter.home.RongHomeAdapter;
import com.zenbefen.android.hz24.data.NewsData;
import com.zenbefen.android.hz24.net.data.RongColumnsResult;
import com.zenbefen.android.hz24.net.data.RongNewsResult;
import com.zenbefen.android.hz24.params.RongNewsParam;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.view.MyListView;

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

public class RongzjActivity extends BaseActivity {
    private FrameLayout backTv;
    private TextView tvTitle;
    private PullToRefreshScrollView scrollView;
    private MyListView listView;
    /**
     * Column read from the intent in initViews; its name titles the screen, its id keys every
     * request and its picture fills the header.
     */
    private RongColumnsResult.ColumnsBean columnsBean;
    private RelativeLayout noDataView;
    private ImageView headPic;
    /**
     * One-based page of the most recent request; 1 makes setData replace the list and makes the
     * success path reload the header.
     */
    private int page = 1;
    private RongHomeAdapter mAdapter;
    /**
     * The one list the adapter is bound to; setData changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<NewsData> newsDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rongzj);
        findViews();
        initViews();
        addListener();
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "融之家详情";
    }

    private void findViews() {
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        noDataView = (RelativeLayout) findViewById(R.id.no_data_view);
        headPic = (ImageView) findViewById(R.id.head_pic);
        listView = (MyListView) findViewById(R.id.information_list);
        backTv = (FrameLayout) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.title);
    }

    private void initViews() {
        // The launching screen must put a ColumnsBean under "data", because the title below and
        // every request dereference it.
        columnsBean = (RongColumnsResult.ColumnsBean) getIntent().getSerializableExtra("data");
        tvTitle.setText(columnsBean.getName() + "新闻");
        // Starts the first load in the refreshing state; page is still 1 from its initializer.
        scrollView.setRefreshing();
    }

    private void addListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                NewsData newsData = (NewsData) parent.getItemAtPosition(position);
                                                toNewsDetail(newsData);
                                            }
                                        }
        );
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting first lets setData clear the old rows and lets the success path hide
                // the empty view and reload the header.
                page = 1;
                doRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is incremented before the request and is rolled back on failure, so
                // a failed load-more retries that page on the next pull.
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

    @Override
    public void initStatusBar() {
        setStatusBar(R.color.title_bar_orange, false);
        immersionBar.init();
    }

    /**
     * The parameter shadows the field, so the adapter is bound once to the field list. Page 1
     * clears it before adding, and later pages append: 10 rows on page 1 and 10 on page 2 give 20,
     * and a pull-down then leaves only the new page 1.
     */
    private void setData(List<NewsData> newsDatas) {
        if (mAdapter == null) {
            mAdapter = new RongHomeAdapter(this);
            mAdapter.setData(this.newsDatas);
            listView.setAdapter(mAdapter);
        }
        if (page == 1) {
            this.newsDatas.clear();
        }
        this.newsDatas.addAll(newsDatas);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Picks the target screen from the item's type: -1, 5 and 99 have their own branches, and any
     * other value opens the ordinary detail screen with the id and newstype.
     */
    private void toNewsDetail(NewsData data) {
        if (data.getType() == -1) {
            Intent intent = new Intent();
            intent.setClass(this, InformationDetailActivity.class);
            intent.putExtra("flag", true);
            // This branch sends the id as a String together with flag true, while the last branch
            // passes getNews_id() unconverted.
            intent.putExtra("EXTRA_COMMENT_ID", data.getNews_id() + "");
            startActivity(intent);
        } else if (data.getType() == 5) {//视频
            Intent intent = new Intent(this, VidioActivity.class);
            intent.putExtra("EXTRA_COMMENT_ID", data.getNews_id());
            intent.putExtra("EXTRA_COMMENT_TYPE", data.getNewstype());
            startActivity(intent);
        } else if (data.getType() == 99) {//直播
            // The id is unboxed to int and then widened, so the extra is stored as a long and must
            // be read back as one; an empty superscript falls back to the default label.
            startActivity(new Intent(this, LiveHZActivity.class)
                    .putExtra("liveId", (long) data.getId().intValue())
                    .putExtra("zb", !TextUtils.isEmpty(data.getSuperscript()) ? data.getSuperscript() : "直播"));
        } else {
            Intent intent = new Intent(this, InformationDetailActivity.class);
            intent.putExtra("EXTRA_COMMENT_ID", data.getNews_id());
            intent.putExtra("EXTRA_COMMENT_TYPE", data.getNewstype());
            startActivity(intent);
        }
    }

    private void doRequest() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://news-api.example/");
        GetData requestData = retrofit.create(GetData.class);
        RongNewsParam newsParam = new RongNewsParam();
        newsParam.setRzj_column_id(columnsBean.getId());
        newsParam.setPage(page);
        // The sign is computed from the param object, so it is set only after the column id and
        // page it has to cover.
        newsParam.setSign(CommonUtils.getMapParams(newsParam));
        Call<RongNewsResult> call = requestData.getData(CommonUtils.getPostMap(newsParam));
        call.enqueue(new Callback<RongNewsResult>() {
            @Override
            public void onResponse(Call<RongNewsResult> call, Response<RongNewsResult> response) {
                // Stops the refresh indicator before the result is examined, whatever the outcome;
                // onFailure does the same.
                scrollView.onRefreshComplete();
                OkhttpResultHandler.Handle(RongzjActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<RongNewsResult>() {
                    @Override
                    public void onSuccess(RongNewsResult result) {
                        // Only a non-empty list updates the mode and rows, and the header and
                        // empty-view changes apply to page 1 alone.
                        if (result.getNewsList() != null && result.getNewsList().size() > 0) {
                            if (page == 1) {
                                noDataView.setVisibility(View.GONE);
                                // The callback can arrive after the activity has begun finishing,
                                // and in that case the header load is skipped.
                                if (!isFinishing()) {
                                    Glide.with(RongzjActivity.this).load(columnsBean.getPic_url()).into(headPic);
                                }
                            }
                            // A pageflg of 0 leaves only pull-down, so no further page can be
                            // requested until a later response switches back to BOTH.
                            if (result.getPageflg() == 0){
                                scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }else{
                                scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            setData(result.getNewsList());
                        } else {
                            // An empty or missing list shows the empty view but keeps the loaded
                            // rows and the current page value.
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNetError() {
                        // Page 1 is never decremented, so the counter stays at 1 or more.
                        if (page > 1) {
                            page--;
                        }
                        noDataView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(String status, String message) {
                        if (page > 1) {
                            page--;
                        }
                        noDataView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onFailure(Call<RongNewsResult> call, Throwable t) {
                scrollView.onRefreshComplete();
                if (page > 1) {
                    page--;
                }
                noDataView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Form-encoded POST whose fields, sign included, all come from the map built by
     * CommonUtils.getPostMap.
     */
    private interface GetData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/rzj/news")
        Call<RongNewsResult> getData(@FieldMap Map<String, Object> filedMap);
    }
}
