/*
 * Lists upcoming live entries for the current user in a pull-to-refresh list, fetched page by
 * page. onCreate reads the needResult extra, wires the adapter and listeners and requests page 1;
 * onResume resets to page 1 and requests again. Each successful response replaces or extends
 * list_data and hands it to the adapter, while the has-more flag decides whether pull-up is
 * allowed. Tapping a row opens LiveHZActivity for types 2 and 4 and LiveBookActivity for any other
 * type.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.LiveHZActivity;
import com.zenbefen.android.hz24.activity.home.LiveBookActivity;
import com.zenbefen.android.hz24.adapter.NoticeAdapter;
import com.zenbefen.android.hz24.data.LiveAppointVo;
import com.zenbefen.android.hz24.net.data.GetVideoParam;
import com.zenbefen.android.hz24.net.data.LiveNoticeResult;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 直播预告
 */
public class LiveNoticeActivity extends BaseActivity {

    private ImageView back;
    private PullToRefreshListView listView;
    /**
     * One list instance is kept for the activity's lifetime; it is cleared and refilled rather
     * than replaced.
     */
    private List<LiveAppointVo> list_data = new ArrayList<>();
    private NoticeAdapter adapter;
    /**
     * Reset to 1 by pull-down and by onResume, and incremented by pull-up before each request.
     */
    private int page = 1;
    private LoadingDialog mLoadingDialog;
    private boolean needResult = false;

    @Override
    protected void setBaiduTitle(){
        baiduTitle = "直播预告";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_notice);

        getIntentData();
        back = (ImageView) findViewById(R.id.back);
        listView = (PullToRefreshListView) findViewById(R.id.list);
        adapter = new NoticeAdapter(LiveNoticeActivity.this);
        listView.setAdapter(adapter);
        // Starts in pull-down only mode; pull-up is enabled only after a response reports more
        // pages.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mLoadingDialog = new LoadingDialog(LiveNoticeActivity.this, false);

        addListener();
        initViews();
    }

    private void getIntentData(){
        // Defaults to false when the extra is absent.
        needResult = getIntent().getBooleanExtra("needResult", false);
    }

    private void addListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has a header row, so positions are offset by one
                boolean isAppointed = list_data.get(position - 1).getIsappiont() == 0 ? false : true;
                LiveAppointVo vo = list_data.get(position - 1);
                // Types 2 and 4 open LiveHZActivity with SINGLE_TOP so an instance already on top
                // is reused; every other type opens LiveBookActivity with the appointment flag,
                // which is true for any nonzero isappiont, e.g. 2 gives true and 0 gives false.
                if (vo.getType() == 2 ||  vo.getType() == 4){
                    startActivity(new Intent(LiveNoticeActivity.this, LiveHZActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .putExtra("liveId", vo.getId()));
                } else
                    startActivity(new Intent(LiveNoticeActivity.this, LiveBookActivity.class).putExtra("liveId", vo.getId())
                            .putExtra("isappiont", isAppointed));

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 whenever the screen comes back to the foreground, e.g. after
        // LiveBookActivity closes, so the shown appointment state is fetched again.
        page = 1;
        getData();
    }

    /**
     * 初始化内容
     */
    private void initViews() {
        getData();
    }

    private interface GetData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/gethomeliveappointNew")
        Call<LiveNoticeResult> getData(@FieldMap Map<String, Object> params);
    }

    /**
     * Builds the client, fills page and user id, signs the parameter and enqueues the POST;
     * AppApplication.mUserInfo must be non-null here or the call throws before any request is
     * sent.
     */
    private void getData() {
        GetData getData = CommonUtils.buildRetrofit("https://api.example/").create(GetData.class);

        GetVideoParam param = new GetVideoParam();
        param.setPage(page);
        param.setUserid(AppApplication.mUserInfo.getUserid());
        // The sign is computed from param after both page and user id are set.
        param.setSign(CommonUtils.getMapParams(param));
        Call<LiveNoticeResult> result = getData.getData(CommonUtils.getPostMap(param));
        result.enqueue(new Callback<LiveNoticeResult>() {
            @Override
            public void onResponse(Call<LiveNoticeResult> call, Response<LiveNoticeResult> response) {
                OkhttpResultHandler.Handle(LiveNoticeActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<LiveNoticeResult>() {
                    @Override
                    public void onSuccess(LiveNoticeResult result) {
                        // Completes the refresh only if one is in progress, because requests from
                        // onCreate and onResume start without a pull gesture.
                        if (listView.isRefreshing())
                            listView.onRefreshComplete();
                        // A null appointlist leaves both the list contents and the pull mode
                        // untouched.
                        if (result.getAppointlist() != null) {
                            // A havemore of 0 limits the list to pull-down; any other value also
                            // allows pull-up for the next page.
                            if (result.getHavemore() == 0) {
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            // Page 1 replaces the contents; any later page appends to what is
                            // already loaded.
                            if (page == 1) {
                                list_data.clear();
                                list_data.addAll(result.getAppointlist());
                                // The adapter is given the same list instance for first pages and
                                // for later pages, and setData is called again after new items
                                // are appended to it.
                                adapter.setData(list_data);
                            } else {
                                list_data.addAll(result.getAppointlist());
                                adapter.setData(list_data);
                            }
                        }
                    }

                    @Override
                    public void onNetError() {
                        // Network errors only end the refresh indicator; the list keeps its items
                        // and no message is shown.
                        opsNoData();
                    }

                    @Override
                    public void onError(String code, String message) {
                        // Server-reported errors are handled the same way as network errors, with
                        // no message shown.
                        opsNoData();
                    }
                });

            }


            @Override
            public void onFailure(Call<LiveNoticeResult> call, Throwable t) {
                // A transport failure takes the same path as the handler's error callbacks.
                opsNoData();
            }
        });
    }

    /**
     * Shared by every failure path, so it guards with isRefreshing like onSuccess does.
     */
    private void opsNoData() {
        if (listView.isRefreshing())
            listView.onRefreshComplete();
    }
}
