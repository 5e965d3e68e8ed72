/*
 * Shows the signed-in user's messages in a pull-to-refresh list, fetches them from a web service
 * and marks unread ones with a red dot. Each refresh runs a MessageListTask in the background. On
 * success its onPostExecute merges the fetched messages into mMessageList, which the adapter
 * reads, and writes each one to the local database through messageDao. For each row the adapter
 * asks messageDao whether the message is unread, so the stored state decides the dot. Tapping a
 * row opens the detail screen, and a RESULT_OK reply updates the remembered row.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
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

import com.baidu.mobstat.StatService;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.MessageInfo;
import com.zenbefen.android.hz24.db.dao.MessageDao;
import com.zenbefen.android.hz24.net.data.MessageListParam;
import com.zenbefen.android.hz24.net.data.MessageListResult;
import com.zenbefen.android.hz24.util.CommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MessageLayout extends BaseActivity {
	@Override
	protected void setBaiduTitle() {
	}


	private FrameLayout mCancelBtn;
	private PullToRefreshListView mListView;
	/**
	 * Reads mMessageList directly, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	private messageAdapter mAdapter = new messageAdapter();
	
	/**
	 * Shared by the adapter, the task's result handler and the click listeners, all of which run
	 * on the main thread.
	 */
	private List<MessageInfo> mMessageList = new ArrayList<MessageInfo>();
	/**
	 * Index in mMessageList of the last opened row, read back in onActivityResult.
	 */
	private int mMessageNum;
	
	/**
	 * The fetch in progress, or null; it is cleared when a task finishes or is stopped.
	 */
	private MessageListTask mMessageListTask;
	private MessageDao messageDao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.message_layout);
		
		// If the DAO cannot be built, the error is only printed and messageDao stays null.
		try {
			messageDao = new MessageDao(AppApplication.mDatabaseIHangZhou);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		findViews();
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	private void findViews()
	{
		mCancelBtn = (FrameLayout)this.findViewById(R.id.title_back);
		mListView = (PullToRefreshListView)this.findViewById(R.id.listview);
		mRefreshLayout = (RelativeLayout)this.findViewById(R.id.refresh_layout);
	}
	
	private RelativeLayout mRefreshLayout;
	
	private void initViews()
	{
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MessageLayout.this.finish();
			}
		});
		// The adapter is set on the wrapped ListView, which adds a header row; that is why the
		// click handler uses position - 1.
		mListView.getRefreshableView().setAdapter(mAdapter);
		mListView.setMode(com.cyterel.lib.listview.PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView> () {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(MessageLayout.this,
																System.currentTimeMillis(),
																DateUtils.FORMAT_SHOW_TIME
																		| DateUtils.FORMAT_SHOW_DATE
																		| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull-down cancels any fetch still running before it starts a new one, so only
				// one task's result replaces the list.
				if(mMessageListTask != null)
				{
					mMessageListTask.stop();
				}
				// true marks a manual refresh, which clears the current list before adding the
				// fetched messages.
				mMessageListTask = new MessageListTask(true);
				mMessageListTask.execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(MessageLayout.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// false keeps the current entries and appends the fetched ones after them.
				mMessageListTask = new MessageListTask(false);
				mMessageListTask.execute();
			}
		});
		
		// Fires the refresh listener at startup, so the first load runs like a pull-down.
		mListView.setRefreshing(true);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// list positions are shifted by one for the pull-to-refresh header
				Intent intent = new Intent(MessageLayout.this, MessageDetailLayout.class);
				intent.putExtra("info", mMessageList.get(position - 1).getContent());
				intent.putExtra("id", mMessageList.get(position - 1).getId());
				mMessageNum = position - 1;
				// The code 12345 is checked again in onActivityResult to recognise this request.
				startActivityForResult(intent, 12345);
				
			}
		});
		
		// This layout appears after a failed load; tapping it hides it and forces a new pull-down
		// fetch.
		mRefreshLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mRefreshLayout.setVisibility(View.GONE);
				mListView.setRefreshing(true);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only when the detail screen returns RESULT_OK. It sets the in-memory state to 1 and
		// redraws, but getView takes the dot from messageDao.
		if(12345 == requestCode && RESULT_OK == resultCode)
		{
			mMessageList.get(mMessageNum).setState(1);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private class MessageListTask extends AsyncTask<MessageListParam, Void, MessageListResult>
	{
		JSONAccessor accessor = new JSONAccessor(MessageLayout.this, 1);
		private Boolean isHand;
		public MessageListTask(Boolean isHand)
		{
			this.isHand = isHand;
		}
		@Override
		protected MessageListResult doInBackground(MessageListParam... params) {
			accessor.enableJsonLog(true);
			MessageListParam mParam = new MessageListParam();
			mParam.setAction("MYMESSAGE");
			// The user id is sent only when it is neither null nor empty.
			if(null != AppApplication.mUserInfo.getUserid() && !AppApplication.mUserInfo.getUserid().equals("")) {
				mParam.setUserid(AppApplication.mUserInfo.getUserid());
			}
			return accessor.execute("http://service.example/ihangzhou/user", mParam, MessageListResult.class);
		}
		
		@Override
		protected void onPostExecute(MessageListResult result) {
			// Cleared first, so a later pull-down finds no task to stop.
			mMessageListTask = null;
			
			mListView.onRefreshComplete();
			// A null result, a missing list or a code other than 1 shows the retry layout; a bad
			// code also shows the server's message as a toast.
			if (null != result) {
				if (null != result.getMessagelist() && 1 == result.getCode()) {
					mRefreshLayout.setVisibility(View.GONE);
					// An empty list leaves the current entries and the adapter unchanged.
					if(result.getMessagelist().size() > 0)
					{
						if(isHand)
						{
							mMessageList.clear();
						}
						mMessageList.addAll(result.getMessagelist());
						
						// Walks the whole merged list, not only the new entries, and writes each
						// message with the state already stored for its id. For example, a pull-up
						// that appends 5 messages to 10 shown ones writes all 15.
						for(int i=0; i < mMessageList.size(); i++) {
							try {
								MessageInfo messageInfo = new MessageInfo();
									messageInfo.setId(mMessageList.get(i).getId());
									messageInfo.setTitle(mMessageList.get(i).getTitle());
									messageInfo.setContent(mMessageList.get(i).getContent());
									messageInfo.setState(messageDao.getMessageState(mMessageList.get(i).getId()));
									messageDao.insertMessage(messageInfo);
							} catch (SQLException e) {
								e.printStackTrace();
							}
							
						}
						
						
						mAdapter.notifyDataSetChanged();
					}
				} else {
					mRefreshLayout.setVisibility(View.VISIBLE);
					Toast.makeText(MessageLayout.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				mRefreshLayout.setVisibility(View.VISIBLE);
			}
			
			super.onPostExecute(result);
		}
		
		private void stop()
		{
			// Cancels with interruption, and clears the field so the next task can take its place.
			mMessageListTask.cancel(true);
			mMessageListTask = null;
		}
		
	}
	
	private class messageAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			return mMessageList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			viewHolder holder;
			// Only new rows are inflated and get their views cached in a holder; recycled rows
			// take the holder from their tag.
			if (convertView == null) {
				holder = new viewHolder();
				convertView = getLayoutInflater().inflate(R.layout.message_list_item, parent, false);
				holder.messageTitle = (TextView)convertView.findViewById(R.id.message_title);
				holder.messageInfo = (TextView)convertView.findViewById(R.id.message_info);
				holder.messageTime = (TextView)convertView.findViewById(R.id.message_time);
				
				holder.redPoint = (ImageView)convertView.findViewById(R.id.red_point);
				
				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}
			
			holder.messageTitle.setText(mMessageList.get(position).getTitle());
			holder.messageInfo.setText(mMessageList.get(position).getContent());
			holder.messageTime.setText(CommonUtils.getTimeDiff5(mMessageList.get(position).getCreatetime()));
			
			try {
				// A stored state of 0 means unread and shows the dot, and any other value hides
				// it. On a database error the dot keeps whatever the recycled row had.
				if(messageDao.getMessageState(mMessageList.get(position).getId()) == 0) {
					holder.redPoint.setVisibility(View.VISIBLE);
				} else {
					holder.redPoint.setVisibility(View.GONE);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			return convertView;
		}
		
		/**
		 * Holds one row's views so that recycled rows skip findViewById.
		 */
		class viewHolder {
			TextView messageTitle;
			TextView messageInfo;
			TextView messageTime;
			
			ImageView redPoint;
		}
	}
}
