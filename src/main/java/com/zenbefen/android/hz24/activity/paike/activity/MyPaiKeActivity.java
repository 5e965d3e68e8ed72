/*
 * Lists the signed-in user's posts in pages through one SmartRefreshLayout and a MyPaikeAdapter,
 * and sends delete or like requests for single rows. Refresh and load-more share the page field
 * and loadData: refresh resets it to 1 so the reply replaces the rows, load-more raises it so the
 * reply is appended, and a failed load steps it back. send takes the row's BlogBean before its
 * request and finds it again by identity after the reply, so rows that moved or vanished in
 * between are handled. Each request builds its own Retrofit client for the private MyBlog
 * interface.
 */
package com.zenbefen.android.hz24.activity.paike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.paike.adapter.MyPaikeAdapter;
import com.zenbefen.android.hz24.activity.paike.bean.BlogBean;
import com.zenbefen.android.hz24.activity.paike.param.BlogListParam;
import com.zenbefen.android.hz24.activity.paike.param.DeleteBlogParam;
import com.zenbefen.android.hz24.activity.paike.result.MyBlogResult;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The user's own 拍客 posts (opened from the Mine tab), paged, each with its review state: a row opens the post,
 * iv_del deletes it, ll_zan likes it, as on the 拍客 tab.
 */
public class MyPaiKeActivity extends BaseActivity {

