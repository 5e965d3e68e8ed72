/*
 * Lists the signed-in user's messages in a pull-to-refresh list that can only refresh from the
 * top. A pull-down or a tap on the retry layout starts a MessageListTask, which sends a MYMESSAGE
 * request. A successful, non-empty reply replaces mMessageList, redraws messageAdapter and passes
 * each message to MessageDao. A failed request or a non-success code shows the retry layout with a
 * toast.
 */
package com.zenbefen.android.hz24.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.MessageInfo;
import com.zenbefen.android.hz24.db.dao.MessageDao;
import com.zenbefen.android.hz24.net.data.MessageListParam;
import com.zenbefen.android.hz24.net.data.MessageListResult;
import com.zenbefen.android.hz24.util.BitmapUtil;
import com.zenbefen.android.hz24.util.CommonUtils;

import java.sql.SQLException;
import java.util.List;

public class MyMessageActivity extends BaseActivity {
    private FrameLayout mCancelBtn;
    private PullToRefreshListView mListView;
    private messageAdapter mAdapter = new messageAdapter();
    /**
     * Stays null until the first successful non-empty reply, and each later one replaces it
     * completely.
     */
    private List<MessageInfo> mMessageList;
    /**
     * If the constructor throws SQLException, the trace is printed and messageDao stays null.
     */
    private MessageDao messageDao;
    private MessageListTask mMessageListTask;
    private RelativeLayout mRefreshLayout;
    private int mMessageNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_layout);

        try {
            messageDao = new MessageDao(AppApplication.mDatabaseIHangZhou);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        findViews();
        addListeners();
        // initViews runs only once, from onCreate, so the list loads once on creation and after
        // that only by pull-down or retry.
        initViews();

    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "我的消息界面";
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
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        mRefreshLayout = (RelativeLayout) findViewById(R.id.refresh_layout);

    }

    private void addListeners() {
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                if (mMessageListTask != null) {
                    mMessageListTask.stop();
                }
                mMessageListTask = new MessageListTask();
                mMessageListTask.execute();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        mRefreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the retry layout before starting a refresh, and a failure shows it again.
                mRefreshLayout.setVisibility(View.GONE);
                mListView.setRefreshing(true);
            }
        });
    }

    private void initViews() {

        mListView.getRefreshableView().setAdapter(mAdapter);
        // Only pull-down is enabled, matching the empty pull-up handler.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setRefreshing(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK return for request 12345 sets state 1 on the message at index mMessageNum
        // and redraws the list.
        if (12345 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                mMessageList.get(mMessageNum).setState(1);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private class messageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns 0 while mMessageList is null, so the list can be bound before any data
            // arrives.
            return mMessageList == null ? 0 : mMessageList.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            viewHolder holder;
            View item;

            if (convertView == null) {
                holder = new viewHolder();
                item = getLayoutInflater().inflate(R.layout.message_detail_item, parent, false);
                holder.time = (TextView) item.findViewById(R.id.tv_time);
                holder.content = (TextView) item.findViewById(R.id.tv_contain);
                holder.ivhead= (ImageView) item.findViewById(R.id.iv_head);
                item.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
                item = convertView;
            }
            final MessageInfo messageInfo = mMessageList.get(position);
            if (null != messageInfo) {

                if (null != messageInfo.getCreatetime()) {
                    // The creation time is shown as formatted by CommonUtils.getTimeDiff5, and a
                    // null time leaves the field untouched.
                    holder.time.setText(CommonUtils.getTimeDiff5(messageInfo.getCreatetime()));
                }
                if (null != messageInfo.getContent()) {
                    holder.content.setText(messageInfo.getContent().trim());

                }
                // Every row shows the app icon as its avatar, converted to a bitmap and rounded
                // each time the row is bound.
                Drawable drawable = getResources().getDrawable(R.drawable.app_icon);
                Bitmap bitmap = BitmapUtil.drawableToBitmap(drawable);

                holder.ivhead.setImageBitmap(BitmapUtil.getRoundBitmap(bitmap));

            }
            return item;
        }

        class viewHolder {
            TextView time;
            TextView content;
            ImageView ivhead;

        }
    }

    private class MessageListTask extends AsyncTask<MessageListParam, Void, MessageListResult> {
        JSONAccessor accessor = new JSONAccessor(MyMessageActivity.this, 1);

        @Override
        protected MessageListResult doInBackground(MessageListParam... params) {
            accessor.enableJsonLog(true);
            MessageListParam messageParam = new MessageListParam();
            messageParam.setAction("MYMESSAGE");
            // The user id is sent only when it is non-null and non-empty; otherwise the request
            // carries no user id.
            if (null != AppApplication.mUserInfo.getUserid() && !AppApplication.mUserInfo.getUserid().equals("")) {
                messageParam.setUserid(AppApplication.mUserInfo.getUserid());
            }
            return accessor.execute("https://backend.example/api/user", messageParam, MessageListResult.class);

        }

        @Override
        protected void onPostExecute(MessageListResult result) {
            super.onPostExecute(result);
            // Ends the refresh indicator before the result is checked, so it stops on success and
            // on failure.
            mListView.onRefreshComplete();
            if (null != result) {
                if (result.getMessagelist() != null && result.getCode() == 1) {
                    // A successful but empty list changes nothing: the old messages and the retry
                    // layout's visibility stay as they were.
                    if (result.getMessagelist().size() > 0) {
                        mRefreshLayout.setVisibility(View.GONE);
                        mMessageList = result.getMessagelist();
                        mAdapter.notifyDataSetChanged();
                        // Each message is passed to MessageDao.changeMessage, and a SQLException
                        // on one message is printed without stopping the others.
                        for (MessageInfo messageInfo : mMessageList) {
                            try {
                                messageDao.changeMessage(messageInfo);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }else{
                    // A null list or a code other than 1 shows the retry layout and the server's
                    // message.
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(MyMessageActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                mRefreshLayout.setVisibility(View.VISIBLE);
                Toast.makeText(MyMessageActivity.this,R.string.net_error,Toast.LENGTH_SHORT).show();

            }
        }

        /**
         * Cancels the task held in mMessageListTask and clears the field; the pull-down handler
         * calls this before starting a new task.
         */
        private void stop() {
            mMessageListTask.cancel(true);
            mMessageListTask = null;
        }
    }
}
