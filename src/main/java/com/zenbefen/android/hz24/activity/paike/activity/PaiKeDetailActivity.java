/*
 * Shows one blog post as a header above a paged comment list, and lets the user like, share,
 * report or comment on it. onCreate reads blogId from the intent and builds HeaderViewHolder,
 * whose constructor fetches the post detail. It then requests page 1 of the comments, and
 * pull-to-refresh repeats both requests. The page field is shared by the list request, load-more,
 * refresh and comment posting, and decides whether a response replaces or extends the list. The
 * comment and reply dialogs post through addComment, which reloads page 1 on success, and the
 * report dialog posts through blogComplain.
 */
package com.zenbefen.android.hz24.activity.paike.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.Share2Activity;
import com.zenbefen.android.hz24.activity.WebViewActivity;
import com.zenbefen.android.hz24.activity.live.adapter.LiveReportMediaAdapter;
import com.zenbefen.android.hz24.activity.live.result.CommentListResult;
import com.zenbefen.android.hz24.activity.paike.ComplainDialog;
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
import com.zenbefen.android.hz24.view.CommentNoButtonDialog;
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

/**
 * Expects a long Intent extra named blogId; without it blogId stays 0 and every request is sent
 * for blog 0.
 */
public class PaiKeDetailActivity extends BaseActivity {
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
    /**
     * 1-based page of comments last requested; 1 means the next successful response replaces the
     * list, higher values append to it.
     */
    private int page = 1;

    /**
     * Holds the comments and also hosts the header view, so the header scrolls with the list.
     */
    private PaiKeCommentAdapter commentAdapter;
    /**
     * Dialog for a top-level comment, opened from the add-comment bar or from the header's comment
     * count.
     */
    private CommentNoButtonDialog commentDialog;

