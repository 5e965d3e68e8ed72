/*
 * Lists city events in a pull-to-refresh list, ten per page. No task is started directly in
 * onCreate; the first load depends on setRefreshing(true) at the end of initViews reaching the
 * pull-down listener. Pulling down requests page 1 and replaces the list, while pulling up
 * requests mPage and appends. mEventListTask holds at most one running GetEventListTask, and a new
 * pull stops the previous one first. The adapter, the item-click handler and the task all share
 * mEventlist. mPage advances only when the server flags more pages, and that flag is also what
 * enables pulling up.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import com.cyterel.lib.util.DensityUtils;
import com.cyterel.lib.util.ImageLoader;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.EventInfo;
import com.zenbefen.android.hz24.net.data.EventListParam;
import com.zenbefen.android.hz24.net.data.EventListResult;
import com.zenbefen.android.hz24.util.CacheImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 同城活动
 * 
 */
public class SameCityActivity extends BaseActivity {
	@Override
	protected void setBaiduTitle() {
	}


	private PullToRefreshListView mListView;
	private FrameLayout mCancelBtn;
	private ActivityAdapter mAdapter = new ActivityAdapter();
	private CacheImageLoader mImageLoader;
	/**
	 * Next page for pull-up. A pull-down refresh resets it to 1, and it is incremented after each
	 * page flagged as having more. Example: a refresh returns pageflg "1", so mPage becomes 2; the
	 * next pull-up sends 2 and, if flagged again, mPage becomes 3.
	 */
	private int mPage = 1;
	private List<EventInfo> mEventlist = new ArrayList<EventInfo>();
	private RelativeLayout mRefreshLayout;
	private GetEventListTask mEventListTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.same_city_activity_layout);
		mImageLoader = new CacheImageLoader(this);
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

	private void findViews() {
		mListView = (PullToRefreshListView) findViewById(R.id.activity_list);
		mCancelBtn = (FrameLayout) findViewById(R.id.title_back);
		mRefreshLayout = (RelativeLayout) findViewById(R.id.refresh_layout);
	}

	private void initViews() {
		mCancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mListView.setAdapter(mAdapter);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						SameCityActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Stopping the old task cancels it, so its onPostExecute does not run and only the
				// newest request changes the list.
				if (mEventListTask != null) {
					mEventListTask.Stop();
				}
				mEventListTask = new GetEventListTask(true);
				mEventListTask.execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						SameCityActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (mEventListTask != null) {
					mEventListTask.Stop();
				}
				// Pull-up passes false, so the task requests mPage and appends its items.
				mEventListTask = new GetEventListTask(false);
				mEventListTask.execute();
			}
		});

		mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(SameCityActivity.this,
						ActivityDetailActivity.class);
				// Subtracting one maps the ListView position to an mEventlist index, which assumes
				// a single row ahead of the data rows.
				intent.putExtra("EXTRA_SAME_CITY_ID", mEventlist.get(position - 1)
								.getId());
				startActivity(intent);
			}
		});

		mListView.setRefreshing(true);

		// The retry layout hides itself and re-enters the refreshing state to request again.
		mRefreshLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mRefreshLayout.setVisibility(View.GONE);
				mListView.setRefreshing(true);
			}
		});

	}

	private class ActivityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mEventlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mEventlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.life_home_same_city_item, parent, false);
				holder.mPic = (ImageView) convertView
						.findViewById(R.id.activity_pic);
				holder.mTitle = (TextView) convertView
						.findViewById(R.id.activity_title);
				holder.mTime = (TextView) convertView.findViewById(R.id.time);
				holder.mJoinBtn = (ImageView) convertView
						.findViewById(R.id.join_in);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 在下载数据时显示默认图片
			holder.mPic.setBackgroundResource(R.drawable.default_pic_3);
			// A recycled row may still show the previous event, so it is reset before the new data
			// is bound.
			holder.mTitle.setText("");
			holder.mTime.setText("");

			final ViewHolder finalHolder = holder;
			// 调整封面图片的宽高比例为61:29的大小
			final int imgWidth = Settings.DISPLAY_WIDTH
					- DensityUtils.dp2px(SameCityActivity.this, 10.0F);
			// Keeps the cover at 61:29. Example: a DISPLAY_WIDTH of 720 with 10dp equal to 20px
			// gives imgWidth 700 and imgHeight 700*29/61 = 332, using integer division.
			final int imgHeight = imgWidth * 29 / 61;
			finalHolder.mPic.getLayoutParams().width = imgWidth;
			finalHolder.mPic.getLayoutParams().height = imgHeight;
			mImageLoader.loadImage(mEventlist
					.get(position).getPicurl(), finalHolder.mPic,
					new ImageLoader.OnLoadListener() {

						@Override
						public void onLoad(Bitmap bitmap, View targetView) {
							// A null bitmap leaves the default picture in place.
							if (null != bitmap) {
								((ImageView) targetView)
										.setBackgroundDrawable(new BitmapDrawable(
												bitmap));
							}
						}
					});
			holder.mTitle.setText(mEventlist.get(position).getTitle());
			holder.mTime.setText("时间：" + mEventlist.get(position).getEventtime());
			// Exactly "0" shows the join button; any other value shows the joined state. A null
			// value would throw here.
			if (mEventlist.get(position).getIsjoined().equals("0")) {
				holder.mJoinBtn.setBackgroundResource(R.drawable.join_in_selector);
			} else {
				holder.mJoinBtn.setBackgroundResource(R.drawable.joined_in_selector);
			}
			return convertView;
		}

	}

	private class ViewHolder {
		ImageView mPic;
		TextView mTitle, mTime;
		ImageView mJoinBtn;
	}

	private class GetEventListTask extends
			AsyncTask<EventListParam, Void, EventListResult> {

		/**
		 * Each task builds its own accessor, since every pull creates a new task.
		 */
		JSONAccessor accessor = new JSONAccessor(SameCityActivity.this,
				1);
		private Boolean isHand;

		public GetEventListTask(Boolean isHand) {
			this.isHand = isHand;
		}

		@Override
		protected EventListResult doInBackground(EventListParam... params) {
			accessor.enableJsonLog(true);
			EventListParam param = new EventListParam();
			param.setAction("GETEVENTLIST");
			param.setUserid(AppApplication.mUserInfo.getUserid());
			// A pull-down always asks for page 1; a pull-up asks for the current mPage.
			param.setPage("" + (isHand ? 1 : mPage));
			param.setPagecount("10");

			return accessor.execute(
					"http://app.example/ihangzhou/citywideevent",
					param, EventListResult.class);
		}

		@Override
		protected void onPostExecute(EventListResult result) {
			// Cleared first so the next pull does not try to stop a finished task.
			mEventListTask = null;
			mListView.onRefreshComplete();
			if (result != null) {
				// A successful response with an empty list hides the retry layout but leaves the
				// items, the page counter and the mode unchanged.
				if (result.getEventlist() != null && result.getCode() == 1) {
					mRefreshLayout.setVisibility(View.GONE);
					if (result.getEventlist().size() > 0) {
						// The old items are cleared only once fresh data has arrived, so a failed
						// refresh keeps the current list.
						if (isHand) {
							mEventlist.clear();
							mPage = 1;
						}
						mEventlist.addAll(result.getEventlist());
						// Only pageflg "1" turns on pull-up loading; any other value or null
						// limits the list to pull-down refresh.
						if (result.getPageflg() != null && result.getPageflg().equals("1")) {
							mPage++;
							mListView.setMode(PullToRefreshBase.Mode.BOTH);
						} else {
							mListView
									.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
						mAdapter.notifyDataSetChanged();
					}
				} else {
					// A missing list or a code other than 1 shows the retry layout and the server
					// message. A null result shows only the retry layout.
					mRefreshLayout.setVisibility(View.VISIBLE);
					Toast.makeText(SameCityActivity.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				mRefreshLayout.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}

		// 停止线程
		private void Stop() {
			// cancel(true) may interrupt the running request thread.
			mEventListTask.cancel(true);
			mEventListTask = null;
		}
	}

}
