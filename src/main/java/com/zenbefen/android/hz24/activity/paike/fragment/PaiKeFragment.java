/*
 * Shows a refreshable, paged feed of posts under a header that features topics, with an entry to
 * publish a post and a like toggle on each item. onInitView binds the views, builds the adapter
 * with the header attached, and starts both the topic request and the first-page request. After
 * that the refresh layout drives refresh, which resets page to 1, and load-more, which advances
 * page. All three Retrofit calls go through the BlogData interface, and their callbacks can arrive
 * after the view is unbound, so they check smart for null before touching the UI.
 */
package com.zenbefen.android.hz24.activity.paike.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.live.param.GetLiveInfoParam;
import com.zenbefen.android.hz24.activity.paike.activity.PaiKeDetailActivity;
import com.zenbefen.android.hz24.activity.paike.activity.PaiKePublishActivity;
import com.zenbefen.android.hz24.activity.paike.activity.TopicPaiKeActivity;
import com.zenbefen.android.hz24.activity.paike.adapter.HomePaikeAdapter;
import com.zenbefen.android.hz24.activity.paike.adapter.HomePaikeHeaderTopicAdapter;
import com.zenbefen.android.hz24.activity.paike.bean.TopicBean;
import com.zenbefen.android.hz24.activity.paike.param.BlogListParam;
import com.zenbefen.android.hz24.activity.paike.param.DeleteBlogParam;
import com.zenbefen.android.hz24.activity.paike.result.MyBlogResult;
import com.zenbefen.android.hz24.activity.paike.result.TopicListResult;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.SharePreferenceUtil;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.zenbefen.android.hz24.view.decoration.RecyclerViewItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class PaiKeFragment extends BaseFragment {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.submit_o)
    TextView submitO;
    @Bind(R.id.rv_data)
    RecyclerView rvData;
    @Bind(R.id.smart)
    SmartRefreshLayout smart;
    @Bind(R.id.my_status_bar)
    View mStatusBar;
    /**
     * Positions passed by its click listeners are data indices that do not count the header, so
     * row-view lookups add getHeaderLayoutCount().
     */
    private HomePaikeAdapter adapter;
    private HeaderViewHolder headerView;
    /**
     * Kept after inflation so getTopicList can attach it again after an empty topic result has
     * removed it.
     */
    private View header;
    private AnimationDrawable animationDrawable;
    /**
     * 1-based feed page that was requested last; when it is 1 a successful result replaces the
     * list, and any higher value appends to it.
     */
    private int page = 1;
    private MyLoadingDialog myLoadingDialog;
    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_paike, container, false);
        ButterKnife.bind(this, view);
        initView();
        addListener();
        return view;
    }

    private void initView() {
        // From Lollipop on, the status-bar placeholder is shown, tinted transparent from
        // Marshmallow and with a fixed colour before that; below Lollipop it is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mStatusBar.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setBackGroundColor(mStatusBar, R.color.transparent);
            } else {
                setBackGroundColor(mStatusBar, R.color.sb_color);
            }
        } else {
            mStatusBar.setVisibility(View.GONE);
        }
        adapter = new HomePaikeAdapter(new ArrayList<>());
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The header is attached before any topics arrive; getTopicList later fills it, or removes
        // it when the server returns no topics.
        header = View.inflate(getActivity(), R.layout.header_home_paike, null);
        headerView = new HeaderViewHolder(getActivity(), header);
        adapter.setHeaderView(header);
        // Keeps the header shown together with the adapter's empty view when there are no posts.
        adapter.setHeaderAndEmpty(true);
        // Binding the adapter to rvData is what lets addBlogLike find row views later with
        // getViewByPosition.
        adapter.bindToRecyclerView(rvData);
        // Both requests run in parallel, and each callback finishes the refresh indicator on its
        // own.
        getTopicList();
        loadData();
    }

    private void addListener() {
        smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Page is raised before the request is sent and is lowered again if it fails, so
                // the next load-more asks for the same page.
                page++;
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getTopicList();
                page = 1;
                loadData();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Only taps on the like area are handled here. A user who is not logged in is sent
                // to the login screen and no like request is made.
                if (id == R.id.ll_zan) {
                    if (CommonUtils.checkLogin(getActivity())) {
                        addBlogLike(position);
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is a data index, so getItem returns the tapped post directly; its id
                // goes to the detail screen under the extra key blogId.
                startActivity(new Intent(getActivity(), PaiKeDetailActivity.class).putExtra("blogId", PaiKeFragment.this.adapter.getItem(position).getId()));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, and requests still in flight see smart as null and
        // stop.
        ButterKnife.unbind(this);
    }


    /**
     * Requests the current page of posts for the logged-in user; an empty user id is sent as "0".
     */
    private void loadData() {
        BlogListParam param = new BlogListParam();
        param.setUserId(TextUtils.isEmpty(AppApplication.mUserInfo.getUserid()) ? "0" : AppApplication.mUserInfo.getUserid());
        param.setPage(page);
        CommonUtils.buildRetrofit("https://api.example/").create(BlogData.class).getBlogList(CommonUtils.getPostMap(param)).enqueue(new Callback<MyBlogResult>() {
            @Override
            public void onResponse(Call<MyBlogResult> call, Response<MyBlogResult> response) {
                // A response that arrives after unbind is dropped here, before any list or page
                // handling.
                if (smart == null) {
                    return;
                }
                // Both finish calls run whichever gesture started the request, so both a refresh
                // spinner and a load-more spinner stop.
                smart.finishRefresh();
                smart.finishLoadMore();
                OkhttpResultHandler.Handle(getActivity(), response.body(), new OkhttpResultHandler.OnHandleListener<MyBlogResult>() {
                    @Override
                    public void onSuccess(MyBlogResult result) {
                        if (result != null) {
                            if (result.getBlogList() != null) {
                                // Page 1 replaces the list, on first load or on refresh. Any later
                                // page appends; for example, after two load-mores page is 3 and
                                // its posts go after those of pages 1 and 2.
                                if (page == 1) {
                                    adapter.getData().clear();
                                    adapter.setNewData(result.getBlogList());
                                } else {
                                    adapter.addData(result.getBlogList());
                                }
                            }
                            // A hasMore of 1 keeps load-more enabled. Any other value turns it off
                            // until a later result enables it again.
                            smart.setEnableLoadMore(result.getHasMore() == 1);
                        }

                    }

                    @Override
                    public void onError(String message, String url) {
                        // Undoes the increment from onLoadMore. For example, if page 3 fails, page
                        // goes back to 2 and the next load-more asks for page 3 again; page never
                        // drops below 1.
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
                // The rollback comes before the null check, so page is corrected even when the
                // view is already gone.
                if (page > 1) {
                    page--;
                }
                if (smart == null) {
                    return;
                }
                Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
                smart.finishRefresh();
                smart.finishLoadMore();
            }
        });
    }

    /**
     * Retrofit interface for the three form-encoded POST endpoints; each method takes the field
     * map that CommonUtils.getPostMap builds from a param object.
     */
    private interface BlogData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/blog/blogList")
        Call<MyBlogResult> getBlogList(@FieldMap Map<String, Object> param);

        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/blog/addBlogLike")
        Call<BaseResult> addBlogLike(@FieldMap Map<String, Object> param);

        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/blog/topicList")
        Call<TopicListResult> topicList(@FieldMap Map<String, Object> param);
    }

    @OnClick({R.id.iv_back, R.id.submit_o})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                break;
            case R.id.submit_o:
                // Publishing requires login. While the stored has-paike flag equals "1", an
                // earlier upload is treated as still in progress: a toast is shown and the publish
                // screen does not open.
                if (CommonUtils.checkLogin(getActivity())) {
                    if (SharePreferenceUtil.getHasPaike(getContext()).equals("1")) {
                        Toast.makeText(getContext(), "有拍客内容正在上传，请稍候", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Records a Baidu Mobile Stats event before the publish screen opens.
                        StatService.onEvent(getContext(),"fabu", "拍客-点击发布",1);
                        startActivity(new Intent(getActivity(), PaiKePublishActivity.class));
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
        }
    }

    /**
     * Toggles the like on the post at data index position. The same endpoint is called for both
     * like and unlike; once it succeeds, the item's isLike, its count and its row view are flipped
     * based on isLike's value before the call.
     */
    private void addBlogLike(final int position) {
        if (myLoadingDialog != null) {
            if (!myLoadingDialog.isShowing()) {
                myLoadingDialog.show();
            }
        }
        DeleteBlogParam param = new DeleteBlogParam();
        param.setUserId(TextUtils.isEmpty(AppApplication.mUserInfo.getUserid()) ? "0" : AppApplication.mUserInfo.getUserid());
        // The post id is sent as a string.
        param.setBlogId(adapter.getItem(position).getId() + "");
        CommonUtils.buildRetrofit("https://api.example/").create(BlogData.class).addBlogLike(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                if (myLoadingDialog != null && myLoadingDialog.isShowing()) {
                    myLoadingDialog.dismiss();
                }
                OkhttpResultHandler.Handle(getActivity(), response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                        // An isLike of 0 means the post is not liked yet, so it is marked liked
                        // and the count goes up by one (12 becomes 13). Otherwise it is marked
                        // unliked and the count goes down by one.
                        if (adapter.getItem(position).getIsLike() == 0) {
                            adapter.getItem(position).setIsLike(1);
                            adapter.getItem(position).setLikeCount(adapter.getItem(position).getLikeCount() + 1);
                            // getViewByPosition takes an adapter position, so the header count is
                            // added to the data index. When the row is not laid out it returns
                            // null, and only the item data is updated.
                            final TextView textView = (TextView) adapter.getViewByPosition(position + adapter.getHeaderLayoutCount(), R.id.tv_zan_num);
                            final ImageView imageView = (ImageView) adapter.getViewByPosition(position + adapter.getHeaderLayoutCount(), R.id.iv_zan);
                            if (textView == null || imageView == null) {
                                return;
                            }
                            imageView.setImageResource(R.drawable.zan_show_35);
                            // The cast requires zan_show_35 to be an animation-list drawable;
                            // start() plays its frames.
                            animationDrawable = (AnimationDrawable) imageView.getDrawable();
                            animationDrawable.start();
                            textView.setText(adapter.getItem(position).getLikeCount() + "");
                            // switch to the static liked icon after the animation has played
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setImageResource(R.drawable.report_zan);
                                    imageView.setSelected(true);
                                }
                            }, 200);
                        } else {
                            adapter.getItem(position).setIsLike(0);
                            adapter.getItem(position).setLikeCount(adapter.getItem(position).getLikeCount() - 1);
                            TextView textView = (TextView) adapter.getViewByPosition(position + adapter.getHeaderLayoutCount(), R.id.tv_zan_num);
                            ImageView imageView = (ImageView) adapter.getViewByPosition(position + adapter.getHeaderLayoutCount(), R.id.iv_zan);
                            if (textView == null || imageView == null) {
                                return;
                            }
                            // Unliking goes straight to the static icon with selected cleared,
                            // without any animation.
                            imageView.setImageResource(R.drawable.report_zan);
                            imageView.setSelected(false);
                            textView.setText(adapter.getItem(position).getLikeCount() + "");
                        }
                    }

                    @Override
                    public void onError(String message, String url) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                if (myLoadingDialog != null && myLoadingDialog.isShowing()) {
                    myLoadingDialog.dismiss();
                }
                Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds the header's featured topic (image and title) and a horizontal row of the other
     * topics. context is used for image loading and for starting topic screens.
     */
    static class HeaderViewHolder {
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.rv_topics)
        RecyclerView rvTopics;
        @Bind(R.id.container)
        LinearLayout container;
        private HomePaikeHeaderTopicAdapter adapter;
        private Context context;

        HeaderViewHolder(Context context, View view) {
            ButterKnife.bind(this, view);
            this.context = context;
            adapter = new HomePaikeHeaderTopicAdapter(new ArrayList<>());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvTopics.setLayoutManager(linearLayoutManager);
            // Transparent 15dp dividers, including one before the first item and one after the
            // last, space the topic cards apart.
            rvTopics.addItemDecoration(new RecyclerViewItemDecoration.Builder(context)
                    .thickness(DensityUtils.dp2px(context, 15)).color(Color.TRANSPARENT).firstLineVisible(true).lastLineVisible(true).create());
            rvTopics.setAdapter(adapter);
        }

        /**
         * The first topic fills the large image and the title, and topics from index 1 on go to
         * the horizontal row, which is hidden when there is only one topic. For example, 4 topics
         * give 1 featured topic and 3 in the row. An empty list only hides the row and leaves the
         * previous image, title and listeners in place.
         */
        public void setData(final List<TopicBean> topicBeans) {
            if (topicBeans.size() > 0) {
                Glide.with(context).load(topicBeans.get(0).getThumbPicUrl()).into(image);
                title.setText(topicBeans.get(0).getName());
                if (topicBeans.size() > 1) {
                    rvTopics.setVisibility(View.VISIBLE);
                    adapter.setNewData(topicBeans.subList(1, topicBeans.size()));
                } else {
                    rvTopics.setVisibility(View.GONE);
                }
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService.onEvent(context,"remenhuati", "拍客-点击热门话题",1);
                        // The cast requires TopicBean to be Parcelable for the intent extra.
                        context.startActivity(new Intent(context, TopicPaiKeActivity.class).putExtra("topicBean", (Parcelable) topicBeans.get(0)));
                    }
                });
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        StatService.onEvent(context,"remenhuati", "拍客-点击热门话题",1);
                        // Reads from the header's own topic adapter, where position 0 is the
                        // second topic in the server list.
                        context.startActivity(new Intent(context, TopicPaiKeActivity.class).putExtra("topicBean", (Parcelable) HeaderViewHolder.this.adapter.getItem(position)));
                    }
                });
            } else {
                rvTopics.setVisibility(View.GONE);
            }
        }

        /**
         * Changes only the container's visibility; the header itself stays attached to the feed.
         */
        public void setGone(boolean gone) {
            if (gone) {
                container.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches the header topics with the same user-id fallback that loadData uses. A non-empty
     * list attaches the header if needed and fills it; an empty or missing list removes the header
     * from the feed.
     */
    private void getTopicList() {
        GetLiveInfoParam param = new GetLiveInfoParam();
        param.setUserId(TextUtils.isEmpty(AppApplication.mUserInfo.getUserid()) ? "0" : AppApplication.mUserInfo.getUserid());
        CommonUtils.buildRetrofit("https://api.example/").create(BlogData.class).topicList(CommonUtils.getPostMap(param)).enqueue(new Callback<TopicListResult>() {
            @Override
            public void onResponse(Call<TopicListResult> call, Response<TopicListResult> response) {
                if (smart == null) {
                    return;
                }
                // Whichever of the two parallel requests returns first stops the refresh and
                // load-more spinners.
                smart.finishRefresh();
                smart.finishLoadMore();
                OkhttpResultHandler.Handle(getActivity(), response.body(), new OkhttpResultHandler.OnHandleListener<TopicListResult>() {
                    @Override
                    public void onSuccess(TopicListResult result) {
                        if (result != null && result.getTopicList() != null && result.getTopicList().size() > 0) {
                            // A header count of 0 means an earlier empty result removed the
                            // header, so the kept view is attached again before it is filled.
                            if (adapter.getHeaderLayoutCount() == 0) {
                                adapter.setHeaderView(header);
                            }
                            headerView.setData(result.getTopicList());
                        } else {
                            adapter.removeAllHeaderView();
                        }
                    }

                    @Override
                    public void onError(String message, String url) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });

            }

            @Override
            public void onFailure(Call<TopicListResult> call, Throwable t) {
                // As in onResponse, a failure that arrives after unbind shows nothing.
                if (smart == null) {
                    return;
                }
                Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
                smart.finishRefresh();
                smart.finishLoadMore();
            }
        });
    }
}