    /**
     * Set once in getIntentData and read directly by HeaderViewHolder through its context cast.
     */
    private long blogId;
    private HeaderViewHolder headerViewHolder;
    /**
     * Carries the id of the comment being answered from the item click to the send button.
     */
    private ReplyDialog replayDialog;
    /**
     * Checked for null by the like request before it is shown or dismissed.
     */
    private MyLoadingDialog myLoadingDialog;
    /**
     * Created on the first report click and reused afterwards.
     */
    private ComplainDialog complainDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pai_ke_detail);
        ButterKnife.bind(this);
        // Load-more stays off until a comment response reports more pages.
        smart.setEnableLoadMore(false);
        // Must run before HeaderViewHolder is built, since its constructor requests the detail
        // using blogId.
        getIntentData();
        rvData.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new PaiKeCommentAdapter(new ArrayList<>());
        View headerView = View.inflate(this, R.layout.item_paike, null);
        headerViewHolder = new HeaderViewHolder(PaiKeDetailActivity.this, headerView);
        commentAdapter.setHeaderView(headerView);
        // Keeps the header visible when the empty-comment view is shown.
        commentAdapter.setHeaderAndEmpty(true);
        commentAdapter.bindToRecyclerView(rvData);
        // Both dialogs are created before addListener, which attaches listeners to their controls.
        replayDialog = new ReplyDialog(PaiKeDetailActivity.this);
        commentDialog = new CommentNoButtonDialog(PaiKeDetailActivity.this);
        addListener();
        getBlogCommentList();
    }

    private void getIntentData() {
        blogId = getIntent().getLongExtra("blogId", 0);
    }

    private void addListener() {
        // Tapping a comment opens the reply dialog for that comment when a user id is present,
        // otherwise the login screen.
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    replayDialog.show();
                    replayDialog.setName(commentAdapter.getItem(position).getUsername());
                    replayDialog.setCommentId(commentAdapter.getItem(position).getId());
                } else {
                    startActivity(new Intent(PaiKeDetailActivity.this, LoginActivity.class));
                }
            }
        });
        // Empty reply text shows a toast and leaves the dialog open; otherwise the dialog closes
        // and addComment gets the stored comment id.
        replayDialog.getSendButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(replayDialog.getReplayInfo())) {
                    if (replayDialog.isShowing()) {
                        replayDialog.dismiss();
                    }
                    addComment(replayDialog.getCommentId(), replayDialog.getReplayInfo());
                } else {
                    Toast.makeText(PaiKeDetailActivity.this, "请输入回复内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Only the keyboard's send action posts a comment; returning true consumes it, while other
        // actions return false and keep their default handling.
        commentDialog.releseBtn().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Login here is decided by CommonUtils.checkLogin, while the item click and
                    // add-comment bar test the user id directly.
                    if (CommonUtils.checkLogin(PaiKeDetailActivity.this)) {
                        if (!TextUtils.isEmpty(commentDialog.getCommentInfo())) {
                            if (commentDialog.isShowing()) {
                                commentDialog.dismiss();
                            }
                            // A comment id of 0 posts a top-level comment rather than a reply.
                            addComment(0, commentDialog.getCommentInfo());
                        } else {
                            Toast.makeText(PaiKeDetailActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        startActivity(new Intent(PaiKeDetailActivity.this, LoginActivity.class));
                    }
                    return true;
                }
                return false;
            }
        });
        smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is incremented before the request and is rolled back if the request
                // fails.
                page++;
                getBlogCommentList();
            }

            // Refresh reloads the post detail and resets page to 1 so the comment response
            // replaces the list.
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                headerViewHolder.getBlogDetail();
                page = 1;
                getBlogCommentList();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unbinding nulls the bound views, which is why the comment callbacks check smart before
        // using it.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Supplies the title stored in the inherited baiduTitle field.
     */
    @Override
    protected void setBaiduTitle() {
        baiduTitle = "拍客详情";
    }

    /**
     * Shared click handler; the generated binder routes the listed ids here.
     */
    @OnClick({R.id.tv_left_text, R.id.tv_complate, R.id.iv_complate1, R.id.tv_add_comment, R.id.li_add_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_text:
                onBackPressed();
                break;
            // Both report controls open the same dialog after a login check; the callback is set
            // on every click and passes the entered text to blogComplain.
            case R.id.tv_complate:
            case R.id.iv_complate1:
                if (CommonUtils.checkLogin(this)) {
                    if (complainDialog == null) {
                        complainDialog = new ComplainDialog(PaiKeDetailActivity.this);
                    }
                    complainDialog.setCallBack(new ComplainDialog.CallBack() {
                        @Override
                        public void onComplain(String info) {
                            blogComplain(info);
                        }
                    });
                    complainDialog.show();
                } else {
                    startActivity(new Intent(PaiKeDetailActivity.this, LoginActivity.class));
                }
                break;
            // Needs the post detail loaded with state 1; before the detail arrives, or for any
            // other state, the tap does nothing.
            case R.id.tv_add_comment:
                if (headerViewHolder != null) {
                    if (headerViewHolder.getBlogBean() != null) {
                        if (headerViewHolder.getBlogBean().getState() == 1) {
                            if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                                commentDialog.show();
                            } else {
                                startActivity(new Intent(PaiKeDetailActivity.this, LoginActivity.class));
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Owns the header views and the post shown in them. context must be the PaiKeDetailActivity,
     * because the holder casts it to read blogId and the activity's dialogs.
     */
    static class HeaderViewHolder {
        private Context context;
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
        @Bind(R.id.ll_zan)
        LinearLayout llZan;
        @Bind(R.id.iv_zan)
        ImageView ivZan;
        @Bind(R.id.tv_zan_num)
        TextView tvZanNum;
        @Bind(R.id.iv_share)
        ImageView ivShare;
        /**
         * Null until getBlogDetail succeeds and setViewData stores it.
         */
        private BlogBean blogBean;
        private LiveReportMediaAdapter adapter;
        private AnimationDrawable animationDrawable;
        /**
         * Share link from the detail response; null until the detail arrives.
         */
        private String blogShareUrl;

        public BlogBean getBlogBean() {
            return blogBean;
        }

        /**
         * Binding must come before getBlogDetail, because setViewData writes into the bound views.
         */
        HeaderViewHolder(Context context, View headerView) {
            this.context = context;
            ButterKnife.bind(this, headerView);
            ivShare.setVisibility(View.VISIBLE);
            getBlogDetail();
        }

        @OnClick({R.id.iv_share, R.id.ll_zan, R.id.tv_comment_num})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.iv_share:
                    // Sharing is allowed before the detail loads or when state is 1; any other
                    // state shows a toast instead.
                    if (blogBean == null || blogBean.getState() == 1) {
                        // The blog id and share type are stored in application-wide fields before
                        // the share screen starts.
                        AppApplication.contentID = ((PaiKeDetailActivity) context).blogId + "";
                        AppApplication.shareType = 2;

                        if (blogBean != null) {
                            Intent intent = new Intent(context, Share2Activity.class);
                            intent.putExtra("shareinfo", blogShareUrl);
                            intent.putExtra("sharetitle", "杭州之家");
                            // Content and picture extras fall back to fixed defaults when the post
                            // has none.
                            intent.putExtra("shareContent", TextUtils.isEmpty(blogBean.getDescription()) ? "拍客" : blogBean.getDescription());
                            intent.putExtra("sharepic", TextUtils.isEmpty(blogBean.getIndexPicUrl()) ? "" : blogBean.getIndexPicUrl());
                            intent.putExtra("sharefrom", "Blog");
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, Share2Activity.class);
                            intent.putExtra("shareinfo", blogShareUrl);
                            intent.putExtra("sharetitle", "杭州之家");
                            intent.putExtra("shareContent", "拍客");
                            intent.putExtra("sharepic", "");
                            intent.putExtra("sharefrom", "Blog");
                            context.startActivity(intent);
                        }
                    } else {
                        Toast.makeText(context, "未通过审核无法分享", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.ll_zan:
                    // Liking needs a login; a successful request then flips the local like state.
                    if (CommonUtils.checkLogin(context)) {
                        addBlogLike();
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                    break;
                case R.id.tv_comment_num:
                    // When state is not 1, setViewData disables this view so it takes no clicks;
                    // this path runs for state 1 or before the detail loads.
                    if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                        ((PaiKeDetailActivity) (context)).commentDialog.show();
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                    break;
            }
        }

        /**
         * Posts a like toggle for blogId; an empty user id is sent as "0".
         */
        private void addBlogLike() {
            if (((PaiKeDetailActivity) context).myLoadingDialog != null && !((PaiKeDetailActivity) context).myLoadingDialog.isShowing()) {
                ((PaiKeDetailActivity) context).myLoadingDialog.show();
            }

            DeleteBlogParam param = new DeleteBlogParam();
            param.setUserId(TextUtils.isEmpty(AppApplication.mUserInfo.getUserid()) ? "0" : AppApplication.mUserInfo.getUserid());
            param.setBlogId(((PaiKeDetailActivity) context).blogId + "");
            CommonUtils.buildRetrofit("https://paike-api.example/").create(BlogData.class).addBlogLike(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    // The loading dialog is dismissed in both callbacks before anything else
                    // happens.
                    if (((PaiKeDetailActivity) context).myLoadingDialog != null && ((PaiKeDetailActivity) context).myLoadingDialog.isShowing()) {
                        ((PaiKeDetailActivity) context).myLoadingDialog.dismiss();
                    }
                    // Only a non-null success changes local state; errors and network errors are
                    // ignored without a message.
                    OkhttpResultHandler.Handle(context, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            if (result == null) {
                                return;
                            }
                            Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            // Toasts the server message, then updates the heart and count locally
                            // without refetching the detail.
                            doBlogLike();
                        }

                        @Override
                        public void onError(String errorMessage, String errorCode) {

                        }

                        @Override
                        public void onNetError() {

                        }
                    });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    if (((PaiKeDetailActivity) context).myLoadingDialog != null && ((PaiKeDetailActivity) context).myLoadingDialog.isShowing()) {
                        ((PaiKeDetailActivity) context).myLoadingDialog.dismiss();
                    }
                    Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Fills every header view from a detail response and returns early when the views are not
         * bound. result.getBlogDetail() must be non-null, which getBlogDetail checks before
         * calling.
         */
        public void setViewData(BlogDetailResult result) {
            if (name == null) return;
            blogBean = result.getBlogDetail();
            blogShareUrl = result.getBlogShareUrl();
            CommonUtils.loadCircleImage(AppApplication.myAppLication, blogBean.getPortrait(), head);
            name.setText(blogBean.getUsername());
            time.setText(blogBean.getAddTime());
            // The custom pattern matches text between two '#' followed by whitespace, e.g. "#Lake#
            // " in "#Lake# photos".
            title.setCustomRegex("#[^#]+#\\s");
            title.setHashtagModeColor(ContextCompat.getColor(AppApplication.myAppLication, R.color.colorBlue));
            title.setMentionModeColor(ContextCompat.getColor(AppApplication.myAppLication, R.color.colorBlue));
            title.setCustomModeColor(ContextCompat.getColor(AppApplication.myAppLication, R.color.colorBlue));
            title.setHighlightColor(ContextCompat.getColor(AppApplication.myAppLication, R.color.colorBlue));
            title.addAutoLinkMode(AutoLinkMode.MODE_CUSTOM, AutoLinkMode.MODE_HASHTAG, AutoLinkMode.MODE_MENTION);
            title.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
                @Override
                public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                    Log.i("aaa", matchedText);
                    // A tap opens the topic list only for a match that starts with '#' and
                    // contains the post's topic name; other matches are only logged.
                    if (matchedText.trim().startsWith("#") && !TextUtils.isEmpty(blogBean.getTopicName())
                            && matchedText.contains(blogBean.getTopicName())) {
                        context.startActivity(new Intent(context, TopicPaiKeActivity.class).putExtra("topicId", blogBean.getTopicId()));
                    }
                }
            });
            if (TextUtils.isEmpty(blogBean.getTopicName()) && TextUtils.isEmpty(blogBean.getDescription())) {
                title.setAutoLinkText("");
            } else {
                // Text is the topic, two spaces, then the description; e.g. topic "#Lake#" with a
                // null description gives "#Lake#  ". With no topic the description is used alone.
                title.setAutoLinkText(TextUtils.isEmpty(blogBean.getTopicName()) ? blogBean.getDescription() : blogBean.getTopicName() + "  " + (blogBean.getDescription() == null ? "" : blogBean.getDescription()));
            }
            // Hidden when both topic and description are empty.
            title.setVisibility(TextUtils.isEmpty(blogBean.getTopicName()) && TextUtils.isEmpty(blogBean.getDescription()) ? View.GONE : View.VISIBLE);
            //地址是否显示
            if (TextUtils.isEmpty(blogBean.getAddress())) {
                tvLocation.setVisibility(View.GONE);
            } else {
                tvLocation.setVisibility(View.VISIBLE);
                tvLocation.setText(blogBean.getAddress());
            }

            tvCommentNum.setText(blogBean.getCommentCount() + "");
            tvZanNum.setText(blogBean.getLikeCount() + "");
            // An isLike of 1 marks the heart selected; any other value clears it.
            ivZan.setSelected((blogBean.getIsLike() == 1));

            // Only state 1 enables the share, like and comment controls; other states disable them
            // and switch to the gray share icon.
            if (blogBean.getState() == 1) {
                ivShare.setImageResource(R.drawable.ic_share_black);
                ivShare.setEnabled(true);
                ivZan.setEnabled(true);
                llZan.setEnabled(true);
                tvZanNum.setEnabled(true);
                tvCommentNum.setEnabled(true);
            } else {
                ivShare.setImageResource(R.drawable.ic_share_gray);
                ivShare.setEnabled(false);
                ivZan.setEnabled(false);
                llZan.setEnabled(false);
                tvZanNum.setEnabled(false);
                tvCommentNum.setEnabled(false);
            }
            // Default grid of 3 columns, kept for 3 photos and for 5 or more. Vertical scrolling
            // is off so the grid does not scroll inside the outer list.
            rvPhoto.setLayoutManager(new GridLayoutManager(context, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            if (blogBean.getFileList() != null && blogBean.getFileList().size() != 0) {
                rvPhoto.setVisibility(View.VISIBLE);
                // With one photo, width not greater than height gives 2 columns and a wider photo
                // gives 1 column, e.g. a 1080x720 photo takes the full width.
                if (blogBean.getFileList().size() == 1) {
                    if (blogBean.getFileList().get(0).getWidth() <= blogBean.getFileList().get(0).getHeight()) {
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

                } else if ((blogBean.getFileList().size() == 2) || (blogBean.getFileList().size() == 4)) {
                    // Two or four photos use 2 columns, laid out as 1x2 or 2x2.
                    rvPhoto.setLayoutManager(new GridLayoutManager(context, 2) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                }

                // The adapter is rebuilt on every detail load, so a refresh shows the new file
                // list.
                adapter = new LiveReportMediaAdapter(R.layout.item_paike_photo, blogBean.getFileList(), 1);
                adapter.setMarginWidth(25);
                rvPhoto.setAdapter(adapter);
            } else {
                rvPhoto.setVisibility(View.GONE);
            }
        }

        /**
         * Toggles the like state locally after a successful like request; returns if the views are
         * unbound.
         */
        public void doBlogLike() {
            if (ivZan == null) {
                return;
            }

            // Example: isLike 0 with likeCount 5 becomes isLike 1 with 6; the other branch turns 1
            // and 6 back into 0 and 5.
            if (blogBean.getIsLike() == 0) {
                blogBean.setIsLike(1);
                blogBean.setLikeCount(blogBean.getLikeCount() + 1);
                // zan_show_35 must be an animation-list drawable, since getDrawable is cast to
                // AnimationDrawable.
                ivZan.setImageResource(R.drawable.zan_show_35);
                animationDrawable = (AnimationDrawable) ivZan.getDrawable();
                animationDrawable.start();
                tvZanNum.setText(blogBean.getLikeCount() + "");

                // After 200 ms the animation is replaced by the static drawable in selected state;
                // the null check covers views unbound in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ivZan == null) {
                            return;
                        }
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
         * Colors only the first title.length() characters; e.g. "ab" and "cd" give "abcd" with 0
         * to 2 colored. SPAN_EXCLUSIVE_INCLUSIVE also colors text later inserted at the span's
         * end.
         */
        private SpannableString getSpannableString(String title, String domain) {
            int length = title.length();
            String allStr = title + domain;
            SpannableString spannableString = new SpannableString(allStr);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2E72FF")), 0, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return spannableString;
        }

        /**
         * Requests the post detail for blogId, sending "0" as user id when none is set; called
         * from the constructor and on refresh.
         */
        public void getBlogDetail() {
            BlogDetailParam param = new BlogDetailParam();
            param.setUserId(TextUtils.isEmpty(AppApplication.mUserInfo.getUserid()) ? "0" : AppApplication.mUserInfo.getUserid());
            param.setBlogId(((PaiKeDetailActivity) context).blogId + "");
            CommonUtils.buildRetrofit("https://paike-api.example/").create(BlogData.class).getBlogDetail(CommonUtils.getPostMap(param)).enqueue(new Callback<BlogDetailResult>() {
                @Override
                public void onResponse(Call<BlogDetailResult> call, Response<BlogDetailResult> response) {
                    OkhttpResultHandler.Handle(context, response.body(), new OkhttpResultHandler.OnHandleListener<BlogDetailResult>() {
                        @Override
                        public void onSuccess(BlogDetailResult result) {
                            // A missing detail leaves the header and blogBean as they were.
                            if (result == null || result.getBlogDetail() == null) {
                                return;
                            }
                            setViewData(result);
                        }

                        @Override
                        public void onError(String errorMessage, String errorCode) {

                        }

                        @Override
                        public void onNetError() {

                        }
                    });
                }

                @Override
                public void onFailure(Call<BlogDetailResult> call, Throwable t) {
                    // A network failure only shows a toast; blogBean keeps its previous value,
                    // which may be null.
                    Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Holder-scoped service; inside HeaderViewHolder this name refers to these two endpoints,
         * not to the activity's interface of the same name.
         */
        private interface BlogData {
            @FormUrlEncoded
            @POST("ihangzhou-web-manage/api/blog/blogDetail")
            Call<BlogDetailResult> getBlogDetail(@FieldMap Map<String, Object> param);

            @FormUrlEncoded
            @POST("ihangzhou-web-manage/api/blog/addBlogLike")
            Call<BaseResult> addBlogLike(@FieldMap Map<String, Object> param);
        }
    }


    /**
     * Loads the current page of comments for blogId; the response replaces or appends depending on
     * page at the time it arrives.
     */
    private void getBlogCommentList() {
        CommentListParam param = new CommentListParam();
        param.setPage(page);
        param.setBlogId(blogId + "");

        // Each call builds a fresh service; the relative path is resolved against the base address
        // given to buildRetrofit.
        CommonUtils.buildRetrofit("https://paike-api.example/").create(BlogData.class).getBlogCommentList(CommonUtils.getPostMap(param)).enqueue(new Callback<CommentListResult>() {
            @Override
            public void onResponse(Call<CommentListResult> call, Response<CommentListResult> response) {
                // The indicators stop before the body is handled; smart is null once the activity
                // has been unbound.
                if (smart != null) {
                    smart.finishRefresh();
                    smart.finishLoadMore();
                }
                OkhttpResultHandler.Handle(PaiKeDetailActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<CommentListResult>() {
                    @Override
                    public void onSuccess(CommentListResult result) {
                        // A null or empty list adds the empty view and leaves the items, page and
                        // load-more setting as they are.
                        if (result == null || result.getCommentList() == null || result.getCommentList().size() == 0) {
                            // The count check stops a new empty view from being inflated on every
                            // empty response.
                            if (commentAdapter.getEmptyViewCount() == 0) {
                                View emptyView = View.inflate(PaiKeDetailActivity.this, R.layout.empty_view_paike_comment, null);
                                commentAdapter.setEmptyView(emptyView);
                            }
                            return;
                        }

                        if (page == 1) {
                            // setNewData replaces all items, so loading page 1 after a refresh or
                            // a new comment drops previously appended pages.
                            commentAdapter.setNewData(result.getCommentList());
                        } else {
                            commentAdapter.addData(result.getCommentList());
                        }
                        if (smart != null) {
                            // A hasMore of 1 enables load-more; any other value turns it off,
                            // which ends paging.
                            smart.setEnableLoadMore(result.getHasMore() == 1);
                        }
                    }

                    @Override
                    public void onError(String errorMessage, String errorCode) {
                        // Rolls back the load-more increment without going below 1, e.g. a failed
                        // page 3 request leaves page at 2.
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
                // Same rollback as the error callbacks; then the indicators stop and a toast
                // appears.
                if (page > 1) {
                    page--;
                }
                if (smart != null) {
                    smart.finishRefresh();
                    smart.finishLoadMore();
                }
                Toast.makeText(PaiKeDetailActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts a comment or a reply: commentId 0 for a top-level comment, otherwise the id of the
     * comment being answered.
     */
    private void addComment(long commentId, String content) {
        AddCommentParam param = new AddCommentParam();
        param.setUserId(TextUtils.isEmpty(AppApplication.mUserInfo.getUserid()) ? "0" : AppApplication.mUserInfo.getUserid());
        param.setBlogId(blogId + "");
        param.setCommentId(commentId);
        param.setContent(content);

        CommonUtils.buildRetrofit("https://paike-api.example/").create(BlogData.class).addComment(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                OkhttpResultHandler.Handle(PaiKeDetailActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result == null) {
                            return;
                        }
                        Toast.makeText(PaiKeDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        // Resetting to page 1 makes the reload replace the list, so the new
                        // comment appears within the first page.
                        page = 1;
                        getBlogCommentList();
                    }

                    @Override
                    public void onError(String errorMessage, String errorCode) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                Toast.makeText(PaiKeDetailActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reports the post with the dialog text, reusing the comment param type without setting a
     * comment id.
     */
    private void blogComplain(String content) {
        AddCommentParam param = new AddCommentParam();
        param.setUserId(TextUtils.isEmpty(AppApplication.mUserInfo.getUserid()) ? "0" : AppApplication.mUserInfo.getUserid());
        param.setBlogId(blogId + "");
        param.setContent(content);

        CommonUtils.buildRetrofit("https://paike-api.example/").create(BlogData.class).blogComplain(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                OkhttpResultHandler.Handle(PaiKeDetailActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result == null) {
                            return;
                        }
                        // On success opens WebViewActivity with a fixed external page under the
                        // extra key that activity reads.
                        Intent intent = new Intent(PaiKeDetailActivity.this, WebViewActivity.class);
                        intent.putExtra("vedio_url_myhelp", "https://www.12377.cn");
                        startActivity(intent);
                    }

                    @Override
                    public void onError(String errorMessage, String errorCode) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                Toast.makeText(PaiKeDetailActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Activity-level endpoints: the comment list, adding a comment and reporting the post, each
     * posted as form fields.
     */
    private interface BlogData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/blog/blogCommentList")
        Call<CommentListResult> getBlogCommentList(@FieldMap Map<String, Object> param);

        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/blog/addComment")
        Call<BaseResult> addComment(@FieldMap Map<String, Object> param);

        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/blog/blogComplain")
        Call<BaseResult> blogComplain(@FieldMap Map<String, Object> param);
    }
}
