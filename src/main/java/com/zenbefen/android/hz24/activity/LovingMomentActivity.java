/*
 * Shows two photo feeds as tabs, both loaded from the same endpoint with different actions. Tab 1
 * is a pull-to-refresh list backed by mPrizePhotLsit and PrizePhotoAdapter. Tab 2 is a
 * pull-to-refresh scroll view whose entries are inflated straight into two column layouts.
 * switchPage shows one container and starts the first load for that tab. Each load runs in an
 * AsyncTask that builds its request on a background thread; in onPostExecute it fills the views,
 * advances the tab's page counter when the server flags another page, and shows mRefreshLayout on
 * failure. Starting a load stops that tab's pending task first, and CollectTask records a like on
 * a tab-2 entry.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshBase.Mode;
import com.cyterel.lib.listview.PullToRefreshBase.OnRefreshListener2;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.cyterel.lib.listview.PullToRefreshScrollView;
import com.cyterel.lib.util.DensityUtils;
import com.cyterel.lib.view.OnSingleClickListener;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.FavTimeInfo;
import com.zenbefen.android.hz24.data.LotteryInfo;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.CasualListParam;
import com.zenbefen.android.hz24.net.data.CasualListResult;
import com.zenbefen.android.hz24.net.data.CollectParams;
import com.zenbefen.android.hz24.net.data.LotteryListParam;
import com.zenbefen.android.hz24.net.data.LotteryListResult;
import com.zenbefen.android.hz24.view.CommonTitlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 最爱这一刻列表
 */
