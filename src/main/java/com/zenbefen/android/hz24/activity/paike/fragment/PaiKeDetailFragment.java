/*
 * Shows a single post with its paged comment list in one RecyclerView: the post itself is a header
 * view driven by HeaderViewHolder, and the comments are the adapter rows. onInitView reads the
 * post id, binds the views and builds the adapter, the header and the dialogs. The header then
 * requests the post detail, and the fragment requests the first page of comments. Pull to refresh
 * reloads both, load more advances the shared page counter, and a successful comment or reply
 * resets to page 1 and reloads. Every request is a form-encoded POST through the local Retrofit
 * interface, and each response passes through OkhttpResultHandler.
 */
package com.zenbefen.android.hz24.activity.paike.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.Share2Activity;
import com.zenbefen.android.hz24.activity.live.adapter.LiveReportMediaAdapter;
import com.zenbefen.android.hz24.activity.live.bean.CommentBean;
import com.zenbefen.android.hz24.activity.live.result.CommentListResult;
import com.zenbefen.android.hz24.activity.paike.ComplainDialog;
import com.zenbefen.android.hz24.activity.paike.activity.TopicPaiKeActivity;
import com.zenbefen.android.hz24.activity.paike.adapter.PaiKeCommentAdapter;
import com.zenbefen.android.hz24.activity.paike.bean.BlogBean;
import com.zenbefen.android.hz24.activity.paike.param.AddCommentParam;
import com.zenbefen.android.hz24.activity.paike.param.BlogDetailParam;
import com.zenbefen.android.hz24.activity.paike.param.CommentListParam;
import com.zenbefen.android.hz24.activity.paike.param.DeleteBlogParam;
import com.zenbefen.android.hz24.activity.paike.result.BlogDetailResult;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.view.CommentDialog;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.zenbefen.android.hz24.view.ReplyDialog;
import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkOnClickListener;
import com.luseen.autolinklibrary.AutoLinkTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@Deprecated
public class PaiKeDetailFragment extends BaseFragment {

    @Bind(R.id.tv_left_text)
    TextView tvLeftText;
    @Bind(R.id.tv_center_text)
    TextView tvCenterText;
    @Bind(R.id.iv_complate)
    ImageView ivComplate;
    @Bind(R.id.li_contain)
    LinearLayout liContain;
    @Bind(R.id.v_line)
    View vLine;
    @Bind(R.id.rv_data)
    RecyclerView rvData;
    @Bind(R.id.tv_add_comment)
    TextView tvAddComment;
    @Bind(R.id.li_add_comment)
    LinearLayout liAddComment;
    @Bind(R.id.smart)
    SmartRefreshLayout smart;
    @Bind(R.id.title_layout)
    LinearLayout title_layout;
    /**
     * Page of comments last requested. Page 1 replaces the rows and higher pages append.
     * onLoadMore raises it before the request, and each failure path lowers it by one but never
     * below 1.
     */
    private int page = 1;
    /**
     * Owns the header views and the post detail request. onRefresh calls it to reload the post
     * along with the comments.
     */
    private HeaderViewHolder headerViewHolder;
    private PaiKeCommentAdapter commentAdapter;
    /**
     * Dialog for answering one comment. It keeps the id of the tapped comment until the reply is
     * sent.
     */
    private ReplyDialog replayDialog;
    private CommentDialog commentDialog;
    private ComplainDialog complainDialog;
    private MyLoadingDialog myLoadingDialog;
    /**
     * Id of the shown post, read from the "blogId" argument. Bundle.getLong gives 0 when the key
     * is absent. It is sent as a string with every request.
     */
    private long blogId;

