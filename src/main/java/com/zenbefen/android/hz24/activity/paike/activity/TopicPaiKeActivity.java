/*
 * Shows one topic above a paged list of its posts. Pull-to-refresh reloads the list and load-more
 * extends it. The topic arrives in the intent either as a parcelled bean or only as an id.
 * getTopicDetail then fetches the full bean, stores it in topicBean and redraws the header, while
 * loadData fetches pages of posts using the shared page counter. Tapping a post's like area
 * toggles the like on the server and in the visible row, and the join button registers the user
 * with the topic before the publish screen opens. All requests go through the private Retrofit
 * interface, and their callbacks may arrive after the screen has been destroyed.
 */
package com.zenbefen.android.hz24.activity.paike.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.Share2Activity;
import com.zenbefen.android.hz24.activity.paike.adapter.HomePaikeAdapter;
import com.zenbefen.android.hz24.activity.paike.bean.TopicBean;
import com.zenbefen.android.hz24.activity.paike.param.BlogListParam;
import com.zenbefen.android.hz24.activity.paike.param.DeleteBlogParam;
import com.zenbefen.android.hz24.activity.paike.param.JoinTopicParam;
import com.zenbefen.android.hz24.activity.paike.result.MyBlogResult;
import com.zenbefen.android.hz24.activity.paike.result.TopicDetailResult;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.SharePreferenceUtil;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class TopicPaiKeActivity extends BaseActivity {

    @Bind(R.id.tv_left_text)
    TextView tvLeftText;
    @Bind(R.id.tv_center_text)
    TextView tvCenterText;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    @Bind(R.id.li_contain)
    LinearLayout liContain;
    @Bind(R.id.v_line)
    View vLine;
    @Bind(R.id.bar)
    LinearLayout bar;
    @Bind(R.id.rv_data)
    RecyclerView rvData;
    @Bind(R.id.tv_join)
    TextView tvJoin;
    @Bind(R.id.smart)
    SmartRefreshLayout smart;
    private HomePaikeAdapter adapter;
    private HeaderViewHolder headerView;
    /**
     * 1-based page last requested. Refresh resets it to 1 and load-more raises it. For example,
     * after pages 1 and 2 have loaded, a failed request for page 3 sets it back to 2, so the next
     * load-more asks for page 3 again.
     */
    private int page = 1;
    /**
     * Taken from the bean when one is passed, otherwise from the "topicId" extra, and 0 when
     * neither exists. The list, detail and join requests identify the topic by this value alone.
     */
    private long topicId;
    /**
     * May stay null until the detail request succeeds. While it is null, share does nothing and
     * join sends only the id.
     */
    private TopicBean topicBean;
    private MyLoadingDialog myLoadingDialog;
    private AnimationDrawable animationDrawable;

    /**
     * Views must be bound before smart or rvData are touched, and the intent must be read before
     * the header holder is built, because the holder receives topicBean. Load-more starts disabled
     * until a page response reports more posts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_paike);
        ButterKnife.bind(this);
        getIntentData();
        smart.setEnableLoadMore(false);
        adapter = new HomePaikeAdapter(new ArrayList<>());
        rvData.setLayoutManager(new LinearLayoutManager(this));
        // The header is inflated without a parent and handed to the adapter, which shows it as the
        // first row of the list.
        View headView = View.inflate(this, R.layout.header_topic_detail, null);
        headerView = new HeaderViewHolder(this, headView, topicBean);
        headerView.setData(topicBean);
        adapter.setJumpToic(false);
        adapter.setHeaderView(headView);
        // With this flag the header stays visible above the empty view when the topic has no
        // posts.
        adapter.setHeaderAndEmpty(true);
        adapter.setFooterView(View.inflate(this, R.layout.footer_blank_100, null));
        adapter.bindToRecyclerView(rvData);
        addListener();
        // The detail request and the first page request run in parallel, and both call
        // finishRefresh, so the refresh indicator stops at whichever answers first.
        getTopicDetail();
        loadData();
    }

    /**
     * Preferring the parcelled bean lets the header be drawn before the network answers; with only
     * an id, the header stays blank until getTopicDetail succeeds.
     */
    private void getIntentData() {
        topicBean = getIntent().getParcelableExtra("topicBean");
        if (topicBean != null) {
            topicId = topicBean.getId();
        } else {
            topicId = getIntent().getLongExtra("topicId", 0);
        }

    }

    private void addListener() {
        smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting page to 1 before loadData makes the response replace the list rather
                // than being appended to it.
                getTopicDetail();
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request; a failed load-more lowers it again.
                page ++;
                loadData();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Only the like area of a post is handled here; a user who is not logged in is
                    // sent to the login screen instead.
                    case R.id.ll_zan:
                        if(CommonUtils.checkLogin(TopicPaiKeActivity.this)){
                            addBlogLike(position);
                        }else{
                            startActivity(new Intent(TopicPaiKeActivity.this, LoginActivity.class));
                        }
                        break;

                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the activity's typed adapter field rather than the raw adapter parameter,
                // so getItem returns a post whose id can be passed on as "blogId".
                startActivity(new Intent(TopicPaiKeActivity.this,PaiKeDetailActivity.class).putExtra("blogId",TopicPaiKeActivity.this.adapter.getItem(position).getId()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unbinding before super nulls the bound views, so a network callback arriving afterwards
        // finds smart null and returns early.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "话题拍客列表";
    }

    @OnClick({R.id.tv_left_text, R.id.iv_share,R.id.tv_join})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_text:
                onBackPressed();
                break;
            case R.id.iv_share:
                // Sharing needs the full bean for its URL, name, description and picture, so a tap
                // before either the intent bean or the detail response exists does nothing.
                if(topicBean != null){
                    // Stores the topic id as text (42 becomes "42") and share type 2 in static
                    // AppApplication fields before the share screen starts.
                    AppApplication.contentID = topicId + "";
                    AppApplication.shareType = 2;
                    Intent sharePic = new Intent(this, Share2Activity.class);
                    sharePic.putExtra("shareinfo", topicBean.getTopicShareUrl());
                    // An empty name or description falls back to a fixed text and an empty picture
                    // URL becomes an empty string, so none of these three extras is null.
                    sharePic.putExtra("sharetitle", TextUtils.isEmpty(topicBean.getName()) ? "杭州之家" : topicBean.getName());
                    sharePic.putExtra("shareContent", TextUtils.isEmpty(topicBean.getDescription()) ? "拍客" : topicBean.getDescription());
                    sharePic.putExtra("sharepic", !TextUtils.isEmpty(topicBean.getThumbPicUrl()) ? topicBean.getThumbPicUrl() : "");
                    sharePic.putExtra("sharefrom", "Blog");
                    this.startActivity(sharePic);
                }
                break;
            case R.id.tv_join:
                // Joining requires login, and the statistics event is recorded before the join
                // request is sent.
                if(CommonUtils.checkLogin(this)){
                    StatService.onEvent(this, "lijicanyu", "拍客-热门话题-点击立即参与", 1);
                    joinTopic();
                }else{
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
        }
    }

    /**
     * Registers the current user with the topic. When the server accepts, it opens the publish
     * screen, unless a shared preference marks a post as already uploading.
     */
    private void joinTopic() {
        if(myLoadingDialog != null && !myLoadingDialog.isShowing()){
            myLoadingDialog.show();
        }
        JoinTopicParam param = new JoinTopicParam();
        // An empty user id is sent as "0"; all four requests in this class apply the same rule.
        param.setUserId(TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())?"0":AppApplication.mUserInfo.getUserid());
        // Uses topicId, which is known even before the topic detail has loaded.
        param.setTopicId(""+topicId);
        // Each request builds a new Retrofit client for the same base URL, and
        // CommonUtils.getPostMap turns the param object into the form field map.
        CommonUtils.buildRetrofit("https://api.example/").create(BlogData.class).joinTopic(CommonUtils.getPostMap(param))
                .enqueue(new retrofit2.Callback<BaseResult>() {

                    @Override
                    public void onResponse(Call<BaseResult> call,  Response<BaseResult> response) {
                        if(myLoadingDialog != null && myLoadingDialog.isShowing()){
                            myLoadingDialog.dismiss();
                        }

                        // OkhttpResultHandler uses the response body to choose whether onSuccess,
                        // onError or onNetError runs; the two error branches here leave the screen
                        // unchanged.
                        OkhttpResultHandler.Handle(TopicPaiKeActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult baseResult) {
                                // A stored value of "1" from getHasPaike shows a toast instead of
                                // opening the publish screen.
                                if(SharePreferenceUtil.getHasPaike(TopicPaiKeActivity.this).equals("1")){
                                    Toast.makeText(TopicPaiKeActivity.this,"有拍客内容正在上传，请稍候",Toast.LENGTH_SHORT).show();
                                }else{
                                    // Before the detail has loaded the topic goes by its id,
                                    // and the publish screen loads it.
                                    if(topicBean != null){
                                        startActivity(new Intent(TopicPaiKeActivity.this, PaiKePublishActivity.class).putExtra("topic",topicBean));
                                    }else{
                                        startActivity(new Intent(TopicPaiKeActivity.this, PaiKePublishActivity.class).putExtra("topic",""+topicId));
                                    }
                                }

                            }

                            @Override
                            public void onError(String errorCode, String message) {
                            }

                            @Override
                            public void onNetError() {
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<BaseResult> call, Throwable t) {
                        if(myLoadingDialog != null && myLoadingDialog.isShowing()){
                            myLoadingDialog.dismiss();
                        }
                        Toast.makeText(TopicPaiKeActivity.this,"数据获取失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fetches the current page of posts for the topic. Page 1 replaces the list, later pages are
     * appended, and each response decides whether load-more stays enabled.
     */
    private void loadData() {
        BlogListParam param = new BlogListParam();
        param.setUserId(TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())?"0":AppApplication.mUserInfo.getUserid());
        param.setPage(page);
        param.setTopicId(topicId);
        CommonUtils.buildRetrofit("https://api.example/").create(BlogData.class).getBlogList(CommonUtils.getPostMap(param))
                .enqueue(new retrofit2.Callback<MyBlogResult>() {

                    @Override
                    public void onResponse(Call<MyBlogResult> call,  Response<MyBlogResult> response) {
                        // smart is null once onDestroy has unbound the views, so a response
                        // arriving for a closed screen is dropped here.
                        if (smart == null) {
                            return;
                        }
                        // Both finish calls are made because this method serves the first load,
                        // refresh and load-more alike.
                        smart.finishRefresh();
                        smart.finishLoadMore();
                        OkhttpResultHandler.Handle(TopicPaiKeActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<MyBlogResult>() {
                            @Override
                            public void onSuccess(MyBlogResult myBlogResult) {
                                // The empty view is created only the first time a response has no
                                // posts; later empty responses find it already set and add
                                // nothing.
                                if((myBlogResult == null || myBlogResult.getBlogList() == null || myBlogResult.getBlogList().size() == 0) && adapter.getEmptyViewCount() == 0){
                                    View emptyView = View.inflate(TopicPaiKeActivity.this,R.layout.empty_view_topic,null);
                                    adapter.setEmptyView(emptyView);
                                }
                                if(myBlogResult != null && myBlogResult.getBlogList() != null){
                                    // On page 1 the old rows are discarded and replaced by the new
                                    // list; any higher page is appended to the rows already shown.
                                    if(page == 1){
                                        adapter.getData().clear();
                                        adapter.setNewData(myBlogResult.getBlogList());
                                    }else{
                                        adapter.addData(myBlogResult.getBlogList());
                                    }
                                    // Load-more stays on only while the server reports hasMore as
                                    // 1. For example, the last page returning 0 turns it off, and
                                    // the next refresh turns it back on if page 1 reports 1. A
                                    // missing list leaves the setting unchanged.
                                    smart.setEnableLoadMore(myBlogResult.getHasMore()==1);
                                }

                            }

                            @Override
                            public void onError(String errorCode, String message) {
                                // Failures undo the increment made by load-more. Page 1 is never
                                // lowered, so a failed refresh or first load still asks for page 1
                                // next time.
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
                    public void onFailure(Call<MyBlogResult> call, Throwable t) {
                        if (page > 1) {
                            page--;
                        }
                        Toast.makeText(TopicPaiKeActivity.this,"数据获取失败", Toast.LENGTH_SHORT).show();
                        if (smart == null) {
                            return;
                        }
                        smart.finishRefresh();
                        smart.finishLoadMore();

                    }
                });
    }
    /**
     * Sends the same fields as loadData, including the current page. A successful response
     * replaces topicBean and redraws the header, which also gives share the bean it needs when the
     * intent carried only an id.
     */
    private void getTopicDetail() {
        BlogListParam param = new BlogListParam();
        param.setUserId(TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())?"0":AppApplication.mUserInfo.getUserid());
        param.setPage(page);
        param.setTopicId(topicId);
        CommonUtils.buildRetrofit("https://api.example/").create(BlogData.class).topicDetail(CommonUtils.getPostMap(param))
                .enqueue(new retrofit2.Callback<TopicDetailResult>() {

                    @Override
                    public void onResponse(Call<TopicDetailResult> call,  Response<TopicDetailResult> response) {
                        if (smart == null) {
                            return;
                        }
                        smart.finishRefresh();
                        smart.finishLoadMore();
                        OkhttpResultHandler.Handle(TopicPaiKeActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<TopicDetailResult>() {
                            @Override
                            public void onSuccess(TopicDetailResult topicDetailResult) {

                                // A missing detail leaves the previous bean and header untouched.
                                if(topicDetailResult != null && topicDetailResult.getTopicDetail() != null ) {
                                    topicBean = topicDetailResult.getTopicDetail();
                                    headerView.setData(topicDetailResult.getTopicDetail());
                                }

                            }

                            @Override
                            public void onError(String errorCode, String message) {
                            }

                            @Override
                            public void onNetError() {
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<TopicDetailResult> call, Throwable t) {
                        Toast.makeText(TopicPaiKeActivity.this,"数据获取失败", Toast.LENGTH_SHORT).show();
                        if (smart == null) {
                            return;
                        }
                        smart.finishRefresh();
                        smart.finishLoadMore();
                        
                    }
                });
    }

    /**
     * Toggles the like on one post. The server is called first, and only on success is the post's
     * isLike flipped and its count changed by one in the adapter data, after which the visible row
     * is updated.
     */
    private void addBlogLike(final int position) {
        if(myLoadingDialog != null && !myLoadingDialog.isShowing()){
            myLoadingDialog.show();
        }
        DeleteBlogParam param = new DeleteBlogParam();
        param.setUserId(TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())?"0":AppApplication.mUserInfo.getUserid());
        param.setBlogId(""+adapter.getItem(position).getId());
        CommonUtils.buildRetrofit("https://api.example/").create(BlogData.class).addBlogLike(CommonUtils.getPostMap(param))
                .enqueue(new retrofit2.Callback<BaseResult>() {

                    @Override
                    public void onResponse(Call<BaseResult> call,  Response<BaseResult> response) {
                        if(myLoadingDialog != null && myLoadingDialog.isShowing()){
                            myLoadingDialog.dismiss();
                        }
                        OkhttpResultHandler.Handle(TopicPaiKeActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult baseResult) {
                                Toast.makeText(TopicPaiKeActivity.this, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                                TextView numZan;
                                ImageView imgZan;

                                // view positions are shifted by one because of the header view
                                if (adapter.getItem(position).getIsLike() == 0) {
                                    adapter.getItem(position).setIsLike(1);
                                    adapter.getItem(position).setLikeCount(adapter.getItem(position).getLikeCount() + 1);
                                    numZan = (TextView) adapter.getViewByPosition(position + 1, R.id.tv_zan_num);
                                    imgZan = (ImageView) adapter.getViewByPosition(position + 1, R.id.iv_zan);
                                    // getViewByPosition gives null when the row is not on screen;
                                    // the data change above is kept and only the row's views are
                                    // left alone.
                                    if (numZan == null || imgZan == null) {
                                        return;
                                    }
                                    imgZan.setImageResource(R.drawable.zan_show_35);
                                    animationDrawable = (AnimationDrawable) imgZan.getDrawable();
                                    animationDrawable.start();
                                    numZan.setText("" + adapter.getItem(position).getLikeCount());
                                    // After 200 ms the animation is replaced by the static icon in
                                    // its selected state.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            imgZan.setImageResource(R.drawable.report_zan);
                                            imgZan.setSelected(true);
                                        }
                                    }, 200);
                                } else {
                                    adapter.getItem(position).setIsLike(0);
                                    adapter.getItem(position).setLikeCount(adapter.getItem(position).getLikeCount() - 1);
                                    numZan = (TextView) adapter.getViewByPosition(position + 1, R.id.tv_zan_num);
                                    imgZan = (ImageView) adapter.getViewByPosition(position + 1, R.id.iv_zan);
                                    if (numZan == null || imgZan == null) {
                                        return;
                                    }
                                    // Unliking skips the animation and puts the static icon back
                                    // in its unselected state.
                                    imgZan.setImageResource(R.drawable.report_zan);
                                    imgZan.setSelected(false);
                                    numZan.setText("" + adapter.getItem(position).getLikeCount());
                                }

                            }

                            @Override
                            public void onError(String errorCode, String message) {
                            }

                            @Override
                            public void onNetError() {
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<BaseResult> call, Throwable t) {
                        if(myLoadingDialog != null && myLoadingDialog.isShowing()){
                            myLoadingDialog.dismiss();
                        }
                        Toast.makeText(TopicPaiKeActivity.this,"数据获取失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }



    /**
     * Retrofit interface for four endpoints. Each is a form-encoded POST whose fields come from a
     * param object's map and whose path is resolved against the base URL given to buildRetrofit.
     */
    private interface BlogData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/blog/blogList")
        Call<MyBlogResult> getBlogList(
                @FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/blog/topicDetail")
        Call<TopicDetailResult> topicDetail(
                @FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/blog/addBlogLike")
        Call<BaseResult> addBlogLike(@FieldMap Map<String, Object> params);


        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/blog/joinTopic")
        Call<BaseResult> joinTopic(@FieldMap Map<String, Object> params);
    }
    /**
     * Holds the header row's views and fills them from a topic bean. It is built once in onCreate
     * and refilled by setData when a detail response arrives.
     */
    static class HeaderViewHolder {
        private Context mContext;
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.topic)
        TextView topic;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.tv_join_num)
        TextView tvJoinNum;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.layout)
        ConstraintLayout layout;

        /**
         * The click listener is attached only when a bean is given here, and it keeps that bean.
         * With only an id in the intent, tapping the header does nothing, and a later setData does
         * not change which topic it opens.
         */
        HeaderViewHolder(Context context,View view,TopicBean topicBean) {
            ButterKnife.bind(this, view);
            mContext = context;
            if(topicBean == null){
                return;
            }
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only topics whose type is above 0 open the detail screen; for other topics
                    // the tap is ignored.
                    if(topicBean.getType() > 0){
                        mContext.startActivity(new Intent(mContext,TopicDetailActivity.class).putExtra("data",topicBean));
                    }
                }
            });
        }

        /**
         * A null bean leaves the views as they were; otherwise every header view is overwritten
         * from the bean.
         */
        public void setData(TopicBean topicBean) {
            if(topicBean == null){
                return;
            }
            Glide.with(mContext).load(topicBean.getThumbPicUrl()).into(image);
            topic.setText(topicBean.getName());
            content.setText(topicBean.getDescription());
           // A join count of 12, for example, gives "已有12人参与".
           tvJoinNum.setText("已有" +topicBean.getJoinCount()+"人参与");
            tvTime.setText(topicBean.getAddTime());

        }
    }
}
