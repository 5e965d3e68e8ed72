/*
 * Shows a paged, pull-to-refresh list of topics loaded from a server, lets the user open a topic,
 * and lets them join one, which returns it to the calling activity. onCreate binds the views,
 * builds the adapter, registers the listeners and loads page 1. The refresh layout's callbacks
 * reset or advance the shared page counter and then call loadData; its response either replaces
 * the adapter data or appends to it. A failed load rolls page back, so the next load-more asks for
 * the same page again. Joining posts the user id and topic id; on success the item goes back to
 * the caller with RESULT_OK.
 */
package com.zenbefen.android.hz24.activity.paike.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.live.param.GetLiveInfoParam;
import com.zenbefen.android.hz24.activity.paike.adapter.TopicAdapter;
import com.zenbefen.android.hz24.activity.paike.param.JoinTopicParam;
import com.zenbefen.android.hz24.activity.paike.result.TopicListResult;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.zenbefen.android.hz24.view.decoration.RecyclerViewItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MoreTopicActivity extends BaseActivity {
    @Bind(R.id.tv_left_text)
    TextView            tvLeftText;
    @Bind(R.id.tv_center_text)
    TextView            tvCenterText;
    @Bind(R.id.iv_share)
    ImageView           ivShare;
    @Bind(R.id.li_contain)
    LinearLayout        liContain;
    @Bind(R.id.v_line)
    View                vLine;
    @Bind(R.id.bar)
    LinearLayout        bar;
    @Bind(R.id.rv_data)
    RecyclerView        rvData;
    @Bind(R.id.smart)
    SmartRefreshLayout  smart;
    /**
     * This is a 1-based page index shared by loadData and the listeners. It is raised before a
     * load-more request is sent and lowered again if that request fails, so it never drops below
     * 1.
     */
    private int page = 1;
    private TopicAdapter      adapter;
    private MyLoadingDialog   myLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_topic);
        ButterKnife.bind(this);
        // The adapter starts with an empty list and must exist before addListener runs, because
        // addListener registers click listeners on it.
        adapter = new TopicAdapter(new ArrayList<>());
        rvData.setLayoutManager(new LinearLayoutManager(this));
        // This adds a 30-unit transparent gap between rows, and also above the first row and below
        // the last.
        rvData.addItemDecoration(new RecyclerViewItemDecoration.Builder(this)
                .thickness(30)
                .color(Color.TRANSPARENT)
                .firstLineVisible(true)
                .lastLineVisible(true)
                .create());
        rvData.setAdapter(adapter);
        // Listeners are registered before the first load, so a pull or load-more gesture during
        // the initial request already updates page.
        addListener();
        loadData();
    }

    private void addListener() {
        tvLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A refresh sets page to 1, so the response replaces the list. A load-more advances page:
        // after page 2 has loaded, it requests page 3, and a failure there sets page back to 2.
        smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                loadData();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the child view with id join triggers a join. Clicks on other child views
                // are ignored.
                if (view.getId() == R.id.join) {
                    joinTopic(position);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter item is cast to Parcelable to fit in the extra, so the topic bean
                // type must implement Parcelable or this click throws.
                startActivity(new Intent(MoreTopicActivity.this, TopicPaiKeActivity.class)
                        .putExtra("topicBean", (Parcelable) MoreTopicActivity.this.adapter.getItem(position)));
            }
        });
    }

    @Override
    protected void setBaiduTitle() {
        // Stores the screen title in the baiduTitle field inherited from BaseActivity.
        baiduTitle = "更多话题";
    }

    /**
     * Retrofit service for the two form-encoded POST endpoints. Each sends the fields of a map
     * built by CommonUtils.getPostMap.
     */
    private interface Topic {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/blog/topicList")
        Call<TopicListResult> topicList(@FieldMap Map<String, Object> map);

        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/blog/joinTopic")
        Call<BaseResult> joinTopic(@FieldMap Map<String, Object> map);
    }


    private void loadData() {
        GetLiveInfoParam infoParam = new GetLiveInfoParam();
        // An empty user id is sent as "0".
        infoParam.setUserId(TextUtils.isEmpty(AppApplication.mUserInfo.getUserid()) ? "0" : AppApplication.mUserInfo.getUserid());
        infoParam.setPage(page);
        // A new Retrofit instance and service proxy are built for every request.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://topic-server.example/");
        Topic topic = retrofit.create(Topic.class);
        Call<TopicListResult> resultCall = topic.topicList(CommonUtils.getPostMap(infoParam));
        resultCall.enqueue(new Callback<TopicListResult>() {
            @Override
            public void onResponse(Call<TopicListResult> call, Response<TopicListResult> response) {
                // If unbind has already nulled the views, the response is dropped without touching
                // the list or page.
                if (smart == null) {
                    return;
                }
                // Both indicators are stopped, because the layout gives no sign of which gesture
                // started this request.
                smart.finishRefresh();
                smart.finishLoadMore();
                OkhttpResultHandler.Handle(MoreTopicActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<TopicListResult>() {
                    @Override
                    public void onSuccess(TopicListResult result) {
                        // When the result or its list is null, nothing changes, including the
                        // load-more flag.
                        if (result != null && result.getTopicList() != null) {
                            // Page 1 replaces the list; any later page is appended below the
                            // existing rows.
                            if (page == 1) {
                                adapter.getData().clear();
                                adapter.setNewData(result.getTopicList());
                            } else {
                                adapter.addData(result.getTopicList());
                            }
                            // Load-more stays enabled only when hasMore equals 1; any other value
                            // disables it.
                            smart.setEnableLoadMore(result.getHasMore() == 1);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // A server-reported error rolls back the page that load-more advanced. A
                        // refresh stays at 1.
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
            public void onFailure(Call<TopicListResult> call, Throwable t) {
                // The toast and the page rollback happen before the null check, so both take
                // effect even after the views are cleared.
                Toast.makeText(MoreTopicActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                if (page > 1) {
                    page--;
                }
                if (smart == null) {
                    return;
                }
                smart.finishRefresh();
                smart.finishLoadMore();
            }
        });
    }

    private void joinTopic(final int position) {
        // The dialog is shown only if it exists and is not already visible.
        if(myLoadingDialog != null && !myLoadingDialog.isShowing()){
            myLoadingDialog.show();
        }
        JoinTopicParam infoParam = new JoinTopicParam();
        infoParam.setUserId(TextUtils.isEmpty(AppApplication.mUserInfo.getUserid()) ? "0" : AppApplication.mUserInfo.getUserid());
        // The topic id is taken from the tapped item and sent as a string.
        infoParam.setTopicId(adapter.getItem(position).getId() + "");
        Retrofit retrofit = CommonUtils.buildRetrofit("https://topic-server.example/");
        Topic topic = retrofit.create(Topic.class);
        Call<BaseResult> resultCall = topic.joinTopic(CommonUtils.getPostMap(infoParam));
        resultCall.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                if(myLoadingDialog != null && myLoadingDialog.isShowing()){
                    myLoadingDialog.dismiss();
                }
                OkhttpResultHandler.Handle(MoreTopicActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // return the joined topic to the caller
                        Intent data=new Intent();
                        // The tapped item is returned to the caller under the "data" extra.
                        data.putExtra("data",(Parcelable) adapter.getItem(position));
                        // Finishing right after setResult delivers the item to the caller's result
                        // handling.
                        setResult(RESULT_OK,data);
                        finish();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // A transport failure only dismisses the dialog and shows a toast. The activity
                // stays open, so the user can tap join again.
                if(myLoadingDialog != null && myLoadingDialog.isShowing()){
                    myLoadingDialog.dismiss();
                }
                Toast.makeText(MoreTopicActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
