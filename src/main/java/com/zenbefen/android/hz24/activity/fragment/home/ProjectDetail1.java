/*
 * Shows one programme column: a header with title, cover image and a collapsible description taken
 * from the launching intent's extras, above a pull-to-refresh list of that column's programmes
 * fetched page by page. onCreate connects the adapter to project_data, starts the first request,
 * then installs listeners and fills the header. getProjectListData posts channel_id and the shared
 * page counter. Its callback either replaces (page 1) or appends to project_data and sets showFoot
 * from havemore, which the pull-up handler reads to decide whether to request another page.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.adapter.ProjectDetail1Adapter;
import com.zenbefen.android.hz24.data.ProjectResult;
import com.zenbefen.android.hz24.params.GetUserInfoParams;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ProjectDetail1 extends BaseActivity {
    private ImageView down;
    private TextView detail;
    private ImageView back;
    private PullToRefreshListView list;
    private List<ProjectResult.Project2> project_data;
    private ProjectDetail1Adapter adapter;
    private TextView title;
    private ImageView hand_pic;
    /**
     * 1-based page number sent with each request; pull-down resets it to 1, pull-up raises it, and
     * failed requests lower it again.
     */
    int page = 1;
    /**
     * Set when the server reports havemore == 0; while true, pull-up only ends the spinner instead
     * of fetching.
     */
    private boolean showFoot = false;

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "栏目新闻列表";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail1);
        down = (ImageView) findViewById(R.id.down);
        detail = (TextView) findViewById(R.id.detail);
        back = (ImageView) findViewById(R.id.back);
        list = (PullToRefreshListView) findViewById(R.id.list);
        title = (TextView) findViewById(R.id.title);
        hand_pic = (ImageView) findViewById(R.id.item_pic);
        project_data = new ArrayList<>();
        adapter = new ProjectDetail1Adapter(project_data, this);
        list.setAdapter(adapter);
        getProjectListData();
        addListener();
        initViews();
    }

    private void addListener() {
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current maxLines is the toggle state: exactly 3 means collapsed, so it
                // expands to 300 lines; any other value collapses back to 3.
                if (detail.getMaxLines() == 3){
                    detail.setMaxLines(300);
                    down.setImageResource(R.drawable.list_down_icon);
                }else{
                    detail.setMaxLines(3);
                    down.setImageResource(R.drawable.list_up_icon);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Resetting to 1 makes the success callback clear project_data before adding, so
                // the list is replaced rather than extended.
                page = 1;
                getProjectListData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                if (showFoot){
                    // 刷新完成
                    list.onRefreshComplete();
                }else{
                    // page advances before the request. If the request fails, page is rolled
                    // back, so the next pull-up asks for the same page again.
                    page++;
                    getProjectListData();
                }
            }
        });
    }

    private void initViews() {
        detail.setText(getIntent().getStringExtra("body"));
        // The line count is only known once the TextView has been laid out, so the check is posted
        // to run after layout; a description shorter than 3 lines hides the toggle.
        detail.post(new Runnable() {
            @Override
            public void run() {
                if (detail.getLineCount() < 3){
                    down.setVisibility(View.INVISIBLE);
                }else{
                    down.setVisibility(View.VISIBLE);
                }
            }
        });
        title.setText(getIntent().getStringExtra("title"));
        Glide.with(this)
                .load(getIntent().getStringExtra("url"))
                .error(R.drawable.newslist_audioclass_136x136)
                .into(hand_pic);
    }

    private interface ProjectListData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/getProgramDetail")
        Call<ProjectResult> getUserInfo(@FieldMap Map<String, Object> map);
    }

    private void getProjectListData() {
        ProjectListData appService = CommonUtils.buildRetrofit("https://api.example/").create(ProjectListData.class);
        GetUserInfoParams params = new GetUserInfoParams();
        // channel_id is read as a long extra (default 0) and narrowed to int for the request.
        params.setChannel_id((int) getIntent().getLongExtra("channel_id",0L));
        params.setPage(page);
        // The sign is computed from the already-filled params object, so channel and page are set
        // before it; getPostMap then builds the form fields from params.
        params.setSign(CommonUtils.getMapParams(params));
        Call<ProjectResult> call = appService.getUserInfo(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<ProjectResult>() {
            @Override
            public void onResponse(Call<ProjectResult> call, Response<ProjectResult> response) {
                // Stops the pull spinner before the body is handled, whatever the result.
                list.onRefreshComplete();
                OkhttpResultHandler.Handle(ProjectDetail1.this,
                        response.body(),
                        new OkhttpResultHandler.OnHandleListener<ProjectResult>() {
                            @Override
                            public void onSuccess(ProjectResult result) {
                                // Only code 1 changes the list; with page 1 the old rows are
                                // dropped first, e.g. a pull-down after three loaded pages leaves
                                // just the new first page.
                                if (result.getCode() == 1) {
                                    if (page == 1){
                                        project_data.clear();
                                    }
                                    project_data.addAll(result.getProgramList());
                                    adapter.notifyDataSetChanged();

                                    // havemore == 0 marks the last page; otherwise both pull
                                    // directions are enabled so pull-up can fetch more.
                                    if (result.getHavemore() == 0){
                                        showFoot = true;
                                    }else{
                                        showFoot = false;
                                        list.setMode(PullToRefreshBase.Mode.BOTH);
                                    }
                                }
                            }

                            @Override
                            public void onError(@org.jetbrains.annotations.Nullable String code, @org.jetbrains.annotations.Nullable String message) {
                                // The page > 1 guard keeps the counter at 1 when a first-page
                                // request fails, so it never drops to 0.
                                if (page > 1) {
                                    page--;
                                }
                            }

                            @Override
                            public void onNetError() {
                                if (page > 1) {
                                    page--;
                                }
                            }
                        });
            }

            @Override
            public void onFailure(Call<ProjectResult> call, Throwable t) {
                if (page > 1) {
                    page--;
                }
                list.onRefreshComplete();
            }
        });
    }

}
