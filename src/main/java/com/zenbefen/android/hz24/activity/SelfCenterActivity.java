/*
 * Shows the signed-in user's name and portrait above a timeline of their own album pictures, which
 * loads page by page from a JSON service. A pull-down or a tap on the retry layout runs
 * MyAlbumTask as a hand refresh, and a pull-up runs it for the next page. The task's onPostExecute
 * fills mFavTimeInfos and resizes the three label-flag arrays before notifying
 * PictureByTimeAdapter. getView then decides, row by row, whether a row shows a today, day and
 * month, or year label or just a small circle. It reads the shared first-label flags and
 * per-position flag arrays to make that choice.
 */
package com.zenbefen.android.hz24.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.zenbefen.android.hz24.data.FavTimeInfo;
import com.zenbefen.android.hz24.listener.ToZoomPicListener;
import com.zenbefen.android.hz24.net.data.MyAlbumParam;
import com.zenbefen.android.hz24.net.data.MyAlbumResult;
import com.zenbefen.android.hz24.util.BitmapUtil;
import com.zenbefen.android.hz24.util.CacheImageLoader;
import com.zenbefen.android.hz24.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * All fields and callbacks are touched only on the main thread, apart from doInBackground, which
 * reads mPage and the user info.
 */
public class SelfCenterActivity extends BaseActivity {
	@Override
	protected void setBaiduTitle() {
	}