public class LovingMomentActivity extends BaseActivity
{
	private CommonTitlebar mCommonTitlebar;
	private TextView mTopLeftBtn, mTopRightBtn;
	private PullToRefreshListView mPrizePhotListView;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	private List<LotteryInfo> mPrizePhotLsit = new ArrayList<LotteryInfo>();
	private PrizePhotoAdapter mPrizePhotoAdapter = new PrizePhotoAdapter();
	/**
	 * mPage is the requested tab (1 or 2). mCurrentPage is the tab shown and starts at 0, so the
	 * first switchPage call from onCreate never returns early.
	 */
	private int mPage, mCurrentPage;
	/**
	 * Next page to request for each tab. Each is reset to 1 on pull-down (mLotteryPage once the
	 * refreshed first page has rows) and advanced only when the server reports more pages.
	 */
	private int mLotteryPage = 1;
	private int mCasualPage = 1;
	/**
	 * A non-null field means that kind of request is pending, and each task clears its own field
	 * in onPostExecute, so at most one of each kind is tracked.
	 */
	private GetLotteryListTask mGetLotteryListTask;
	private GetCasualListTask mHandableTask;
	private CollectTask mCollectTask;
	private LinearLayout mLeftLayout, mRightLayout;
	/**
	 * Set false once the casual feed reports no further page; from then on pull-up only shows a
	 * toast instead of requesting.
	 */
	private Boolean mFlag = true;
	/**
	 * Cleared the first time tab 2 is shown, so its automatic refresh happens once; later visits
	 * keep the columns as they are.
	 */
	private Boolean mFirst = true;// 是否是第一次初始化
	/**
	 * Tap-to-retry overlay, shown when a list request fails and hidden on any successful response.
	 */
	private RelativeLayout mRefreshLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loving_memont_layout);
		getIntentData();
		findViews();
		// switchPage needs the views found first because it selects the tab buttons and toggles
		// containers; the adapter and list mode are only set afterwards in initViews.
		switchPage(mPage);
		addListeners();
		initViews();
	}
	
	private void getIntentData()
	{
		// Defaults to tab 1 when the caller gives no page; any other value than 1 or 2 deselects
		// both buttons and leaves the containers as the layout defines them.
		mPage = getIntent().getIntExtra("EXTRA_LOVE_MOMENT_PAGE", 1);
	}
	
	private void findViews()
	{
		mCommonTitlebar = (CommonTitlebar) findViewById(R.id.titlebar);
		mTopLeftBtn = (TextView) findViewById(R.id.top_left_btn);
		mTopRightBtn = (TextView) findViewById(R.id.top_right_btn);
		mPrizePhotListView = (PullToRefreshListView) findViewById(R.id.prizable_listview);
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.sv_pull);
		mLeftLayout = (LinearLayout) findViewById(R.id.left_layout);
		mRightLayout = (LinearLayout) findViewById(R.id.right_layout);
		mRefreshLayout = (RelativeLayout) findViewById(R.id.refresh_layout);
	}
	
	private void addListeners()
	{
		/********************** 点击返回 ********************/
		mCommonTitlebar.setLeftTextOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v)
			{
				// The result code is set before onBackPressed because that method finishes the
				// activity.
				setResult(20101);
				onBackPressed();
			}
		});
		/********************** 点击发布 ********************/
		mCommonTitlebar.setRightTextOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// Publishing requires login; request code 12345 is matched in onActivityResult to
				// reload the visible tab after a post succeeds.
				if (checkLogin(mCommonTitlebar))
				{
					Intent intent = new Intent(LovingMomentActivity.this, PostPhotoActivity.class);
					intent.putExtra("type", "0");
					startActivityForResult(intent, 12345);
				}
			}
		});
		
		mTopLeftBtn.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v)
			{
				// switchPage ignores a tap on the tab already shown, so only a change of tab
				// restyles or reloads anything.
				mPage = 1;
				switchPage(mPage);
			}
		});
		
		mTopRightBtn.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v)
			{
				mPage = 2;
				switchPage(mPage);
			}
		});
		
		mPrizePhotListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Pull-down requests page 1, and the task built with true replaces the list
				// instead of appending.
				if (mGetLotteryListTask != null)
				{
					mGetLotteryListTask.Stop();
				}
				mGetLotteryListTask = new GetLotteryListTask(true);
				mGetLotteryListTask.execute(new LotteryListParam[0]);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				if (mGetLotteryListTask != null)
				{
					mGetLotteryListTask.Stop();
				}
				// Requests mLotteryPage, which onPostExecute has already moved past the last
				// loaded page; pull-up is only offered while the mode is BOTH.
				mGetLotteryListTask = new GetLotteryListTask(false);
				mGetLotteryListTask.execute(new LotteryListParam[0]);
			}
		});
		mPrizePhotListView.getRefreshableView().setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(LovingMomentActivity.this, PrizePhotosActivity.class);
				// position - 1 is used as the data index, so the first data row is expected at
				// position 1.
				intent.putExtra("lovingId", mPrizePhotLsit.get(position - 1).getId());
				intent.putExtra("topPicUrl", mPrizePhotLsit.get(position - 1).getPicurl());
				intent.putExtra("topTitle", mPrizePhotLsit.get(position - 1).getTitle());
				intent.putExtra("num", mPrizePhotLsit.get(position - 1).getPicnum());
				startActivity(intent);
			}
			
		});
		mPullToRefreshScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>()
		{
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
			{
				// The casual page resets before the request because GetCasualListTask reads
				// mCasualPage when building it; the columns are cleared only when the response
				// arrives.
				mCasualPage = 1;
				if (mHandableTask != null)
				{
					mHandableTask.Stop();
				}
				mHandableTask = new GetCasualListTask(true);
				mHandableTask.execute(new CasualListParam[0]);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
			{
				// mFlag keeps its last value while a pull-down is pending, and also stays
				// unchanged when a response has no rows.
				if (mFlag)
				{
					if (mHandableTask != null)
					{
						mHandableTask.Stop();
					}
					mHandableTask = new GetCasualListTask(false);
					mHandableTask.execute(new CasualListParam[0]);
				}
				else
				{
					Toast.makeText(LovingMomentActivity.this, "没有更多", Toast.LENGTH_SHORT).show();
					mPullToRefreshScrollView.onRefreshComplete();
				}
			}

		});
		mRefreshLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// Hides the overlay and restarts a refresh of whichever tab's container is
				// visible.
				mRefreshLayout.setVisibility(View.GONE);
				if (mPrizePhotListView.getVisibility() == View.VISIBLE)
				{
					mPrizePhotListView.setRefreshing(true);
				}
				else
				{
					mPullToRefreshScrollView.setRefreshing();
				}
			}
		});
	}
	
	private void initViews()
	{
		mPrizePhotListView.setAdapter(mPrizePhotoAdapter);
		// Starts with pull-down only; GetLotteryListTask switches to BOTH once the server reports
		// another page.
		mPrizePhotListView.setMode(Mode.PULL_FROM_START);
	}
	
	private void switchPage(int page)
	{
		// Returns early when the tab is already shown, so tapping the active tab neither restyles
		// nor reloads it.
		if (mCurrentPage == page)
		{
			return;
		}
		else
		{
			mCurrentPage = page;
		}
		
		mTopLeftBtn.setSelected(false);
		mTopRightBtn.setSelected(false);
		
		switch (page)
		{
			case 1:
				/***************** 最爱抓拍 *****************/
				mTopLeftBtn.setSelected(true);
				mTopRightBtn.setTextSize(14);
				mTopLeftBtn.setTextSize(16);
				mPullToRefreshScrollView.setVisibility(View.GONE);
				mPrizePhotListView.setVisibility(View.VISIBLE);
				// Tab 1 refreshes automatically only while its list is empty, so coming back to it
				// keeps the loaded rows.
				if (mPrizePhotLsit.size() == 0)
				{
					mPrizePhotListView.setRefreshing();
				}
				break;
			case 2:
				/***************** 手拍功能 *****************/
				mTopRightBtn.setSelected(true);
				mTopRightBtn.setTextSize(16);
				mTopLeftBtn.setTextSize(14);
				
				mPrizePhotListView.setVisibility(View.GONE);
				mPullToRefreshScrollView.setVisibility(View.VISIBLE);
				// Tab 2 refreshes automatically only on its first visit, tracked by mFirst rather
				// than by whether the columns have children.
				if (mFirst)
				{
					mPullToRefreshScrollView.setRefreshing();
					mFirst = false;
				}
				break;
			
			default:
				break;
		}
		
	}
	
	/**
	 * Binds mPrizePhotLsit to the list, reusing rows through a ViewHolder stored as each row
	 * view's tag.
	 */
	private class PrizePhotoAdapter extends BaseAdapter
	{
		
		@Override
		public int getCount()
		{
			return mPrizePhotLsit.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return mPrizePhotLsit.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder;
			View view;
			if (convertView == null)
			{
				viewHolder = new ViewHolder();
				view = getLayoutInflater().inflate(R.layout.photo_prize_item, null, false);
				viewHolder.photo = (ImageView) view.findViewById(R.id.prize_photo);
				viewHolder.description = (TextView) view.findViewById(R.id.photo_description);
				viewHolder.count = (TextView) view.findViewById(R.id.item_pic_num);
				view.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
				view = convertView;
			}
			// Reset before binding because a recycled row still holds the previous entry's text
			// and image; fields that are null on the new entry then show empty text or the
			// placeholder.
			viewHolder.description.setText("");
			viewHolder.photo.setBackgroundResource(R.drawable.home_newspic_606x288);
			viewHolder.count.setText("");
			
			// Width is the screen width less 10dp, and height keeps a 61:29 ratio by integer
			// division; for example a 1080-pixel screen at 3x density gives 1080 - 30 = 1050 wide
			// and 1050 * 29 / 61 = 499 high.
			int width = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(LovingMomentActivity.this, 10);
			int height = width * 29 / 61;
			viewHolder.photo.getLayoutParams().width = width;
			viewHolder.photo.getLayoutParams().height = height;
			LoadImage(LovingMomentActivity.this, mPrizePhotLsit.get(position).getPicurl(), width, height, viewHolder.photo);
			if (mPrizePhotLsit.get(position).getTitle() != null)
			{
				viewHolder.description.setText(mPrizePhotLsit.get(position).getTitle());
			}
			if (mPrizePhotLsit.get(position).getPicnum() != null)
			{
				viewHolder.count.setText(mPrizePhotLsit.get(position).getPicnum());
			}
			return view;
		}
		
		private class ViewHolder
		{
			ImageView photo;
			TextView description, count;
			
		}
	}
	
	/**
	 * Inflates one item per entry and appends it after whatever the columns already hold; for a
	 * fresh load the caller clears both columns first.
	 */
	private void initHandLayout(final List<FavTimeInfo> favTimeList)
	{
		for (int i = 0; i < favTimeList.size(); i++)
		{
			final FavTimeInfo data = favTimeList.get(i);
			View view = getLayoutInflater().inflate(R.layout.photo_handle_item, null, false);
			final ImageView photoImg = (ImageView) view.findViewById(R.id.handle_photo);
			final ImageView headImg = (ImageView) view.findViewById(R.id.user_portrait);
			final TextView userName = (TextView) view.findViewById(R.id.user_name);
			final TextView commentCount = (TextView) view.findViewById(R.id.comment_count);
			final ImageView likeImg = (ImageView) view.findViewById(R.id.iv_like);
			final TextView description = (TextView) view.findViewById(R.id.description);
			final TextView location = (TextView) view.findViewById(R.id.location);
			// The index is copied into a final local so the click listener can find the same entry
			// in favTimeList when tapped.
			final int finalIndex = i;
			/********************************
			 * 点击进入图片详细
			 ********************************/
			view.setOnClickListener(new OnSingleClickListener() {
				
				@Override
				public void doOnClick(View v)
				{
					Intent intent = new Intent(LovingMomentActivity.this, PhotoDetailActivity.class);
					intent.putExtra("id", favTimeList.get(finalIndex).getId());
					startActivity(intent);
				}
			});
			
			/***************** 设置图片 ******************/
			if (data.getPicurl() != null)
			{
				LoadImage(LovingMomentActivity.this,
						data.getPicurl(),
						Settings.DISPLAY_WIDTH - DensityUtils.dp2px(getApplicationContext(), 16),
						DensityUtils.dp2px(getApplicationContext(), 164),
						photoImg);
			}
			
			/** 头像 */
			if (data.getUserportrait() != null && !data.getUserportrait().equals("null") && !data.getUserportrait().equals(""))
			{
				loadHeadImage(LovingMomentActivity.this,
						data.getUserportrait(),
						28,
						28,
						headImg,
						R.drawable.default_icon);
			}
			/** 用户名称 */
			if (data.getUsername() != null)
			{
				userName.setText(data.getUsername());
			}
			/** 评论 */
			if (data.getCommentnum() != null)
			{
				// The comment count is clickable only when the entry has a count; opening the
				// comment list requires login and passes type 2.
				commentCount.setText(data.getCommentnum());
				final int commentPosition = i;
				commentCount.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v)
					{
						if (checkLogin(commentCount))
						{
							Intent intent = new Intent(LovingMomentActivity.this, CommentListActivity.class);
							intent.putExtra("EXTRA_COMMENT_ID", favTimeList.get(commentPosition).getId());
							intent.putExtra("EXTRA_COMMENT_TYPE", "2");
							startActivity(intent);
						}
					}
				});
			}
			
			/** 喜欢 */
			if (data.getIscollected() == null || !data.getIscollected().equals("1"))
			{
				likeImg.setSelected(false);
			}
			else
			{
				likeImg.setSelected(true);
			}
			final int likePosition = i;
			likeImg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					if (checkLogin(likeImg))
					{
						// A like starts only when no collect request is pending and the entry
						// reads null or 0, so a value other than 0 or 1 cannot be liked here. The
						// icon is selected at once, without waiting for the response.
						if (mCollectTask == null && (data.getIscollected() == null || data.getIscollected().equals("0")))
						{
							mCollectTask = new CollectTask(1, likeImg, favTimeList, likePosition);
							mCollectTask.execute(new CollectParams[0]);
							addPoint(5);
							likeImg.setSelected(true);
						}
					}
				}
			});
			
			/***************** 设置描述内容 ******************/
			if (data.getIntro() != null)
			{
				description.setText(data.getIntro());
			}
			/** 位置 */
			if (data.getLocation() != null)
			{
				location.setText(data.getLocation());
			}
			
			// Balances the columns by child count: with counts 0/0 the item goes left, 1/0 right,
			// 1/1 left again, so items alternate from the left whatever their heights.
			if (mLeftLayout.getChildCount() <= mRightLayout.getChildCount())
			{
				mLeftLayout.addView(view);
			}
			else
			{
				mRightLayout.addView(view);
			}
		}
		
	}
	
	/***************** 手拍全景 *****************/
	private class GetCasualListTask extends AsyncTask<CasualListParam, Void, CasualListResult>
	{
		/**
		 * Each task owns its accessor, which Stop uses to abort the request in flight.
		 */
		JSONAccessor accessor = new JSONAccessor(LovingMomentActivity.this, 1);
		/**
		 * True for pull-down: the columns are cleared when the response arrives instead of
		 * appended to.
		 */
		private Boolean isHand;
		
		public GetCasualListTask(Boolean isHand)
		{
			this.isHand = isHand;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
		}
		
		protected CasualListResult doInBackground(com.zenbefen.android.hz24.net.data.CasualListParam... params)
		{
			accessor.enableJsonLog(true);
			CasualListParam listParam = new CasualListParam();
			listParam.setAction("GETCASUALLIST");
			// mCasualPage is read here on the background thread, at the time the task runs, not
			// when it was created.
			listParam.setPage("" + mCasualPage);
			// The user id is sent only when it is non-null and non-empty, so the list still loads
			// without login.
			if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals(""))
			{
				listParam.setUserid(AppApplication.mUserInfo.getUserid());
			}
			return accessor.execute("https://app.example/api/favtime", listParam, CasualListResult.class);
		}
		
		@Override
		protected void onPostExecute(CasualListResult result)
		{
			mHandableTask = null;
			// The columns are cleared even when the request fails, leaving tab 2 empty with the
			// retry overlay shown.
			if (isHand)
			{
				mLeftLayout.removeAllViews();
				mRightLayout.removeAllViews();
				mPullToRefreshScrollView.onRefreshComplete();
			}
			else
			{
				mPullToRefreshScrollView.onRefreshComplete();
			}
			if (result != null && result.getCode() == 1)
			{
				mRefreshLayout.setVisibility(View.GONE);
				if (result.getFavtimelist() != null && result.getFavtimelist().size() > 0)
				{
					initHandLayout(result.getFavtimelist());
					// pageflg 1 means another page exists: the counter moves on and pull-up stays
					// allowed; any other value turns further pull-ups into the toast.
					if (result.getPageflg() != null && result.getPageflg().equals("1"))
					{
						mCasualPage++;
						mFlag = true;
					}
					else
					{
						mFlag = false;
					}
				}
				
			}
			else
			{
				mRefreshLayout.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}
		
		/**
		 * Aborts the accessor's request, then cancels whichever task mHandableTask holds and
		 * clears the field; callers assign the new task after this returns.
		 */
		public void Stop()
		{
			if (accessor != null)
			{
				accessor.stop();
			}
			if (mHandableTask != null)
			{
				mHandableTask.cancel(true);
				mHandableTask = null;
			}
		}
	}
	
	/***************** 获得抽奖列表 *****************/
	private class GetLotteryListTask extends AsyncTask<LotteryListParam, Void, LotteryListResult>
	{
		JSONAccessor accessor = new JSONAccessor(LovingMomentActivity.this, 1);
		/**
		 * True for pull-down, which always asks for page 1 and replaces the list once rows arrive.
		 */
		private Boolean isHand;
		
		public GetLotteryListTask(Boolean isHand)
		{
			this.isHand = isHand;
		}
		
		@Override
		protected LotteryListResult doInBackground(LotteryListParam... params)
		{
			accessor.enableJsonLog(true);
			LotteryListParam listParam = new LotteryListParam();
			listParam.setAction("GETLOTTERYLIST");
			// Page 1 is fixed for pull-down, so mLotteryPage need not be reset before the request.
			listParam.setPage("" + (isHand ? 1 : mLotteryPage));
			return accessor.execute("https://app.example/api/favtime", listParam, LotteryListResult.class);
		}
		
		@Override
		protected void onPostExecute(LotteryListResult result)
		{
			mGetLotteryListTask = null;
			mPrizePhotListView.onRefreshComplete();
			
			if (result != null && result.getCode() == 1)
			{
				mRefreshLayout.setVisibility(View.GONE);
				if (result.getFavtimelist() != null && result.getFavtimelist().size() > 0)
				{
					// The list is replaced only when the refreshed page has rows; an empty first
					// page leaves the old rows in place. Example: after pages 1 and 2 mLotteryPage
					// is 3; a pull-down returns page 1 with pageflg 1, so the list becomes page 1
					// and mLotteryPage becomes 2.
					if (isHand)
					{
						mPrizePhotLsit.clear();
						mLotteryPage = 1;
					}
					mPrizePhotLsit.addAll(result.getFavtimelist());
					if (result.getPageflg() != null && result.getPageflg().equals("1"))
					{
						mLotteryPage++;
						mPrizePhotListView.setMode(Mode.BOTH);
					}
					else
					{
						mPrizePhotListView.setMode(Mode.PULL_FROM_START);
					}
					mPrizePhotoAdapter.notifyDataSetChanged();
				}
			}
			else
			{
				// On failure pull-up is turned off, so the next attempt goes through pull-down or
				// the retry overlay.
				mPrizePhotListView.setMode(Mode.PULL_FROM_START);
				mRefreshLayout.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}
		
		/**
		 * Aborts the accessor's request, then cancels whichever task mGetLotteryListTask holds and
		 * clears the field before the caller stores a new task.
		 */
		public void Stop()
		{
			if (accessor != null)
			{
				accessor.stop();
			}
			if (mGetLotteryListTask != null)
			{
				mGetLotteryListTask.cancel(true);
				mGetLotteryListTask = null;
			}
		}
	}
	
	private class CollectTask extends AsyncTask<CollectParams, Void, BaseResult>
	{
		JSONAccessor accessor = new JSONAccessor(LovingMomentActivity.this, 1);
		private int type;
		private ImageView imageView;
		private List<FavTimeInfo> favTimeList;
		private int position;
		
		/**
		 * collect 1 sends COLLECT and any other value CANCELCOLLECT; position indexes favTimeList,
		 * the same list the item was built from.
		 */
		public CollectTask(int collect, ImageView v, List<FavTimeInfo> favTimeList, int position)
		{
			this.type = collect;
			this.imageView = v;
			this.favTimeList = favTimeList;
			this.position = position;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
		}
		
		protected BaseResult doInBackground(CollectParams... params)
		{
			CollectParams cParam = new CollectParams();
			if (type == 1)
			{
				cParam.setAction("COLLECT");
			}
			else
			{
				cParam.setAction("CANCELCOLLECT");
			}
			cParam.setUserid(AppApplication.mUserInfo.getUserid());
			cParam.setRelativeid(favTimeList.get(position).getId());
			// Relative type 2 is the same type code this feed passes to the comment list.
			cParam.setRelativetype("2");
			return accessor.execute("https://app.example/api/common", cParam, BaseResult.class);
		}
		
		@Override
		protected void onPostExecute(BaseResult result)
		{
			mCollectTask = null;
			if (result != null && result.getCode() == 1)
			{
				// On success the icon and the entry's iscollected change together, so the like
				// listener sees the new state. On failure only a toast appears, and since the
				// entry still reads as not collected, a later tap can retry.
				if (type == 1)
				{
					imageView.setSelected(true);
					favTimeList.get(position).setIscollected("1");
				}
				else
				{
					imageView.setSelected(false);
					favTimeList.get(position).setIscollected("0");
				}
			}
			else
			{
				Toast.makeText(LovingMomentActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
		
		/** 停止请求 */
		private void stop()
		{
			mCollectTask.cancel(true);
			mCollectTask = null;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the publish screen started with 12345 reloads; the visible
		// container decides which tab refreshes.
		if (12345 == requestCode && RESULT_OK == resultCode)
		{
			if (mPrizePhotListView.getVisibility() == View.VISIBLE)
			{
				mPrizePhotListView.setRefreshing(true);
			}
			else
			{
				mPullToRefreshScrollView.setRefreshing();
			}
		}
	}
	
	/** 回收bitmap */
	private void recycleBitmap()
	{
		if (mPrizePhotListView.getRefreshableView() != null)
		{
			// Only rows currently attached to the list are visited, not every entry in
			// mPrizePhotLsit.
			int count = mPrizePhotListView.getRefreshableView().getChildCount();
			for (int i = 0; i < count; i++)
			{
				View view = mPrizePhotListView.getRefreshableView().getChildAt(i);
				ImageView imageView = (ImageView) view.findViewById(R.id.prize_photo);
				if (imageView != null)
				{
					// 先判断有没有背景图片
					Drawable bg = imageView.getBackground();
					if (bg != null && bg instanceof BitmapDrawable)
					{
						// 已经设置过图片
						Bitmap bitmap = ((BitmapDrawable) bg).getBitmap();
						imageView.setBackgroundDrawable(null);// 回收之前先置空
						if (bitmap != null && !bitmap.isRecycled())
						{
							bitmap.recycle();
							System.gc();
						}
					}
				}
				
			}
		}
		
		// Column items hold their bitmaps as image drawables rather than backgrounds, so both the
		// photo and the portrait are read through getDrawable.
		if (mLeftLayout != null)
		{
			int count = mLeftLayout.getChildCount();
			for (int i = 0; i < count; i++)
			{
				View view = mLeftLayout.getChildAt(i);
				ImageView handImg = (ImageView) view.findViewById(R.id.handle_photo);
				ImageView userImg = (ImageView) view.findViewById(R.id.user_portrait);
				
				if (handImg != null)
				{
					Drawable drawable = handImg.getDrawable();
					if (drawable != null && drawable instanceof BitmapDrawable)
					{
						Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
						handImg.setImageDrawable(null);// 回收之前先置空
						if (bitmap != null && !bitmap.isRecycled())
						{
							bitmap.recycle();
							System.gc();
						}
					}
				}
				
				if (userImg != null)
				{
					Drawable drawable = userImg.getDrawable();
					if (drawable != null && drawable instanceof BitmapDrawable)
					{
						Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
						userImg.setImageDrawable(null);// 回收之前先置空
						if (bitmap != null && !bitmap.isRecycled())
						{
							bitmap.recycle();
							System.gc();
						}
					}
				}
			}
		}
		
		if (mRightLayout != null)
		{
			int count = mRightLayout.getChildCount();
			for (int i = 0; i < count; i++)
			{
				View view = mRightLayout.getChildAt(i);
				ImageView handImg = (ImageView) view.findViewById(R.id.handle_photo);
				ImageView userImg = (ImageView) view.findViewById(R.id.user_portrait);
				
				if (handImg != null)
				{
					Drawable drawable = handImg.getDrawable();
					if (drawable != null && drawable instanceof BitmapDrawable)
					{
						Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
						handImg.setImageDrawable(null);// 回收之前先置空
						if (bitmap != null && !bitmap.isRecycled())
						{
							bitmap.recycle();
							System.gc();
						}
					}
				}
				
				if (userImg != null)
				{
					Drawable drawable = userImg.getDrawable();
					if (drawable != null && drawable instanceof BitmapDrawable)
					{
						Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
						userImg.setImageDrawable(null);// 回收之前先置空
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
	
	@Override
	protected void setBaiduTitle()
	{
		baiduTitle = "最爱这一刻首页";
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Removes every inflated column item, together with the click listeners attached to them,
		// after the base class has finished its own teardown.
		mRightLayout.removeAllViews();
		mLeftLayout.removeAllViews();
		
	}
	
	@Override
	public void onBackPressed()
	{
		// When the application's activity list holds a single entry, the menu screen is started
		// before this one finishes, so the menu is shown in its place.
		if (AppApplication.mActivityList.size() == 1)
		{
			startActivity(new Intent(this, MenuActivityNew.class));
		}
		finish();
	}
}