    /**
     * Order matters here. The views must be bound before initView uses smart, rvData and
     * title_layout. blogId must be set before initView, because initView builds the header holder,
     * which starts the detail request, and also starts the first comment request.
     */
    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_pai_ke_detail, container, false);
        ButterKnife.bind(this, view);
        blogId = getArguments().getLong("blogId");
        initView();
        addListener();
        return view;
    }

    private void initView() {
        // Load more stays off until a comment page reports hasMore == 1.
        smart.setEnableLoadMore(false);
        title_layout.setVisibility(View.GONE);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentAdapter = new PaiKeCommentAdapter(new ArrayList<CommentBean>());
        // The header is inflated without a parent and handed to the adapter, so it scrolls
        // together with the comments above the first row.
        View header = View.inflate(getActivity(), R.layout.item_paike, null);
        // Building the holder binds the header views and immediately starts the post detail
        // request.
        headerViewHolder = new HeaderViewHolder(getActivity(), header);
        commentAdapter.setHeaderView(header);
        // With this set, the header stays visible when the empty view is shown for a post that has
        // no comments.
        commentAdapter.setHeaderAndEmpty(true);
        commentAdapter.bindToRecyclerView(rvData);
        // Both dialogs must exist before addListener, which attaches the send handlers to their
        // buttons.
        replayDialog = new ReplyDialog(getActivity());
        commentDialog = new CommentDialog(getActivity());
        addListener();
        getBlogCommentList();
    }

    /**
     * Connects the dialogs to addComment. A reply sends the tapped comment's id as its parent, and
     * a new comment sends 0. Either path reaches the server only with non-empty text. Also
     * installs the refresh and load-more handlers that drive page.
     */
    private void addListener() {
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row tap without a user id opens the login screen. Otherwise it opens the reply
                // dialog, filled with the commenter's name, and stores that comment's id for the
                // send step.
                if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    replayDialog.show();
                    replayDialog.setName(commentAdapter.getItem(position).getUsername());
                    replayDialog.setCommentId(commentAdapter.getItem(position).getId());
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

            }
        });
        replayDialog.getSendButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty reply text leaves the dialog open and only shows a toast.
                if (!TextUtils.isEmpty(replayDialog.getReplayInfo())) {
                    if (replayDialog.isShowing())
                        replayDialog.dismiss();
                    // The comment id stored at row tap goes with the text, so the reply is
                    // attached to that comment.
                    addComment(replayDialog.getCommentId(), replayDialog.getReplayInfo());
                } else {
                    Toast.makeText(getActivity(), "请输入回复内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
        commentDialog.releseBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending a top-level comment checks login again at send time through
                // CommonUtils.checkLogin. The reply send button does not check again.
                if (CommonUtils.checkLogin(getActivity())) {
                    if (!TextUtils.isEmpty(commentDialog.getCommentInfo())) {
                        if (commentDialog.isShowing())
                            commentDialog.dismiss();
                        // A parent id of 0 is sent for a comment on the post itself, where a reply
                        // sends the tapped comment's id.
                        addComment(0, commentDialog.getCommentInfo());
                    } else {
                        Toast.makeText(getActivity(), "请输入评论内容", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
        smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request and is rolled back when the request
                // fails, so the next load more asks for the same page.
                page++;
                getBlogCommentList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh reloads the post header as well, so the comment count, like count and
                // like state shown above the list are refreshed too.
                headerViewHolder.getBlogDetail();
                page = 1;
                getBlogCommentList();
            }
        });
    }

    /**
     * Clears the bound view fields. Comment list callbacks that arrive later check smart for null
     * before using it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    /**
     * Dispatches the fragment's bound clicks by view id. The comment entry opens the comment
     * dialog, and the report button opens the report dialog. Each opens the login screen instead
     * when no user is logged in.
     */
    @OnClick({R.id.tv_add_comment, R.id.tv_complate, R.id.li_add_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 评论
            case R.id.tv_add_comment:
                if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    commentDialog.show();
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            // 举报
            case R.id.tv_complate:
                    if (CommonUtils.checkLogin(getActivity())) {
                        // The report dialog is created on first use and then reused. Its callback
                        // is set again on each open and passes the typed text to blogComplain.
                        if (complainDialog == null)
                            complainDialog = new ComplainDialog(getActivity());
                        complainDialog.setCallBack(new ComplainDialog.CallBack() {
                            @Override
                            public void onComplain(String inputStr) {
                                blogComplain(inputStr);
                            }
                        });
                        complainDialog.show();
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                break;
        }
    }

    /**
     * Retrofit endpoints for this screen. Each one posts the map built from a param object by
     * CommonUtils.getPostMap as form fields, and parses the reply into the declared result type.
     */
    private interface BlogData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/blog/blogDetail")
        Call<BlogDetailResult> getBlogDetail(@FieldMap Map<String, Object> map);

        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/blog/blogCommentList")
        Call<CommentListResult> getBlogCommentList(@FieldMap Map<String, Object> map);

        //增加评论
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/blog/addComment")
        Call<BaseResult> addComment(@FieldMap Map<String, Object> map);

        //增加/取消点赞
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/blog/addBlogLike")
        Call<BaseResult> addBlogLike(@FieldMap Map<String, Object> map);

        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/blog/blogComplain")
        Call<BaseResult> blogComplain(@FieldMap Map<String, Object> map);
    }

    /**
     * Requests the comment page held in page for this post. On a non-empty list, page 1 replaces
     * the rows, later pages append, and hasMore decides whether load more stays on. An empty or
     * missing list leaves the rows as they are and installs the empty view once. A server error,
     * network error or transport failure steps page back by one. Example: if load more moves page
     * from 1 to 2 and the call fails, page returns to 1, and the next load more asks for page 2
     * again.
     */
    private void getBlogCommentList() {
        CommentListParam param = new CommentListParam();
        param.setPage(page);
        param.setBlogId(blogId + "");
        CommonUtils.buildRetrofit("https://paike-api.example/").create(BlogData.class).getBlogCommentList(CommonUtils.getPostMap(param)).enqueue(new Callback<CommentListResult>() {
            @Override
            public void onResponse(Call<CommentListResult> call, Response<CommentListResult> response) {
                // Both indicators are stopped whichever one started the request. smart is null
                // once the view has been destroyed.
                if (smart != null) {
                    smart.finishRefresh();
                    smart.finishLoadMore();
                }
                OkhttpResultHandler.Handle(getActivity(), response.body(), new OkhttpResultHandler.OnHandleListener<CommentListResult>() {
                    @Override
                    public void onSuccess(CommentListResult result) {
                        if (result != null && result.getCommentList() != null && result.getCommentList().size() != 0) {
                            if (page == 1) {
                                commentAdapter.setNewData(result.getCommentList());
                            } else {
                                commentAdapter.addData(result.getCommentList());
                            }
                            // Only hasMore == 1 keeps load more on. Any other value turns it off,
                            // so the footer stops requesting pages.
                            if (smart != null)
                                smart.setEnableLoadMore(result.getHasMore() == 1);
                        } else {

                            // The count check stops repeated empty results from inflating another
                            // empty view.
                            if (commentAdapter.getEmptyViewCount() == 0) {
                                View emptyView = View.inflate(getActivity(), R.layout.empty_view_paike_comment, null);
                                commentAdapter.setEmptyView(emptyView);

                            }

                        }
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // page never drops below 1, so a failed first load or refresh stays on
                        // page 1.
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
            public void onFailure(Call<CommentListResult> call, Throwable t) {
                if (page > 1) {
                    page--;
                }
                if (smart != null) {
                    smart.finishRefresh();
                    smart.finishLoadMore();
                    // The failure toast is shown only while the view is still bound.
                    Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts a comment or reply as the current user, sending "0" as the user id when none is set.
     * On success, page is reset to 1 and the list is reloaded, so the new comment appears as the
     * server orders it. Server and network errors passed to the handler are ignored, and only a
     * transport failure shows a toast.
     */
    private void addComment(long parentId, String content) {
        AddCommentParam param = new AddCommentParam();
        param.setUserId(TextUtils.isEmpty(AppApplication.mUserInfo.getUserid()) ? "0" : AppApplication.mUserInfo.getUserid());
        param.setBlogId(blogId + "");
        param.setCommentId(parentId);
        param.setContent(content);
        CommonUtils.buildRetrofit("https://paike-api.example/").create(BlogData.class).addComment(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                OkhttpResultHandler.Handle(getActivity(), response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        page = 1;
                        getBlogCommentList();
                    }

                    @Override
                    public void onError(String msg, String code) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends report text for this post, reusing the comment param type without setting a comment
     * id. On success the server's message is shown as a toast, and other outcomes except a
     * transport failure stay silent.
     */
    private void blogComplain(String content) {
        AddCommentParam param = new AddCommentParam();
        param.setUserId(TextUtils.isEmpty(AppApplication.mUserInfo.getUserid()) ? "0" : AppApplication.mUserInfo.getUserid());
        param.setBlogId(blogId + "");
        param.setContent(content);
        CommonUtils.buildRetrofit("https://paike-api.example/").create(BlogData.class).blogComplain(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                OkhttpResultHandler.Handle(getActivity(), response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String msg, String code) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 头部View
     */
    class HeaderViewHolder {
        /**
         * The holder's fields are bound from the header view passed to its constructor, not from
         * the fragment layout.
         */
        @Bind(R.id.head)
        RoundedImageView head;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.title)
        AutoLinkTextView title;
        @Bind(R.id.rv_photo)
        RecyclerView rvPhoto;
        @Bind(R.id.tv_location)
        TextView tvLocation;
        @Bind(R.id.tv_comment_num)
        TextView tvCommentNum;
        @Bind(R.id.iv_zan)
        ImageView ivZan;
        @Bind(R.id.ll_zan)
        LinearLayout llZan;
        @Bind(R.id.tv_zan_num)
        TextView tvZanNum;
        @Bind(R.id.iv_share)
        ImageView ivShare;
        /**
         * Photo grid adapter. A new one replaces it each time setViewData runs for a post with
         * photos.
         */
        private LiveReportMediaAdapter adapter;
        private AnimationDrawable animationDrawable;
        /**
         * Last loaded post detail, null until the first detail request succeeds. Share reads it,
         * and doBlogLike updates its like state and count.
         */
        private BlogBean blogBean;
        /**
         * Share link from the detail result. It stays null until setViewData runs.
         */
        private String blogShareUrl;
        /**
         * Context passed in by the fragment. It is used to start screens and show toasts, because
         * the holder itself is not a Context.
         */
        private Context context;

        /**
         * Binds the header views, shows the share icon and starts the detail request at once. The
         * header shows the layout's defaults until that request returns.
         */
        HeaderViewHolder(Context context, View view) {
            this.context = context;
            ButterKnife.bind(this, view);
            ivShare.setVisibility(View.VISIBLE);
            getBlogDetail();
        }

        @OnClick({R.id.tv_comment_num, R.id.ll_zan, R.id.iv_share})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.tv_comment_num:
                    if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                        // Uses the fragment's comment dialog. initView creates that dialog after
                        // this holder, but a click can only arrive after initView has returned.
                        commentDialog.show();
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                    break;
                // 点赞
                case R.id.ll_zan:

                    if (CommonUtils.checkLogin(context)) {
                        // The like state on screen changes only after the server accepts the
                        // toggle, inside doBlogLike.
                        addBlogLike();
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                    break;
                //分享
                case R.id.iv_share:
                    // A post whose detail has not loaded yet is shared with default texts; a loaded
                    // one only when its state is 1, any other state shows the review toast.
                    if (blogBean == null || blogBean.getState() == 1) {
                        // The post id and share type 2 are stored on AppApplication before the
                        // share screen opens.
                        AppApplication.contentID = blogId + "";
                        AppApplication.shareType = 2;
                        if (blogBean != null) {
                            Intent shareIntent = new Intent(context, Share2Activity.class);
                            shareIntent.putExtra("shareinfo", blogShareUrl);
                            shareIntent.putExtra("sharetitle", "杭州之家");
                            shareIntent.putExtra("shareContent", TextUtils.isEmpty(blogBean.getDescription()) ? "拍客" : blogBean.getDescription());
                            shareIntent.putExtra("sharepic", TextUtils.isEmpty(blogBean.getIndexPicUrl()) ? "" : blogBean.getIndexPicUrl());
                            shareIntent.putExtra("sharefrom", "Blog");
                            context.startActivity(shareIntent);
                        } else {
                            // Without loaded detail, blogShareUrl is still null, so the default
                            // description and an empty picture are sent with it.
                            Intent shareIntent = new Intent(context, Share2Activity.class);
                            shareIntent.putExtra("shareinfo", blogShareUrl);
                            shareIntent.putExtra("sharetitle", "杭州之家");
                            shareIntent.putExtra("shareContent", "拍客");
                            shareIntent.putExtra("sharepic", "");
                            shareIntent.putExtra("sharefrom", "Blog");
                            context.startActivity(shareIntent);
                        }
                    }else {
                        Toast.makeText(context, "未通过审核无法分享", Toast.LENGTH_SHORT).show();

                    }
                    break;
            }
        }

        /**
         * Fills the header from a result whose blog detail is non-null, which getBlogDetail checks
         * before calling. It sets the author, time, title text with tappable links, location,
         * counts, like state and the photo grid.
         */
        public void setViewData(BlogDetailResult result) {
            blogBean = result.getBlogDetail();
            blogShareUrl = result.getBlogShareUrl();
            CommonUtils.loadCircleImage(context, blogBean.getPortrait(), head);
            name.setText(blogBean.getUsername());
            time.setText(blogBean.getAddTime());
            title.setText(blogBean.getDescription());
            // Custom links are a # followed by non-# text, a closing # and one whitespace. For
            // topic "#Lake#" the title "#Lake#  View" matches "#Lake# ".
            title.setCustomRegex("#[^#]+#\\s");
            title.setHashtagModeColor(ContextCompat.getColor(AppApplication.myAppLication, R.color.colorBlue));
            title.setMentionModeColor(ContextCompat.getColor(AppApplication.myAppLication, R.color.colorBlue));
            title.setCustomModeColor(ContextCompat.getColor(AppApplication.myAppLication, R.color.colorBlue));
            title.setHighlightColor(ContextCompat.getColor(AppApplication.myAppLication, R.color.colorBlue));
            title.addAutoLinkMode(
                    AutoLinkMode.MODE_CUSTOM,
                    AutoLinkMode.MODE_HASHTAG,
                    AutoLinkMode.MODE_MENTION);
            title.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
                @Override
                public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                    Log.i("aaa", matchedText);

                    // A tap opens the topic screen only for a match that starts with # and
                    // contains this post's topic name. Other hashtags and mentions are only
                    // logged.
                    if (matchedText.trim().startsWith("#") && blogBean.getTopicName() != null && matchedText.contains(blogBean.getTopicName())) {
                        context.startActivity(new Intent(context, TopicPaiKeActivity.class).putExtra("topicId", blogBean.getTopicId()));

                    }
                }
            });
            // Builds the title text. If both topic and description are empty, the result is "".
            // With no topic, it is the description. Otherwise it is the topic, two spaces and the
            // description, with a null description treated as "". Example: topic "#Lake#" with
            // description null gives "#Lake#  ".
            title.setAutoLinkText(TextUtils.isEmpty(blogBean.getTopicName()) && TextUtils.isEmpty(blogBean.getDescription()) ? "" : TextUtils.isEmpty(blogBean.getTopicName()) ? blogBean.getDescription() : blogBean.getTopicName() + "  " + (blogBean.getDescription() == null ? "" : blogBean.getDescription()));
            // The title is hidden only when both topic and description are empty.
            title.setVisibility(TextUtils.isEmpty(blogBean.getTopicName()) && TextUtils.isEmpty(blogBean.getDescription()) ? View.GONE : View.VISIBLE);
            tvLocation.setText(blogBean.getAddress());
            tvCommentNum.setText(blogBean.getCommentCount() + "");
            tvZanNum.setText(blogBean.getLikeCount() + "");
            ivZan.setSelected(blogBean.getIsLike() == 1);
            // The grid defaults to three columns and never scrolls itself, so the outer comment
            // list does the scrolling.
            rvPhoto.setLayoutManager(new GridLayoutManager(context, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // Columns depend on the photo count. One portrait photo gets 2 columns, and one
            // landscape or square photo gets 1. Two or four photos get 2 columns, and any other
            // count keeps 3. Example: 4 photos form a 2 by 2 grid.
            if (blogBean.getFileList() == null || blogBean.getFileList().size() == 0)
                rvPhoto.setVisibility(View.GONE);
            else {
                rvPhoto.setVisibility(View.VISIBLE);
                if (blogBean.getFileList().size() == 1) {
                    if (blogBean.getFileList().get(0).getWidth() < blogBean.getFileList().get(0).getHeight()) {
                        rvPhoto.setLayoutManager(new GridLayoutManager(context, 2) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                    } else {
                        rvPhoto.setLayoutManager(new GridLayoutManager(context, 1) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                    }
                } else if (blogBean.getFileList().size() == 2 || blogBean.getFileList().size() == 4) {
                    rvPhoto.setLayoutManager(new GridLayoutManager(context, 2) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                }
                adapter = new LiveReportMediaAdapter(R.layout.item_paike_photo, blogBean.getFileList(), 1);
                adapter.setMarginWidth(25);
                rvPhoto.setAdapter(adapter);
            }

        }

        /**
         * Flips the local like state after the server has accepted the toggle. Liking adds one to
         * the count and plays the like animation. After 200 ms it switches to the static icon in
         * the selected state. Unliking subtracts one and clears the selection. Example: count 5
         * while not liked becomes 6. The shown count comes from blogBean, not from the server.
         */
        public void doBlogLike() {

            if (blogBean.getIsLike() == 0) {
                blogBean.setIsLike(1);
                blogBean.setLikeCount(blogBean.getLikeCount() + 1);
                ivZan.setImageResource(R.drawable.zan_show_35);
                // zan_show_35 must be an animation drawable, because the cast here fails
                // otherwise.
                animationDrawable = (AnimationDrawable) ivZan.getDrawable();
                animationDrawable.start();
                tvZanNum.setText(blogBean.getLikeCount() + "");
                // The Handler uses the calling thread's looper, and Retrofit on Android delivers
                // callbacks on the main thread, so the icon swap runs there.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ivZan.setImageResource(R.drawable.report_zan);
                        ivZan.setSelected(true);
                    }
                }, 200);
            } else {
                blogBean.setIsLike(0);
                blogBean.setLikeCount(blogBean.getLikeCount() - 1);
                tvZanNum.setText(blogBean.getLikeCount() + "");
                ivZan.setSelected(false);
            }
        }

        /**
         * Requests the post detail with the post id and the current user id, or "0" when none is
         * set. The header is filled only when the detail object is present, so an empty result
         * leaves the previous content in place.
         */
        public void getBlogDetail() {
            BlogDetailParam param = new BlogDetailParam();
            param.setUserId(TextUtils.isEmpty(AppApplication.mUserInfo.getUserid()) ? "0" : AppApplication.mUserInfo.getUserid());
            param.setBlogId(blogId + "");
            CommonUtils.buildRetrofit("https://paike-api.example/").create(BlogData.class).getBlogDetail(CommonUtils.getPostMap(param)).enqueue(new Callback<BlogDetailResult>() {
                @Override
                public void onResponse(Call<BlogDetailResult> call, Response<BlogDetailResult> response) {
                    OkhttpResultHandler.Handle(context, response.body(), new OkhttpResultHandler.OnHandleListener<BlogDetailResult>() {
                        @Override
                        public void onSuccess(BlogDetailResult result) {
                            if (result != null && result.getBlogDetail() != null) {
                                setViewData(result);
                            }
                        }

                        @Override
                        public void onError(String msg, String code) {

                        }

                        @Override
                        public void onNetError() {

                        }
                    });
                }

                @Override
                public void onFailure(Call<BlogDetailResult> call, Throwable t) {
                    Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Posts a like toggle. The same call serves both like and unlike, and doBlogLike flips the
         * local state only on success. The loading dialog is shown and later dismissed only when
         * the field holds a dialog.
         */
        private void addBlogLike() {
            if (myLoadingDialog != null && !myLoadingDialog.isShowing()) {
                myLoadingDialog.show();
            }
            // The param here carries only the user id and the post id.
            DeleteBlogParam param = new DeleteBlogParam();
            param.setUserId(TextUtils.isEmpty(AppApplication.mUserInfo.getUserid()) ? "0" : AppApplication.mUserInfo.getUserid());
            param.setBlogId(blogId + "");
            CommonUtils.buildRetrofit("https://paike-api.example/").create(BlogData.class).addBlogLike(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    if (myLoadingDialog != null && myLoadingDialog.isShowing())
                        myLoadingDialog.dismiss();
                    OkhttpResultHandler.Handle(context, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            doBlogLike();
                        }

                        @Override
                        public void onError(String msg, String code) {

                        }

                        @Override
                        public void onNetError() {

                        }
                    });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    if (myLoadingDialog != null && myLoadingDialog.isShowing())
                        myLoadingDialog.dismiss();
                    Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
