/*
 * Shows the logged-in user's comments as a paged pull-to-refresh list, loading more pages as the
 * user pulls. Pulling down runs MyCommentTask for page 1, and pulling up runs it for the page held
 * in mPage. mCommentTask holds the one running request, and a new pull cancels it first. A
 * non-empty response appends to mCommentInfos, and a pageflg of "1" advances mPage and enables
 * pulling up. A failure shows a retry layout that restarts refreshing when tapped.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshBase.Mode;
import com.cyterel.lib.listview.PullToRefreshBase.OnRefreshListener2;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.CommentInfo;
import com.zenbefen.android.hz24.net.data.MyCommentParams;
import com.zenbefen.android.hz24.net.data.MyCommentResult;
import com.zenbefen.android.hz24.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCommentActivity extends BaseActivity {
    private FrameLayout mCancelBtn;
    private PullToRefreshListView mListView;
    private MyCommentAdapter mAdapter = new MyCommentAdapter();
    /**
     * The next page a pull-up requests. For example, a refresh returning items with pageflg "1"
     * sets it to 1 then 2. A pull-up then sends 2, and if that page's pageflg is not "1" it stays
     * 2 and pulling up is switched off.
     */
    private int mPage = 1;
    private List<CommentInfo> mCommentInfos = new ArrayList<CommentInfo>();
    private RelativeLayout mRefreshLayout;
    /**
     * The request in flight, or null. It is cleared both when a result is handled and when a task
     * is stopped.
     */
    private MyCommentTask mCommentTask;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_comment_list);
        findViews();
        addListeners();
        initViews();
    }

    @Override
    protected void setBaiduTitle() {
        this.baiduTitle = "我的评论";

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void findViews() {
        mCancelBtn = (FrameLayout) findViewById(R.id.title_back);
        mListView = (PullToRefreshListView) this.findViewById(R.id.my_comment_list);
        mRefreshLayout = (RelativeLayout) findViewById(R.id.refresh_layout);
    }

    private void addListeners() {
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always requests page 1; the list and page counter are only reset once
                // the new first page arrives with items, so they stay valid during the request.
                if (mCommentTask != null) {
                    // Cancelling the old task means AsyncTask will not call its onPostExecute, so
                    // a stale page is never appended after the new request starts.
                    mCommentTask.stop();
                }
                mCommentTask = new MyCommentTask(true);
                mCommentTask.execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up sends the current mPage and appends what comes back, without clearing
                // the list.
                if (mCommentTask != null) {
                    mCommentTask.stop();
                }
                mCommentTask = new MyCommentTask(false);
                mCommentTask.execute();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                Intent intent = new Intent(MyCommentActivity.this, InformationDetailActivity.class);
                // item positions are offset by one for the list header
                if (mCommentInfos.size() >= 1 && mCommentInfos.get(position - 1) != null) {
                    // The comment's relativeid is what the detail screen receives, under the key
                    // EXTRA_COMMENT_ID.
                    intent.putExtra("EXTRA_COMMENT_ID", mCommentInfos.get(position - 1).getRelativeid());
                    startActivity(intent);
                }

            }
        });

        // The retry layout hides itself and puts the list back into refreshing, the same call
        // initViews uses for the first load.
        mRefreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mRefreshLayout.setVisibility(View.GONE);
                mListView.setRefreshing();
            }
        });
    }

    private void initViews() {
        mListView.getRefreshableView().setAdapter(mAdapter);
        // Only pull-down is allowed until a response reports more pages with pageflg "1".
        mListView.setMode(Mode.PULL_FROM_START);
        mListView.setRefreshing();
    }


    private class MyCommentTask extends AsyncTask<MyCommentParams, Void, MyCommentResult> {
        JSONAccessor accessor;
        private Boolean isHand;

        public MyCommentTask(Boolean isHand) {
            this.accessor = new JSONAccessor(MyCommentActivity.this, 1);
            this.isHand = isHand;
        }

        @Override
        protected MyCommentResult doInBackground(final MyCommentParams... params) {
            accessor.enableJsonLog(true);

            MyCommentParams param = new MyCommentParams();
            param.setAction("MYCOMMENTLIST");
            // The user id is read from the global user info at request time, not checked for being
            // logged in.
            param.setUserid(AppApplication.mUserInfo.getUserid());
            // A manual refresh always sends page 1; otherwise mPage is read when the request runs,
            // on the background thread, so the page sent is whatever it holds then.
            param.setPage("" + (isHand ? 1 : mPage));
            MyCommentResult result = accessor.execute("https://backend.example/app/user", param, MyCommentResult.class);

            return result;
        }

        @Override
        protected void onPostExecute(final MyCommentResult result) {
            // Cleared before anything else, so a later pull does not try to stop a task that has
            // already finished.
            mCommentTask = null;
            // The refresh indicator is ended in every case, including a null or failed result.
            mListView.onRefreshComplete();
            // A null result, such as a failed request, shows the retry layout without a toast.
            if (result == null) {
                mRefreshLayout.setVisibility(View.VISIBLE);
            } else {
                if (result.getCommentlist() != null && result.getCode() == 1) {
                    mRefreshLayout.setVisibility(View.GONE);
                    // A successful but empty page changes nothing: the old comments, mPage and the
                    // pull mode all stay. So a refresh that returns no items does not clear the
                    // list.
                    if (result.getCommentlist().size() > 0) {
                        if (isHand) {
                            mCommentInfos.clear();
                            mPage = 1;
                        }
                        mCommentInfos.addAll(result.getCommentlist());
                        if (result.getPageflg() != null && result.getPageflg().equals("1")) {
                            mPage++;
                            mListView.setMode(Mode.BOTH);
                        } else {
                            mListView.setMode(Mode.PULL_FROM_START);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A non-1 code or a missing list shows both the retry layout and the server's
                    // message.
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(MyCommentActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            super.onPostExecute(result);
        }

        /**
         * Called only through mCommentTask by the pull listeners, so it cancels the current task
         * and then drops the reference.
         */
        private void stop() {
            mCommentTask.cancel(true);
            mCommentTask = null;
        }
    }

    public class MyCommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mCommentInfos.size();
        }

        @Override
        public Object getItem(final int position) {
            return mCommentInfos.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // Row ids are just positions, so they change whenever rows shift.
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            ViewHolder holder;
            View view;
            // A new row inflates the layout once and keeps its views in a ViewHolder stored as the
            // tag. Recycled rows fetch that holder back instead of searching for the views again.
            if (convertView == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.my_comment_item, parent, false);
                holder.comment = (TextView) view.findViewById(R.id.tv_content);
                holder.head = (ImageView) view.findViewById(R.id.iv_head);
                holder.time = (TextView) view.findViewById(R.id.tv_time);
                holder.title = (TextView) view.findViewById(R.id.tv_title);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // Title, time and content are only set when present, so a missing field leaves
            // whatever a recycled row last showed.
            if (mCommentInfos.get(position).getRelativeContent().getTitle() != null) {
                holder.title.setText(mCommentInfos.get(position).getRelativeContent().getTitle());
            }
            // Every row shows the logged-in user's own portrait rather than a per-comment image,
            // loaded 17dp square.
            if (AppApplication.mUserInfo.getPortrait() != null) {
                LoadHeadImage(MyCommentActivity.this, AppApplication.mUserInfo.getPortrait(), DensityUtils.dp2px(getApplicationContext(), 17.0f), DensityUtils.dp2px(getApplicationContext(), 17.0f), holder.head);
            }
            if (mCommentInfos.get(position).getCreatetime() != null) {
                holder.time.setText(CommonUtils.getTimeDiff5(mCommentInfos.get(position).getCreatetime()));
            }
            if (mCommentInfos.get(position).getContent() != null) {
                holder.comment.setText(mCommentInfos.get(position).getContent());
            }


            return view;
        }


        class ViewHolder {
            private ImageView head;
            private TextView time;
            private TextView title;
            private TextView comment;

        }

    }


}