	/**
	 * Used only to get today's date as yyyy-MM-dd, so its three dash-separated parts can be
	 * compared with an item's date parts.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private PullToRefreshListView mListView;
	private TextView mCancelText;
	private CacheImageLoader mImageLoader;
	private PictureByTimeAdapter mAdapter = new PictureByTimeAdapter();
	private List<FavTimeInfo> mFavTimeInfos = new ArrayList<FavTimeInfo>();
	/**
	 * One entry per list position records whether that row took its group label (true), was shown
	 * as a plain circle (false) or is still undecided (null). The arrays are created on the first
	 * non-empty result, so they exist whenever the adapter has rows.
	 */
	private Boolean[] todayFlags;
	private Boolean[] monthFlags;
	private Boolean[] yearFlags;
	private MyAlbumTask myAlbumTask;
	/**
	 * The page the next pull-up requests; a result whose pageflg is "1" advances it.
	 */
	private int mPage = 1;
	/**
	 * These stay true until some row has claimed that label since the last reset; after that, only
	 * positions already flagged true show it again.
	 */
	private Boolean todayFirst = true;
	private Boolean monthFirst = true;
	private Boolean yearFirst = true;
	private RelativeLayout mRefreshLayout;
	private FrameLayout mCancelBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_center_layout);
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
		mListView = (PullToRefreshListView) findViewById(R.id.self_center_listview);
		mCancelBtn = (FrameLayout) findViewById(R.id.title_back);
		mCancelText = (TextView) findViewById(R.id.self_center_username);
		// Reads AppApplication.mUserInfo directly, so a signed-in user must be set before this
		// screen opens.
		mCancelText.setText(AppApplication.mUserInfo.getUsername());
		mRefreshLayout = (RelativeLayout) findViewById(R.id.refresh_layout);
	}

	private void initViews() {
		mCancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		((TextView) findViewById(R.id.username_below)).setText(AppApplication.mUserInfo.getUsername());
		// The portrait is cropped round only when a bitmap arrives; on failure the layout's
		// default image stays.
		mImageLoader.loadImage(AppApplication.mUserInfo.getPortrait(), findViewById(R.id.user_portrait),
				new ImageLoader.OnLoadListener() {

					@Override
					public void onLoad(Bitmap bitmap, View target) {

						if (bitmap != null) {
							((ImageView) target).setImageBitmap(BitmapUtil.getRoundBitmap(bitmap));
						}
					}
				});
		mListView.setAdapter(mAdapter);
		// Only pull-down is allowed until a result says more pages exist.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				String label = DateUtils.formatDateTime(SelfCenterActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull-down resets the first-label flags so the group labels are placed again
				// from the top; the task requests page 1 and resets paging when it has rows.
				todayFirst = true;
				monthFirst = true;
				yearFirst = true;
				if (myAlbumTask != null)
				{
					myAlbumTask.stop();
				}
				myAlbumTask = new MyAlbumTask(true);
				myAlbumTask.execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// This path does not reset the flags or cancel a running task, and the new task
				// requests the current mPage.
				String label = DateUtils.formatDateTime(SelfCenterActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				myAlbumTask = new MyAlbumTask(false);
				myAlbumTask.execute();
			}
		});
		// Puts the list into its refreshing state as soon as the screen opens, so a load is under
		// way at once.
		mListView.setRefreshing(true);
		// The retry layout is shown after a failed or rejected load; tapping it cancels any
		// running task and reloads from page 1 with the label flags reset.
		mRefreshLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				todayFirst = true;
				monthFirst = true;
				yearFirst = true;
				mPage = 1;
				if (myAlbumTask != null)
				{
					myAlbumTask.stop();
				}
				myAlbumTask = new MyAlbumTask(true);
				myAlbumTask.execute();
			}
		});

	}

	/**
	 * 将月份转换为中文描述
	 */
	private String getMonth(String oldMonth) {
		// Integer.parseInt throws on a non-numeric part, and "05" parses to 5, giving 五月; a number
		// outside 1 to 12 falls through unchanged.
		switch (Integer.parseInt(oldMonth)) {
		case 1:
			oldMonth = "一月";
			break;
		case 2:
			oldMonth = "二月";
			break;
		case 3:
			oldMonth = "三月";
			break;
		case 4:
			oldMonth = "四月";
			break;
		case 5:
			oldMonth = "五月";
			break;
		case 6:
			oldMonth = "六月";
			break;
		case 7:
			oldMonth = "七月";
			break;
		case 8:
			oldMonth = "八月";
			break;
		case 9:
			oldMonth = "九月";
			break;
		case 10:
			oldMonth = "十月";
			break;
		case 11:
			oldMonth = "十一月";
			break;
		case 12:
			oldMonth = "十二月";
			break;
		}
		// The parameter itself is reused to hold the result, so an unmatched value comes back
		// exactly as passed in.
		return oldMonth;

	}

	/**
	 * Rows are backed by mFavTimeInfos, with the position used as the id.
	 */
	public class PictureByTimeAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return mFavTimeInfos.size();
		}

		@Override
		public Object getItem(int position) {

			return mFavTimeInfos.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final ViewHolder holder;
			ViewHolder fHolder;
			FavTimeInfo item;
			FavTimeInfo nextItem;
			
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.self_center_pic_item_1, parent, false);
				holder.title = (TextView)convertView.findViewById(R.id.pic_title);
				holder.day = (TextView)convertView.findViewById(R.id.day);
				holder.year = (TextView)convertView.findViewById(R.id.year);
				holder.pic = (ImageView)convertView.findViewById(R.id.self_pic);
				holder.today = (TextView)convertView.findViewById(R.id.today);
				holder.month = (TextView)convertView.findViewById(R.id.month);
				holder.placeView = convertView.findViewById(R.id.place_view);
				holder.bigCircle = (ImageView)convertView.findViewById(R.id.circle_big);
				holder.smallCircle = (ImageView)convertView.findViewById(R.id.circle_small);
				holder.placeViewBottom = convertView.findViewById(R.id.place_View_bottom);
				holder.line = convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// A recycled row may still show the previous row's labels, circles or line height, so
			// every one of them is reset before this row's state is applied.
			holder.line.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			holder.placeView.setVisibility(View.INVISIBLE);
			holder.today.setVisibility(View.INVISIBLE);
			holder.day.setVisibility(View.INVISIBLE);
			holder.month.setVisibility(View.INVISIBLE);
			holder.year.setVisibility(View.GONE);
			holder.placeView.setVisibility(View.INVISIBLE);
			holder.bigCircle.setVisibility(View.VISIBLE);
			holder.smallCircle.setVisibility(View.GONE);
			fHolder = holder;
			// The bottom spacer appears only on the last row.
			if (position == mFavTimeInfos.size() - 1)
			{
				holder.placeViewBottom.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.placeViewBottom.setVisibility(View.GONE);
			}
			item = mFavTimeInfos.get(position);
			// The last row uses itself as its next item, so its year and month always match and it
			// can only fall into the today or month branch.
			if (position < mFavTimeInfos.size() - 1)
			{
				nextItem = mFavTimeInfos.get(position + 1);
			}
			else
			{
				nextItem = mFavTimeInfos.get(position);
			}
			
			if (item.getIntro() != null)
			{
				holder.title.setText(item.getIntro());
			}
			if (item.getPicurl() != null)
			{
				// Requests the picture at display width, then the callback scales it to the
				// display width minus 122dp and sizes the ImageView to the scaled bitmap's height
				// and width.
				mImageLoader.loadImage(item.getPicurl(), holder.pic, Settings.DISPLAY_WIDTH, Settings.DISPLAY_WIDTH, new ImageLoader.OnLoadListener()
				{
					
					@Override
					public void onLoad(Bitmap bitmap, View target)
					{
						if (bitmap != null)
						{
							Bitmap mBitmap = BitmapUtil.zoomBitmap2(bitmap, Settings.DISPLAY_WIDTH - DensityUtils.dp2px(SelfCenterActivity.this, 122.0F));
							fHolder.pic.getLayoutParams().height = mBitmap.getHeight();
							fHolder.pic.getLayoutParams().width = mBitmap.getWidth();
							((ImageView)target).setImageBitmap(mBitmap);
						}
					}
				});
				holder.pic.setOnClickListener(new ToZoomPicListener(SelfCenterActivity.this, item.getPicurl()));
			}
			// Today's check compares year, month and day parts of the item's
			// CommonUtils.getTimeDiff6 string with today's date. For example, parts 2021, 03, 07
			// against today 2021-03-07 match, so the row is in the today group.
			if (CommonUtils.getTimeDiff6(item.getCreatetime()).split("-")[0].equals(dateFormat.format(new Date()).split("-")[0])
					&& CommonUtils.getTimeDiff6(item.getCreatetime()).split("-")[1].equals(dateFormat.format(new Date()).split("-")[1])
					&& CommonUtils.getTimeDiff6(item.getCreatetime()).split("-")[2].equals(dateFormat.format(new Date()).split("-")[2]))
			{
				// The first today row since the reset shows 今天 and is flagged true, so scrolling
				// back re-shows it. Every later today row gets a small circle and is flagged
				// false.
				if (todayFirst || (todayFlags[position] != null && todayFlags[position]))
				{
					fHolder.today.setVisibility(View.VISIBLE);
					fHolder.today.setText("今天");
					todayFirst = false;
					todayFlags[position] = true;
				}
				else
				{
					holder.today.setVisibility(View.GONE);
					holder.bigCircle.setVisibility(View.GONE);
					holder.smallCircle.setVisibility(View.VISIBLE);
					todayFlags[position] = false;
				}
			}
			else if (CommonUtils.getTimeDiff6(item.getCreatetime()).split("-")[0].equals(CommonUtils.getTimeDiff6(nextItem.getCreatetime()).split("-")[0])
					&& CommonUtils.getTimeDiff6(item.getCreatetime()).split("-")[1].equals(CommonUtils.getTimeDiff6(nextItem.getCreatetime()).split("-")[1]))
			{
				// Reached when the item shares year and month with the next one. The first such
				// row since the reset shows the day and the Chinese month name; the others fall
				// back to the small circle.
				if (monthFirst || (monthFlags[position] != null && monthFlags[position]))
				{
					fHolder.day.setVisibility(View.VISIBLE);
					fHolder.month.setVisibility(View.VISIBLE);
					fHolder.day.setText(CommonUtils.getTimeDiff6(item.getCreatetime()).split("-")[2]);
					fHolder.month.setText(getMonth(CommonUtils.getTimeDiff6(item.getCreatetime()).split("-")[1]));
					monthFirst = false;
					monthFlags[position] = true;
				}
				else
				{
					holder.day.setVisibility(View.GONE);
					holder.month.setVisibility(View.GONE);
					holder.bigCircle.setVisibility(View.GONE);
					holder.smallCircle.setVisibility(View.VISIBLE);
					monthFlags[position] = false;
				}

			}
			else if (CommonUtils.getTimeDiff6(item.getCreatetime()).split("-")[0].equals(CommonUtils.getTimeDiff6(nextItem.getCreatetime()).split("-")[0]))
			{
				// Reached when only the year matches the next item. The first such row shows day,
				// month and the year with 年, for example 2020年; later rows show the small circle.
				if (yearFirst || (yearFlags[position] != null && yearFlags[position]))
				{
					fHolder.year.setVisibility(View.VISIBLE);
					fHolder.day.setVisibility(View.VISIBLE);
					fHolder.month.setVisibility(View.VISIBLE);
					fHolder.day.setText(CommonUtils.getTimeDiff6(item.getCreatetime()).split("-")[2]);
					fHolder.month.setText(getMonth(CommonUtils.getTimeDiff6(item.getCreatetime()).split("-")[1]));
					fHolder.year.setText(CommonUtils.getTimeDiff6(item.getCreatetime()).split("-")[0]+"年");
					yearFirst = false;
					yearFlags[position] = true;
				}
				else
				{
					holder.year.setVisibility(View.GONE);
					holder.day.setVisibility(View.GONE);
					holder.month.setVisibility(View.GONE);
					holder.bigCircle.setVisibility(View.GONE);
					holder.smallCircle.setVisibility(View.VISIBLE);
					yearFlags[position] = false;
				}
			}
			return convertView;
		}
	}

	/**
	 * Loads one page of the user's album. isHand true always asks for page 1 and replaces the
	 * list, while false asks for mPage and appends.
	 */
	private class MyAlbumTask extends AsyncTask<MyAlbumParam, Void, MyAlbumResult>
	{
		private Boolean isHand;
		
		public MyAlbumTask(Boolean isHand)
		{
			super();
			this.isHand = isHand;
		}

		/**
		 * A new accessor is built per task, since each refresh creates its own MyAlbumTask.
		 */
		JSONAccessor accessor = new JSONAccessor(SelfCenterActivity.this, 1);

		@Override
		protected MyAlbumResult doInBackground(MyAlbumParam... params)
		{

			accessor.enableJsonLog(true);
			MyAlbumParam param = new MyAlbumParam();
			param.setAction("MYALBUM");
			// The page goes over as a string. For example, after a hand refresh whose result had
			// pageflg "1", mPage is 2, so the next pull-up sends "2".
			param.setPage((isHand ? 1 : mPage) + "");
			param.setUserid(AppApplication.mUserInfo.getUserid());
			return accessor.execute("http://api.example/service/favtime", param, MyAlbumResult.class);
		}

		@Override
		protected void onPostExecute(MyAlbumResult result)
		{
			// Clearing the field first lets a later refresh see no running task, and
			// onRefreshComplete ends the pull indicator in all three outcomes.
			myAlbumTask = null;
			mListView.onRefreshComplete();

			if (result != null)
			{
				if (result.getCode() == 1 && result.getMyalbum() != null)
				{
					mRefreshLayout.setVisibility(View.GONE);
					// A successful but empty page hides the retry layout and leaves the list,
					// flags and paging unchanged.
					if (result.getMyalbum().size() > 0)
					{
						// A hand refresh replaces the list and restarts paging; a load-more appends.
						if (isHand)
						{
							mFavTimeInfos.clear();
							mPage = 1;
						}
						mFavTimeInfos.addAll(result.getMyalbum());
						// A hand refresh starts the flag arrays afresh. A load-more grows them and
						// keeps the label decisions already recorded.
						todayFlags = isHand ? new Boolean[mFavTimeInfos.size()] : Arrays.copyOf(todayFlags, mFavTimeInfos.size());
						monthFlags = isHand ? new Boolean[mFavTimeInfos.size()] : Arrays.copyOf(monthFlags, mFavTimeInfos.size());
						yearFlags = isHand ? new Boolean[mFavTimeInfos.size()] : Arrays.copyOf(yearFlags, mFavTimeInfos.size());
						// Only pageflg "1" advances the page and enables pull-up. For example,
						// page 1 returned with pageflg "1" sets mPage to 2 and Mode.BOTH; any
						// other value locks the list back to pull-down only.
						if (result.getPageflg() != null && result.getPageflg().equals("1"))
						{
							mPage++;
							mListView.setMode(PullToRefreshBase.Mode.BOTH);
						}
						else
						{
							mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
						mAdapter.notifyDataSetChanged();
					}
				}
				else
				{
					// A non-1 code or a missing album shows the retry layout and the server's
					// message.
					mRefreshLayout.setVisibility(View.VISIBLE);
					Toast.makeText(SelfCenterActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				// A null result also shows the retry layout, but with no toast.
				mRefreshLayout.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}

		/**
		 * Acts on the activity's current task field rather than on this, then clears it; callers
		 * check that field is non-null and then replace it with a new task.
		 */
		public void stop()
		{
			myAlbumTask.cancel(true);
			myAlbumTask = null;
		}
	}
	/**
	 * Holds one row's views, kept in the row's tag so recycled rows skip the findViewById calls.
	 */
	class ViewHolder
	{
		private TextView title; // 小标题
		private TextView year; // 年
		private ImageView pic; // 图片
		private TextView today; // 今天
		private TextView month; // 月
		private TextView day; // 日
		private View placeView; // 占位
		private ImageView smallCircle;// 小圆圈
		private ImageView bigCircle; // 大圆圈
		private View placeViewBottom;
		private View line;
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Runs before the bitmap pass, which walks the inner list's children.
		mListView.removeAllViews();
		recycleBitmap();
	}
	/**
	 * For each row still attached to the inner ListView, it takes the bitmap shown in the self_pic
	 * view and recycles it if it is not already recycled.
	 */
	private void recycleBitmap()
	{
		if (mListView.getRefreshableView() != null)
		{
			int count = mListView.getRefreshableView().getChildCount();
			ImageView img = null;
			Drawable drawable;
			for (int i = 0; i < count; i++)
			{
				img = (ImageView) mListView.getRefreshableView().getChildAt(i).findViewById(R.id.self_pic);
				if (img != null)
				{
					drawable = img.getDrawable();
					if (drawable != null && drawable instanceof BitmapDrawable)
					{
						BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
						Bitmap bitmap = bitmapDrawable.getBitmap();
						// The drawable is detached before recycle so the ImageView is not left
						// holding a recycled bitmap.
						img.setImageDrawable(null);
						if (bitmap != null && !bitmap.isRecycled())
						{
							bitmap.recycle();
							System.gc();
						}
					}
				}
			}
		}
	}
}
