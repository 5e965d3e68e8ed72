/*
 * Shows the comments for one item, identified by an id and a type from the launching intent, and
 * lets a logged-in user post a new comment or reply to an existing one. An AsyncTask fetches pages
 * of comments into a shared list that a BaseAdapter renders. mPage tracks the next page to
 * request, and pull-to-refresh chooses between reloading and appending. New comments go through a
 * second AsyncTask, while replies go through a Retrofit call that also sends the chosen comment's
 * id. Users without an id are sent to the login screen instead of an input dialog.
 */
package com.zenbefen.android.hz24.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.adapter.NewReplyAdapter;
import com.zenbefen.android.hz24.data.Comment;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.GetCommentParam;
import com.zenbefen.android.hz24.net.data.GetCommentResult;
import com.zenbefen.android.hz24.net.data.GetInforCommentParams;
import com.zenbefen.android.hz24.net.data.PublicCommentParam;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.ResultHandler;
import com.zenbefen.android.hz24.view.CommentDialog;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.zenbefen.android.hz24.view.ReplyDialog;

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

public class CommentListActivity extends BaseActivity {

    private LinearLayout mRootli;
    private LinearLayout mBackContainLi;
    private TextView mTitleTv;
    private PullToRefreshListView mCommentLv;
    private ImageView mNoCommentIv;
    private TextView mAddCommtentTv;
    private MyLoadingDialog mProgressDialog;

    private Animation mFrontAnima;
    private Animation mBackAnima;

    /**
     * Id and type of the item whose comments are shown. Both are read once from the intent extras
     * in onCreate and sent with every list, comment and reply request.
     */
    private String mRelativeId;
    private String mRelativeType;
    private int mCommentNumInt;
    private CommentDialog commentDialog;
    private PublicCommentTask mCommentTask;
    private ReplyDialog replyDialog;
    private CommentAdapter mCommentAdapter;

    /**
     * Request code that onActivityResult answers by reloading the list from page one when the
     * result is OK.
     */
    private final int REQUEST_COMMENT = 10012;

    /**
     * Backing list for CommentAdapter. setData replaces its contents on page one and appends to it
     * on later pages, running from onPostExecute on the main thread.
     */
    private List<Comment> mComments = new ArrayList<Comment>();

