/*
 * Shows the signed-in user's photos in a pull-to-refresh list. A background task fetches the
 * photos page by page from an album service, and the list groups them under date headers. Pulling
 * down, or tapping the retry layout, loads page 1 and replaces the list. Pulling up appends the
 * page held in mPage, which advances only when the server reports more pages. The task's
 * onPostExecute and the adapter share mFavTimeInfos, the three header flag arrays sized to it, and
 * the dFirst/mFirst/yFirst flags that decide which row first shows each kind of header. On
 * destroy, bitmaps still shown in attached rows are recycled.
 */
package com.zenbefen.android.hz24.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshBase.Mode;
import com.cyterel.lib.listview.PullToRefreshBase.OnRefreshListener2;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.FavTimeInfo;
import com.zenbefen.android.hz24.net.data.MyAlbumParam;
import com.zenbefen.android.hz24.net.data.MyAlbumResult;
import com.zenbefen.android.hz24.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MyPhotoSActivity extends BaseActivity {

	private TextView mPhotoNumTv;
	private PullToRefreshListView mListView;
	private FrameLayout mCancelBtn;
	private FrameLayout mCameraFl;
	private RelativeLayout mRefreshLayout;
	/**
	 * The load in flight, or null. onPostExecute and stop() clear it. Pull-down and retry cancel
	 * it before starting a new task, while a pull-up just replaces the reference.
	 */
	private MyAlbumTask myAlbumTask;

	/**
	 * Formats today's date as year-month-day, so getView can split it on "-" and compare each part
	 * with the same part of an item's date.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private PictureByTimeAdapter mAdapter = new PictureByTimeAdapter();
	private List<FavTimeInfo> mFavTimeInfos = new ArrayList<FavTimeInfo>();
	/**
	 * Page requested by the next pull-up. It starts at 1 and grows only after a load whose pageflg
	 * is "1".
	 */
	private int mPage = 1;
	// Per-position flags recording which rows show the today/month/year header
	private Boolean[] todayFlags;
	private Boolean[] monthFlags;
	private Boolean[] yearFlags;
	/**
	 * These are set true before each reload. The first row drawn in a header branch sets its flag
	 * false, so later rows in that branch show a header only if their own flag slot already holds
	 * true.
	 */
	private Boolean dFirst = true;
	private Boolean mFirst = true;
	private Boolean yFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_center_layout);
		findViews();
		initViews();
	}

	@Override
	protected void setBaiduTitle() {
		baiduTitle = "相册";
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
		mPhotoNumTv = (TextView) findViewById(R.id.tv_photo_num);
		mListView = (PullToRefreshListView) findViewById(R.id.self_center_listview);
		mCancelBtn = (FrameLayout) findViewById(R.id.title_back);
		mCameraFl = (FrameLayout) findViewById(R.id.title_camera);
		mRefreshLayout = (RelativeLayout) findViewById(R.id.refresh_layout);
	}

	private void initViews() {
		mCancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mCameraFl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The post screen opens only when checkLogin returns true for this button, with
				// type "0" and request code 12345.
				if (checkLogin(mCameraFl)) {
					Intent intent = new Intent(MyPhotoSActivity.this,
							PostPhotoActivity.class);
					intent.putExtra("type", "0");
					startActivityForResult(intent, 12345);
				}
			}
		});
		mListView.setAdapter(mAdapter);
		// Only pull-down is enabled at first; onPostExecute switches to BOTH when the server
		// reports another page.
		mListView.setMode(Mode.PULL_FROM_START);
		mListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Header state restarts with the reload; the task requests page 1, and mPage
						// is reset only when that page arrives with rows.
						dFirst = true;
						mFirst = true;
						yFirst = true;
						if (myAlbumTask != null) {
							myAlbumTask.stop();
						}
						myAlbumTask = new MyAlbumTask(true);
						myAlbumTask.execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Unlike pull-down, nothing is cancelled here, and the task reads mPage
						// when it runs.
						myAlbumTask = new MyAlbumTask(false);
						myAlbumTask.execute();
					}
				});
		mListView.setRefreshing(true);
		// The retry layout is visible after a failed load. Tapping it resets the header state and
		// mPage, then reloads page 1 in place of the list.
		mRefreshLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dFirst = true;
				mFirst = true;
				yFirst = true;
				mPage = 1;
				if (myAlbumTask != null) {
					myAlbumTask.stop();
				}
				myAlbumTask = new MyAlbumTask(true);
				myAlbumTask.execute();
			}
		});
	}

	/**
	 * Parses the month number and returns its Chinese month name: "03" parses to 3 and gives "三月".
	 * A number outside 1–12 returns the input unchanged, and a non-numeric string makes parseInt
	 * throw NumberFormatException.
	 */
	private String getMonth(String month) {
		switch (Integer.parseInt(month)) {
		case 1:
			month = "一月";
			break;
			
		case 2:
			month = "二月";
			break;
			
		case 3:
			month = "三月";
			break;
			
		case 4:
			month = "四月";
			break;
			
		case 5:
			month = "五月";
			break;
			
		case 6:
			month = "六月";
			break;
			
		case 7:
			month = "七月";
			break;
			
		case 8:
			month = "八月";
			break;
			
		case 9:
			month = "九月";
			break;
			
		case 10:
			month = "十月";
			break;
			
		case 11:
			month = "十一月";
			break;
			
		case 12:
			month = "十二月";
			break;

		default:
			break;
		}
		return month;
	}

	/**
	 * isHand true means a page-1 reload that replaces the list; false appends the page at mPage.
	 * The params passed to execute are ignored, and the request is built inside doInBackground.
	 */
	private class MyAlbumTask extends AsyncTask<MyAlbumParam, Void, MyAlbumResult> {

		JSONAccessor accessor = new JSONAccessor(MyPhotoSActivity.this, 1);
		private Boolean isHand;

		public MyAlbumTask(Boolean isH) {
			isHand = isH;
		}

		@Override
		protected MyAlbumResult doInBackground(MyAlbumParam... params) {
			accessor.enableJsonLog(true);
			MyAlbumParam myAlbumParam = new MyAlbumParam();
			myAlbumParam.setAction("MYALBUM");
			// A refresh sends page 1; otherwise mPage is read on the background thread.
			myAlbumParam.setPage((isHand ? 1 : mPage) + "");
			// The user id comes from the shared AppApplication.mUserInfo, read on the background
			// thread.
			myAlbumParam.setUserid(AppApplication.mUserInfo.getUserid());
			return accessor.execute("https://photos.example/album/favtime", myAlbumParam,
					MyAlbumResult.class);
		}

		@Override
		protected void onPostExecute(MyAlbumResult result) {
			// Clearing the reference first stops a later pull-down or retry from cancelling a task
			// that has already finished.
			myAlbumTask = null;
			mListView.onRefreshComplete();
			if (result != null) {
				if (result.getCode() == 1 && result.getMyalbum() != null) {
					mRefreshLayout.setVisibility(View.GONE);
					// A successful but empty page changes nothing: the list, mPage, the flags and
					// the pull mode stay, though the retry layout is already hidden.
					if (result.getMyalbum().size() > 0) {
						// The list is cleared here rather than when the pull starts, so the old
						// rows stay on screen until the new page arrives.
						if (isHand) {
							mFavTimeInfos.clear();
							mPage = 1;
						}
						mFavTimeInfos.addAll(result.getMyalbum());
						if (mFavTimeInfos.size() != 0) {
							mPhotoNumTv.setText("共有" + mFavTimeInfos.size()
									+ "张图片");
							mPhotoNumTv.setVisibility(View.VISIBLE);
						} else {
							mPhotoNumTv.setVisibility(View.GONE);
						}
						// The flag arrays are resized to the new list size; a pull-up keeps the
						// header choices made before this load. getView indexes them by position
						// and needs them sized to mFavTimeInfos.
						todayFlags = isHand || todayFlags == null ? new Boolean[mFavTimeInfos.size()]
								: Arrays.copyOf(todayFlags, mFavTimeInfos.size());
						// Example: growing 20 flags to 40 keeps the first 20 and adds 20 nulls.
						// getView treats a null as not shown unless the matching first flag is
						// still true.
						monthFlags = isHand || monthFlags == null ? new Boolean[mFavTimeInfos.size()]
								: Arrays.copyOf(monthFlags, mFavTimeInfos.size());
						yearFlags = isHand || yearFlags == null ? new Boolean[mFavTimeInfos.size()]
								: Arrays.copyOf(yearFlags, mFavTimeInfos.size());
						// pageflg "1" means another page exists. After a reload, mPage is set to 1
						// and then raised to 2 here, so the next pull-up asks for page 2 and the
						// list allows pulling from the end.
						if (result.getPageflg() != null
								&& result.getPageflg().equals("1")) {
							mPage++;
							mListView.setMode(Mode.BOTH);
						} else {
							mListView.setMode(Mode.PULL_FROM_START);
						}
						mAdapter.notifyDataSetChanged();
					}
				} else {
					// A server-side failure shows the returned message in a toast and reveals the
					// retry layout, leaving the list as it was.
					mRefreshLayout.setVisibility(View.VISIBLE);
					Toast.makeText(MyPhotoSActivity.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// A null result reveals the retry layout without any message.
				mRefreshLayout.setVisibility(View.VISIBLE);
			}

			super.onPostExecute(result);
		}

		/**
		 * Cancels the task held in myAlbumTask, interrupting its thread if it is running, and
		 * clears the field. Callers invoke it only after checking that the field is non-null.
		 */
		public void stop() {
			myAlbumTask.cancel(true);
			myAlbumTask = null;
		}
	}

	/**
	 * Caches one row's child views. It is stored as the row's tag, so a recycled row skips
	 * findViewById.
	 */
	class ViewHolder {
		private LinearLayout mContainLi;
		private TextView mLineTv;
		private TextView today;
		private TextView commentNumTv;
		private TextView likeNumTv;
		private TextView photoInfo;
		private ImageView photo;
		private TextView locationTv;
		private TextView month;
		private TextView day;
		private TextView year;
	}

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				view = getLayoutInflater().inflate(
						R.layout.self_center_pic_item_1, parent, false);
				holder.mContainLi = (LinearLayout) view
						.findViewById(R.id.li_contain);
				holder.mLineTv = (TextView) view.findViewById(R.id.tv_line);
				holder.today = (TextView) view.findViewById(R.id.tv_today);
				holder.month = (TextView) view.findViewById(R.id.tv_month);
				holder.day = (TextView) view.findViewById(R.id.tv_day);
				holder.year = (TextView) view.findViewById(R.id.tv_year);
				holder.commentNumTv = (TextView) view
						.findViewById(R.id.tv_comment_num);
				holder.likeNumTv = (TextView) view
						.findViewById(R.id.tv_like_num);
				holder.photo = (ImageView) view.findViewById(R.id.iv_photo);
				holder.photoInfo = (TextView) view
						.findViewById(R.id.tv_comment_content);
				holder.locationTv = (TextView) view
						.findViewById(R.id.tv_location);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			final FavTimeInfo info = mFavTimeInfos.get(position);
			if (info != null) {
				FavTimeInfo nextInfo;
				// The last row uses itself as its neighbour. Its date therefore always equals the
				// neighbour's, and if it is not from today it takes the month-header branch.
				if (position < mFavTimeInfos.size() - 1) {
					nextInfo = mFavTimeInfos.get(position + 1);
				} else {
					nextInfo = mFavTimeInfos.get(position);
				}
				// These views are hidden when the item has no value, so a recycled row does not
				// keep the count of an earlier item.
				if (info.getCommentnum() != null) {
					holder.commentNumTv.setText(info.getCommentnum());
					holder.commentNumTv.setVisibility(View.VISIBLE);
				} else {
					holder.commentNumTv.setVisibility(View.GONE);
				}
				if (info.getFavnum() != null) {
					holder.likeNumTv.setText(info.getFavnum());
					holder.likeNumTv.setVisibility(View.VISIBLE);
				} else {
					holder.likeNumTv.setVisibility(View.GONE);
				}
				if (info.getPicurl() != null) {
					LoadImage(MyPhotoSActivity.this, info.getPicurl(),
							Settings.DISPLAY_WIDTH, Settings.DISPLAY_WIDTH,
							holder.photo);
					holder.photo.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							FavTimeInfo info = mFavTimeInfos.get(position);
							if (info != null) {
								if (info.getId() != null) {
									Intent it = new Intent(MyPhotoSActivity.this, 
											PhotoDetailActivity.class);
									it.putExtra("id", info.getId());
									startActivity(it);
								}
							}
						}
					});
				}
				// Each date is split on "-" into year, month and day. A row dated today takes the
				// today branch. Otherwise a row sharing year and month with the next row takes the
				// month branch, and one sharing only the year takes the year branch.
				if (CommonUtils.getTimeDiff6(info.getCreatetime()).split("-")[0]
						.equals(sdf.format(new Date()).split("-")[0])
						&& CommonUtils.getTimeDiff6(info.getCreatetime())
								.split("-")[1].equals(sdf.format(new Date())
								.split("-")[1])
						&& CommonUtils.getTimeDiff6(info.getCreatetime())
								.split("-")[2].equals(sdf.format(new Date())
								.split("-")[2])) {
					// Because && binds tighter than ||, the header shows either for the first
					// today row since the reload, or for a row whose slot was already recorded
					// true. Recording the choice makes a row look the same when it is scrolled
					// back into view.
					if (dFirst || todayFlags[position] != null && todayFlags[position]) {
						holder.today.setVisibility(View.VISIBLE);
						holder.today.setText("今天");
						dFirst = false;
						todayFlags[position] = true;
					} else {
						holder.today.setVisibility(View.GONE);
						todayFlags[position] = false;
					}
				} else if (CommonUtils.getTimeDiff6(info.getCreatetime())
						.split("-")[0].equals(CommonUtils
						.getTimeDiff6(nextInfo.getCreatetime()).split("-")[0])
						&& CommonUtils.getTimeDiff6(info.getCreatetime())
								.split("-")[1].equals(CommonUtils
								.getTimeDiff6(nextInfo.getCreatetime()).split("-")[1])) {
					// This branch shows the day and the numeric month part as they are; only the
					// year branch converts the month through getMonth.
					if (mFirst || monthFlags[position] != null && monthFlags[position]) {
						holder.day.setVisibility(View.VISIBLE);
						holder.month.setVisibility(View.VISIBLE);
						holder.mLineTv.setVisibility(View.VISIBLE);
						holder.day.setText(CommonUtils
								.getTimeDiff6(info.getCreatetime()).split("-")[2]);
						holder.month.setText(CommonUtils
								.getTimeDiff6(info.getCreatetime()).split("-")[1]);
						mFirst = false;
						monthFlags[position] = true;
					} else {
						holder.day.setVisibility(View.GONE);
						holder.month.setVisibility(View.GONE);
						holder.mLineTv.setVisibility(View.GONE);
						monthFlags[position] = false;
					}
				} else if (CommonUtils.getTimeDiff6(info.getCreatetime())
						.split("-")[0].equals(CommonUtils
						.getTimeDiff6(nextInfo.getCreatetime()).split("-")[0])) {
					// A year header shows the year followed by "年", plus the day and the Chinese
					// month name from getMonth.
					if (yFirst || yearFlags[position] != null && yearFlags[position]) {
						holder.year.setVisibility(View.VISIBLE);
						holder.day.setVisibility(View.VISIBLE);
						holder.mLineTv.setVisibility(View.VISIBLE);
						holder.month.setVisibility(View.VISIBLE);
						holder.day.setText(CommonUtils
								.getTimeDiff6(info.getCreatetime()).split("-")[2]);
						holder.month.setText(getMonth(CommonUtils
								.getTimeDiff6(info.getCreatetime()).split("-")[1]));
						holder.year.setText(CommonUtils
								.getTimeDiff6(info.getCreatetime()).split("-")[0]
								+ "年");
						yFirst = false;
						yearFlags[position] = true;
					} else {
						holder.year.setVisibility(View.GONE);
						holder.day.setVisibility(View.GONE);
						holder.month.setVisibility(View.GONE);
						holder.mLineTv.setVisibility(View.GONE);
						yearFlags[position] = false;
					}
				}
				if (info.getIntro() != null) {
					holder.photoInfo.setText(info.getIntro());
					holder.photoInfo.setVisibility(View.VISIBLE);
				} else {
					holder.photoInfo.setVisibility(View.GONE);
				}
				// Example: for a location of the form A省B市C区D, the city is taken before "市" and
				// then after "省", giving B. The part after the first "区" is D, so the row shows
				// "B市·D". If either part is missing, the raw location is shown.
				if (info.getLocation() != null) {
					String city = null;
					String quater = null;
					if (info.getLocation().contains("市")) {
						city = info.getLocation().split("市")[0];
						if (city.contains("省")) {
							city = city.split("省")[1];
						}
					}
					if (info.getLocation().contains("区")) {
						String[] parts = info.getLocation().split("区");
						if (parts.length > 1) {
							quater = parts[1];
						}
					}
					if (city != null && quater != null) {
						holder.locationTv.setText(city + "市" + "·" + quater);
					} else {
						holder.locationTv.setText(info.getLocation());
					}
					holder.locationTv.setVisibility(View.VISIBLE);
				} else {
					holder.locationTv.setVisibility(View.GONE);
				}
			}
			return view;
		}
	}

	/**
	 * The list's views are removed before the bitmaps are recycled; recycleBitmap walks the inner
	 * ListView, reached through getRefreshableView.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mListView.removeAllViews();
		recycleBitmap();
	}

	/**
	 * Only rows currently attached to the inner ListView are visited. Each image view's bitmap is
	 * first detached from the view, then recycled if it is not already, after which a garbage
	 * collection is requested.
	 */
	private void recycleBitmap() {
		if (mListView.getRefreshableView() != null) {
			int childCount = mListView.getRefreshableView().getChildCount();

			for (int index = 0; index < childCount; index++) {
				View layout = mListView.getRefreshableView().getChildAt(index);
				ImageView imageview = (ImageView) layout
						.findViewById(R.id.iv_photo);
				if (imageview == null) {
					continue;
				}
				Drawable d = imageview.getDrawable();
				if (d != null && d instanceof BitmapDrawable) {
					Bitmap bmp = ((BitmapDrawable) d).getBitmap();
					imageview.setImageDrawable(null);
					if (bmp != null && !bmp.isRecycled()) {
						bmp.recycle();
						System.gc();
					}
				}
			}
		}
	}
}