    private SmartRefreshLayout smart;
    private MyPaikeAdapter adapter;
    /**
     * Page last requested; it stays at 1 or above, since every rollback is guarded by page > 1.
     */
    private int page = 1;

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "我的拍客";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_paike);
        findViewById(R.id.tv_left_text).setOnClickListener(v -> onBackPressed());
        smart = findViewById(R.id.smart);
        RecyclerView rvData = findViewById(R.id.rv_data);
        rvData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyPaikeAdapter(new ArrayList<>());
        // The adapter shows this view when the list is empty, for example after a first page with
        // no posts.
        adapter.setEmptyView(View.inflate(this, R.layout.empty_view_my_paike, null));
        adapter.bindToRecyclerView(rvData);
        // Load-more stays off until a reply says hasMore is 1, so a first page that is also the
        // last never offers it.
        smart.setEnableLoadMore(false);
        smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request because loadData reads the field; the failure paths
                // lower it again.
                page++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to 1 so onSuccess replaces the rows instead of appending them.
                page = 1;
                loadData();
            }
        });
        // The id travels as a long extra named blogId.
        adapter.setOnItemClickListener((a, view, position) -> startActivity(new Intent(this, PaiKeDetailActivity.class)
                .putExtra("blogId", adapter.getItem(position).getId())));
        adapter.setOnItemChildClickListener((a, view, position) -> {
            if (view.getId() == R.id.iv_del) {
                send(MyBlog.DELETE, position);
            } else if (view.getId() == R.id.ll_zan) {
                send(MyBlog.LIKE, position);
            }
        });
        // The first load asks for page 1 while load-more is still off.
        loadData();
    }

    /**
     * Falls back to "0" when the stored user id is null or empty, so every request carries some
     * user id.
     */
    private String userId() {
        return TextUtils.isEmpty(AppApplication.mUserInfo.getUserid()) ? "0" : AppApplication.mUserInfo.getUserid();
    }

    private void loadData() {
        BlogListParam param = new BlogListParam();
        param.setUserId(userId());
        param.setPage(page);
        CommonUtils.buildRetrofit("https://api.example/").create(MyBlog.class).myBlogList(CommonUtils.getPostMap(param))
                .enqueue(new Callback<MyBlogResult>() {
                    @Override
                    public void onResponse(Call<MyBlogResult> call, Response<MyBlogResult> response) {
                        // A reply that arrives after the screen has started finishing is dropped,
                        // so no views are touched.
                        if (isFinishing()) {
                            return;
                        }
                        // Both are ended because the same callback serves refresh and load-more,
                        // and this code does not track which one is running.
                        smart.finishRefresh();
                        smart.finishLoadMore();
                        OkhttpResultHandler.Handle(MyPaiKeActivity.this, response.body(), new OkhttpResultHandler.SimpleOnHandleListener<MyBlogResult>() {
                            @Override
                            public void onSuccess(MyBlogResult result) {
                                // A null list leaves the rows as they are but still updates the
                                // load-more switch below.
                                if (result.getBlogList() != null) {
                                    if (page == 1) {
                                        adapter.setNewData(result.getBlogList());
                                    } else {
                                        adapter.addData(result.getBlogList());
                                    }
                                }
                                // Any value other than 1 turns load-more off.
                                smart.setEnableLoadMore(result.getHasMore() == 1);
                            }

                            @Override
                            public void onError(String code, String message) {
                                // A failed load-more gives its page back: if page 3 fails, page
                                // returns to 2 and the next pull asks for 3 again.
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
                        // Same rollback as the handler's error paths, done before the isFinishing
                        // check so the counter is right even when the views are not touched.
                        if (page > 1) {
                            page--;
                        }
                        if (!isFinishing()) {
                            smart.finishRefresh();
                            smart.finishLoadMore();
                            Toast.makeText(MyPaiKeActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /** Deletes or likes the post of the row, then shows the server's word and the row's new state. */
    private void send(String what, int position) {
        // Taken now because position may point at another row by the time the reply arrives.
        BlogBean blog = adapter.getItem(position);
        DeleteBlogParam param = new DeleteBlogParam();
        param.setUserId(userId());
        // One param type carries the user id and blog id for both delete and like; the id goes out
        // as text.
        param.setBlogId(blog.getId() + "");
        MyBlog api = CommonUtils.buildRetrofit("https://api.example/").create(MyBlog.class);
        // DELETE picks deleteBlog; any other value, LIKE included, picks addBlogLike.
        Call<BaseResult> call = MyBlog.DELETE.equals(what) ? api.deleteBlog(CommonUtils.getPostMap(param)) : api.addBlogLike(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                OkhttpResultHandler.Handle(MyPaiKeActivity.this, response.body(), new OkhttpResultHandler.SimpleOnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Toast.makeText(MyPaiKeActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        // A refresh or an earlier delete may have replaced or removed the row.
                        // indexOf then gives -1 and nothing more changes, though the message is
                        // still shown.
                        if (adapter.getData().indexOf(blog) < 0) {
                            return;
                        }
                        if (MyBlog.DELETE.equals(what)) {
                            adapter.remove(adapter.getData().indexOf(blog));
                        } else {
                            // The count moves before isLike flips, because both read the old
                            // state: isLike 0 with 5 likes becomes 6 likes and isLike 1, and
                            // isLike 1 with 6 likes becomes 5 and 0.
                            blog.setLikeCount(blog.getLikeCount() + (blog.getIsLike() == 0 ? 1 : -1));
                            blog.setIsLike(blog.getIsLike() == 0 ? 1 : 0);
                            // Adapter positions count header views, so the data index is shifted
                            // by the header count.
                            adapter.notifyItemChanged(adapter.getData().indexOf(blog) + adapter.getHeaderLayoutCount());
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                Toast.makeText(MyPaiKeActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * One Retrofit interface for the list, delete and like endpoints. DELETE and LIKE only select
     * the call inside send and are not sent to the server.
     */
    private interface MyBlog {
        String DELETE = "delete";
        String LIKE = "like";

        @FormUrlEncoded
        @POST(Settings.MyBlogList)
        Call<MyBlogResult> myBlogList(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST(Settings.DeleteBlog)
        Call<BaseResult> deleteBlog(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST(Settings.AddBlogLike)
        Call<BaseResult> addBlogLike(@FieldMap Map<String, Object> params);
    }
}