    /**
     * Next page to request. Pull-down and every successful post reset it to 1, and setData
     * increments it after each page that carries a list, so a pull-up asks for the following page.
     */
    private int mPage = 1;
    /**
     * Id of the comment the user tapped last. The row click listener stores it as a string, and
     * the reply dialog's send button sends it as the parent id.
     */
    private String commentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infor_comment_layout);
        // Intent data is read before any request can be issued. findViews must run before
        // addListener because it creates replyDialog, whose send button addListener wires.
        getIntentData();
        findViews();
        initViews();
        addListener();
    }

    private void initAnima() {
        mBackAnima = AnimationUtils.loadAnimation(this, R.anim.root_back);
        mFrontAnima = AnimationUtils.loadAnimation(this, R.anim.root_front);
    }

    private void getIntentData() {

        mRelativeId = getIntent().getStringExtra("EXTRA_COMMENT_ID");
        mRelativeType = getIntent().getStringExtra("EXTRA_COMMENT_TYPE");
    }


    private void findViews() {

        mRootli = (LinearLayout) findViewById(R.id.li_root);
        mBackContainLi = (LinearLayout) findViewById(R.id.li_back_contain);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mCommentLv = (PullToRefreshListView) findViewById(R.id.lv_comment);
        mNoCommentIv = (ImageView) findViewById(R.id.iv_no_comment);
        mAddCommtentTv = (TextView) findViewById(R.id.tv_add_comment);
        replyDialog = new ReplyDialog(this);
    }

    private void initViews() {
        mCommentAdapter = new CommentAdapter();
        mCommentLv.setAdapter(mCommentAdapter);
        mCommentLv.setRefreshing();
    }

    private void addListener() {
        mBackContainLi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAddCommtentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a user with a non-empty id gets the comment dialog; anyone else is sent to
                // LoginActivity. A new CommentDialog is built on each tap, and PublicCommentTask
                // later reads the text from this field.
                if (!CommonUtils.isEmptyString(AppApplication.mUserInfo.getUserid())) {
                    commentDialog = new CommentDialog(CommentListActivity.this);
                    commentDialog.releseBtn().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Empty text keeps the dialog open and shows a toast. Otherwise the
                            // dialog is closed and a new PublicCommentTask posts the text.
                            if (!TextUtils.isEmpty(commentDialog.getCommentInfo())) {
                                if (commentDialog.isShowing()) {
                                    commentDialog.dismiss();
                                }
                                mCommentTask = new PublicCommentTask();
                                mCommentTask.execute();
                            } else {
                                Toast.makeText(CommentListActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    });
                    commentDialog.show();

                } else {
                    startActivity(new Intent(CommentListActivity.this, LoginActivity.class));
                }

            }
        });
        mCommentLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1, so setData clears the list before adding the
                // result.
                mPage = 1;
                new VoteTask().execute();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps mPage as the last setData left it, so the next page is appended to
                // the current list.
                new VoteTask().execute();

            }
        });
        replyDialog.getSendButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the reply against commentId, the id recorded when a row was tapped. Empty
                // text leaves the dialog open and shows a toast instead.
                if (!TextUtils.isEmpty(replyDialog.getReplayInfo())) {
                    if (replyDialog.isShowing()) {
                        replyDialog.dismiss();
                    }

                    replayCommont(replyDialog.getReplayInfo(), commentId);
                } else {
                    Toast.makeText(CommentListActivity.this, "请输入回复内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts a reply with the same action and item fields as a new comment, plus the parent comment
     * id. The call runs asynchronously through Retrofit, and every callback path dismisses the
     * progress dialog created here.
     */
    private void replayCommont(String msg, String id) {
        // The base URL given here does not decide the endpoint, because the absolute URL in
        // GetData's @POST replaces it.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://service.example/");
        GetData getData = retrofit.create(GetData.class);
        PublicCommentParam param = new PublicCommentParam();
        param.setAction("PUBLISHCOMMENT");
        param.setUserid(AppApplication.mUserInfo.getUserid());
        param.setRelativetype(mRelativeType);
        param.setRelativeid(mRelativeId);
        param.setContent(msg);
        param.setCommentid(id);
        initProgressDialog();
        // The param object is turned into the map of form fields that GetData sends through
        // @FieldMap.
        Call<BaseResult> call = getData.getData(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // The response body may be null. onSuccess still checks for a null result and
                // reports it as a network error.
                OkhttpResultHandler.Handle(CommentListActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult t) {
                        mProgressDialog.dismiss();
                        if (t != null) {
                            // Code 1 means success. setResult(RESULT_OK) tells the calling screen
                            // that something was added. The list then goes back to both pull
                            // directions and reloads from page 1 so the new reply shows up.
                            if (t.getCode() == 1) {
                                addPoint(4);
                                CommentListActivity.this.setResult(RESULT_OK);
                                replyDialog.dismiss();
                                Toast.makeText(CommentListActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                                mCommentLv.setMode(PullToRefreshBase.Mode.BOTH);
                                mPage = 1;
                                mCommentLv.setRefreshing(true);
                            } else {
                                Toast.makeText(CommentListActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(CommentListActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onNetError() {
                        mProgressDialog.dismiss();
                        Toast.makeText(CommentListActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String message) {
                        mProgressDialog.dismiss();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                mProgressDialog.dismiss();
                Toast.makeText(CommentListActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Creates a new progress dialog on each call and replaces the previous reference. Touching
     * outside does not dismiss it, but cancelling through the back key does.
     */
    private void initProgressDialog() {
        mProgressDialog = new MyLoadingDialog(this);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("提交中...");
    }


    /**
     * Applies one fetched page. Visibility follows the total comment count, while the pull mode
     * follows the size of this page: 10 or more items enable pull-up for more, and fewer allow
     * only pull-down. Example: page 1 returns 10 items, so the mode becomes BOTH and mPage becomes
     * 2. A pull-up then fetches page 2 and gets 4 items, which are appended for 14 in all. The
     * mode switches to PULL_FROM_START and mPage becomes 3.
     */
    private void setData(GetCommentResult result) {
        mTitleTv.setText("评论(" + result.getCommentnum() + ")");
        if (result.getCommentnum() == 0) {
            mCommentLv.setVisibility(View.GONE);
            mNoCommentIv.setVisibility(View.VISIBLE);
        } else {
            mCommentLv.setVisibility(View.VISIBLE);
            mNoCommentIv.setVisibility(View.GONE);
        }
        if (result.getCommentlist() != null) {
            if (result.getCommentlist().size() >= 10) {
                mCommentLv.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                mCommentLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            if (mPage == 1) {
                mComments.clear();
                mComments.addAll(result.getCommentlist());
                mCommentAdapter.notifyDataSetChanged();
            } else {
                mComments.addAll(result.getCommentlist());
                mCommentAdapter.notifyDataSetChanged();
            }
            mPage++;
        } else {
            // A missing list hides the list view and shows the empty image even when the count is
            // non-zero. In this case mPage is not advanced.
            mCommentLv.setVisibility(View.GONE);
            mNoCommentIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK together with REQUEST_COMMENT triggers a reload; other combinations are
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COMMENT:
                    mCommentLv.setMode(PullToRefreshBase.Mode.BOTH);
                    mPage = 1;
                    mCommentLv.setRefreshing(true);
                    break;
            }
        }
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "资讯评论的界面";
    }

    class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return mComments == null ? 0 : mComments.size();
        }

        @Override
        public Object getItem(int position) {
            return mComments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHold viewHold;
            // Rows are recycled. A new row is inflated and its views are cached in a ViewHold set
            // as its tag, while a reused row gets its holder back from that tag.
            if (convertView == null) {
                viewHold = new ViewHold();
                convertView = View.inflate(CommentListActivity.this, R.layout.infor_comment_item, null);
                viewHold.mHeadIv = (ImageView) convertView.findViewById(R.id.iv_head);
                viewHold.mNameTv = (TextView) convertView.findViewById(R.id.tv_name);
                viewHold.mTimeTv = (TextView) convertView.findViewById(R.id.tv_time);
                viewHold.mContentTv = (TextView) convertView.findViewById(R.id.tv_content);
                viewHold.recyclerView = convertView.findViewById(R.id.reply_recycler);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            if (mComments.get(position) != null) {
                Comment comment = mComments.get(position);
                // A null portrait skips loading and shows the default icon, so a recycled row does
                // not keep the previous row's avatar.
                if (comment.getUserportrait() != null) {
                    LoadHeadImage(CommentListActivity.this, comment.getUserportrait(), DensityUtils.dp2px(CommentListActivity.this, 27), DensityUtils.dp2px(CommentListActivity.this, 27), viewHold.mHeadIv);
                } else {
                    viewHold.mHeadIv.setImageResource(R.drawable.infor_comment_default_icon);
                }
                viewHold.mNameTv.setText(comment.getUsername());
                viewHold.mTimeTv.setText(comment.getCreatetime());
                viewHold.mContentTv.setText(comment.getContent());

                // Nested replies are shown in the row's RecyclerView, with a new layout manager
                // and NewReplyAdapter on every bind. Rows without replies hide the RecyclerView,
                // so a recycled row does not show the previous row's replies.
                if (comment.getCommentlist() != null && comment.getCommentlist().size() > 0) {
                    viewHold.recyclerView.setVisibility(View.VISIBLE);
                    viewHold.recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                    viewHold.recyclerView.setAdapter(new NewReplyAdapter(R.layout.item_reply, comment.getCommentlist()));
                } else {
                    viewHold.recyclerView.setVisibility(View.GONE);
                }


            }
            // The listener is replaced on every bind so that it uses this row's position. A tap by
            // a logged-in user opens the reply dialog labelled with the comment's author and
            // records the comment id for the send button.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                        replyDialog.show();
                        replyDialog.setName(mComments.get(position).getUsername());
                        commentId = "" + mComments.get(position).getId();
                    } else {
                        startActivity(new Intent(CommentListActivity.this, LoginActivity.class));
                    }
                }
            });
            return convertView;
        }

        class ViewHold {
            private ImageView mHeadIv;
            private TextView mNameTv;
            private TextView mTimeTv;
            private TextView mContentTv;
            private RecyclerView recyclerView;
        }

    }

    private class VoteTask extends AsyncTask<GetInforCommentParams, Void, GetCommentResult> {

        /**
         * Each pull creates a new VoteTask, so each page request has its own accessor.
         */
        JSONAccessor accessor = new JSONAccessor(CommentListActivity.this, 1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected GetCommentResult doInBackground(GetInforCommentParams... params) {
            accessor.enableJsonLog(true);
            GetCommentParam requestParam = new GetCommentParam();
            requestParam.setAction("COMMENTLIST");
            requestParam.setRelativeid(mRelativeId);
            requestParam.setRelativetype(mRelativeType);
            requestParam.setPage(mPage);
            return accessor.execute("https://service.example/ihangzhou/common", requestParam, GetCommentResult.class);
        }

        @Override
        protected void onPostExecute(GetCommentResult result) {
            super.onPostExecute(result);
            // The refresh state is ended before the result is handled, so the list leaves it on
            // failure too.
            mCommentLv.onRefreshComplete();
            // setData runs only from resultCodeOk, so the list changes only on ResultHandler's
            // success path.
            new ResultHandler<GetCommentResult>(CommentListActivity.this, result, new ResultHandler.ResultCodeListener<GetCommentResult>() {
                public void resultCodeOk(GetCommentResult resultData) {
                    setData(resultData);
                }
            });
        }

    }

    private interface GetData {
        @FormUrlEncoded
        @POST("https://service.example/ihangzhou/common")
        Call<BaseResult> getData(@FieldMap Map<String, Object> params);
    }

    /**
     * Posts a new comment without a parent id and shows a cancelable progress dialog while the
     * request runs.
     */
    private class PublicCommentTask extends AsyncTask<PublicCommentParam, Void, BaseResult> {
        JSONAccessor accessor = new JSONAccessor(CommentListActivity.this, 1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            initProgressDialog();
            // Cancelling the progress dialog, for example with the back key, calls stop(), which
            // stops the accessor and cancels this task.
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    stop();
                }
            });
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }

        @Override
        protected BaseResult doInBackground(PublicCommentParam... params) {
            PublicCommentParam requestParams = new PublicCommentParam();
            requestParams.setAction("PUBLISHCOMMENT");
            requestParams.setUserid(AppApplication.mUserInfo.getUserid());
            requestParams.setRelativetype(mRelativeType);
            requestParams.setRelativeid(mRelativeId);
            // The comment text is read from commentDialog on the worker thread, after the click
            // handler has already dismissed the dialog.
            requestParams.setContent(commentDialog.getCommentInfo());
            return accessor.execute("https://service.example/ihangzhou/common", requestParams, BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult baseResult) {
            super.onPostExecute(baseResult);

            mProgressDialog.dismiss();
            if (baseResult != null) {
                // Success handling matches the reply path, except that this path dismisses
                // commentDialog instead of replyDialog.
                if (baseResult.getCode() == 1) {
                    addPoint(4);
                    CommentListActivity.this.setResult(RESULT_OK);
                    commentDialog.dismiss();
                    Toast.makeText(CommentListActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    mCommentLv.setMode(PullToRefreshBase.Mode.BOTH);
                    mPage = 1;
                    mCommentLv.setRefreshing(true);
                } else {
                    Toast.makeText(CommentListActivity.this, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(CommentListActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * Stops the accessor's request, then cancels the task held in mCommentTask and clears the
         * field. If the field is already null, only the accessor is stopped.
         */
        private void stop() {
            accessor.stop();
            if (mCommentTask != null) {
                mCommentTask.cancel(true);
                mCommentTask = null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
