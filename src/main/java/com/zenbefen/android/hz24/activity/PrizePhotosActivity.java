/*
 * Shows the photo entries of one prize activity in two columns, filled one page at a time from a
 * paged server request keyed by the "lovingId" extra. A pull-down resets mPage to 1 and rebuilds
 * both columns. A pull-up appends the next page only while mFlag says the server reported more.
 * GetLotteryDataTask and CollectTask share the activity's fields: mPage, mFlag, mId and the
 * single-task slots mDataTask and mCollectTask. The camera button opens the photo-posting screen,
 * and a RESULT_OK return for request code 12345 triggers a fresh reload.
 */
package com.zenbefen.android.hz24.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshScrollView;
import com.cyterel.lib.util.DensityUtils;
import com.cyterel.lib.view.OnSingleClickListener;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.FavTimeInfo;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.CollectParams;
import com.zenbefen.android.hz24.net.data.GetLotteryParam;
import com.zenbefen.android.hz24.net.data.GetLotteryResult;

import java.util.List;

/**********
 * 有奖活动入口-图片
 * 
 */
public class PrizePhotosActivity extends BaseActivity {

	private FrameLayout mBackBtn;// 返回
	private TextView mTitleTv;// 标题
	private FrameLayout mCameraBtn;// 拍照

	private LinearLayout mLeftLayout;
	private LinearLayout mRightLayout;
	private RelativeLayout mTopLayout;
	private ImageView mTopPic;
	private TextView mPhotoNumTv;
	private PullToRefreshScrollView mPullToRefreshScrollView;

	private CollectTask mCollectTask;
	private GetLotteryDataTask mDataTask;
	private RelativeLayout mRefreshLayout;
	/**
	 * Read once from the "lovingId" extra and sent as the lottery id on every page request.
	 */
	private String mId; // 有奖活动ID
	/**
	 * One-based page number for the next request; reset to 1 on pull-down and advanced only after
	 * a non-empty page whose pageflg is "1".
	 */
	private int mPage = 1;
	/**
	 * Cleared when a loaded page lacks pageflg "1", so pull-up then only shows a toast; an empty
	 * page leaves it unchanged.
	 */
	private Boolean mFlag = true;// 是否可以上啦刷新
	private ImageView mBottomIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Activity在桌面重新被点起
		Intent intent = getIntent();
		// When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance finishes before
		// any layout is set, so none of the views or listeners below exist for it.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			this.finish();
			return;
		}
		setContentView(R.layout.prize_photos_layout);
		getIntentData();
		findViews();
		addListeners();
		// Must run last, because the first load depends on the mode set in findViews and the
		// listener attached in addListeners.
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches every photo item from both columns; the null check covers an instance that
		// finished early in onCreate before findViews ran.
		if (mRightLayout != null && mLeftLayout != null) {
			mRightLayout.removeAllViews();
			mLeftLayout.removeAllViews();
		}
	}

	private void getIntentData() {
		mId = getIntent().getStringExtra("lovingId");
	}

	private void findViews() {
		mBackBtn = (FrameLayout) findViewById(R.id.title_back);
		mTitleTv = (TextView) findViewById(R.id.title_name);
		mCameraBtn = (FrameLayout) findViewById(R.id.title_camera);
		mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
		mTopPic = (ImageView) findViewById(R.id.prize_photo);
		mPhotoNumTv = (TextView) findViewById(R.id.item_pic_num);
		mBottomIv = (ImageView) findViewById(R.id.iv_bottom);

		mLeftLayout = (LinearLayout) findViewById(R.id.left_layout);
		mRightLayout = (LinearLayout) findViewById(R.id.right_layout);
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_view);
		// BOTH enables pull-down for a full reload and pull-up for the next page, matching the two
		// callbacks in addListeners.
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mRefreshLayout = (RelativeLayout) findViewById(R.id.refresh_layout);

	}

	private void addListeners() {
		mBackBtn.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				onBackPressed();
			}
		});

		mCameraBtn.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Only a logged-in user reaches the posting screen; the extras tell it which
				// activity the photo belongs to.
				if (checkLogin(mCameraBtn)) {
					Intent i = new Intent(PrizePhotosActivity.this, PostPhotoActivity.class);
					i.putExtra("type", "1");
					i.putExtra("mId", mId);
					// Request code 12345 is matched in onActivityResult to reload the list after a
					// successful post.
					startActivityForResult(i, 12345);
				}

			}
		});

		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull-down always restarts from page 1; Stop cancels any running load and
				// clears mDataTask before the replacement task is stored.
				mPage = 1;
				if (mDataTask != null) {
					mDataTask.Stop();
				}

				// Passing true makes onPostExecute clear both columns before adding page 1, so
				// reloads do not duplicate items.
				mDataTask = new GetLotteryDataTask(true);
				mDataTask.execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (mFlag) {
					if (mDataTask != null) {
						mDataTask.Stop();
					}

					mDataTask = new GetLotteryDataTask(false);
					mDataTask.execute();
				} else {
					Toast.makeText(PrizePhotosActivity.this, "没有更多", Toast.LENGTH_SHORT).show();
					// Ends the pull-up animation right away, since no task will run to complete
					// it.
					mPullToRefreshScrollView.onRefreshComplete();
				}
			}
		});

		mRefreshLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This layout is shown after a failed load; tapping it hides it and restarts the
				// refresh.
				mRefreshLayout.setVisibility(View.GONE);
				mPullToRefreshScrollView.setRefreshing();
			}
		});
	}

	private void initViews() {
		// Only the refresh listener attached in addListeners creates a GetLotteryDataTask.
		mPullToRefreshScrollView.setRefreshing();
	}

	/**
	 * Runs after each successful page load and reapplies the header from the "topTitle",
	 * "topPicUrl" and "num" extras; an absent extra leaves that view as it is.
	 */
	private void setIntetData() {
		if (getIntent().getStringExtra("topTitle") != null) {
			mTitleTv.setText(getIntent().getStringExtra("topTitle"));
		}

		mTopLayout.setVisibility(View.VISIBLE);

		int width = Settings.DISPLAY_WIDTH;
		// Integer division keeps the header at a 61:29 ratio, e.g. a width of 1080 gives
		// 1080*29/61 = 513.
		int height = width * 29 / 61;
		mTopLayout.getLayoutParams().width = width;
		mTopLayout.getLayoutParams().height = height;
		mTopPic.getLayoutParams().width = width;
		mTopPic.getLayoutParams().height = height;
		if (getIntent().getStringExtra("topPicUrl") != null) {
			LoadImage(this, getIntent().getStringExtra("topPicUrl"), Settings.DISPLAY_WIDTH, height, mTopPic);
		}
		if (getIntent().getStringExtra("num") != null) {
			mPhotoNumTv.setText(getIntent().getStringExtra("num"));
			((RelativeLayout.LayoutParams) mPhotoNumTv.getLayoutParams()).bottomMargin = 20;
		}
		((RelativeLayout.LayoutParams) mBottomIv.getLayoutParams()).bottomMargin = -10;
	}

	/**
	 * Inflates one item per entry and hands it to the shorter column, so a page renders as a
	 * two-column grid.
	 */
	private void initHandLayout(final List<FavTimeInfo> favTimeInfos) {
		for (int i = 0; i < favTimeInfos.size(); i++) {
			final FavTimeInfo data = favTimeInfos.get(i);
			final int position = i;
			View view = getLayoutInflater().inflate(R.layout.photo_handle_item, null, false);
			ImageView handlePhoto = (ImageView) view.findViewById(R.id.handle_photo);
			ImageView userPortrait = (ImageView) view.findViewById(R.id.user_portrait);
			TextView userName = (TextView) view.findViewById(R.id.user_name);
			final TextView commentCount = (TextView) view.findViewById(R.id.comment_count);
			final ImageView likeImg = (ImageView) view.findViewById(R.id.iv_like);
			TextView description = (TextView) view.findViewById(R.id.description);
			TextView location = (TextView) view.findViewById(R.id.location);

			view.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void doOnClick(View v) {
					Intent i = new Intent(PrizePhotosActivity.this, PhotoDetailActivity.class);
					// The captured position and list tie each item's click to its own entry's id.
					i.putExtra("id", favTimeInfos.get(position).getId());
					startActivity(i);
				}
			});

			if (data.getPicurl() != null) {
				LoadImage(getApplicationContext(), data.getPicurl(),
						Settings.DISPLAY_HEIGHT - DensityUtils.dp2px(getApplicationContext(), 16),
						DensityUtils.dp2px(getApplicationContext(), 164), handlePhoto);
			}

			// The portrait loads only for a non-null value that is neither empty nor the literal
			// text "null".
			if (data.getUserportrait() != null && !data.getUserportrait().equals("null")
					&& !data.getUserportrait().equals("")) {
				LoadHeadImage(getApplicationContext(), data.getUserportrait(),
						DensityUtils.dp2px(getApplicationContext(), 28),
						DensityUtils.dp2px(getApplicationContext(), 28), userPortrait);
			}

			if (data.getUsername() != null) {
				userName.setText(data.getUsername());
			}

			if (data.getCommentnum() != null) {
				commentCount.setText(data.getCommentnum());
				final int commentIndex = i;
				commentCount.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (checkLogin(commentCount)) {
							Intent intent = new Intent(PrizePhotosActivity.this, CommentListActivity.class);
							intent.putExtra("EXTRA_COMMENT_ID", favTimeInfos.get(commentIndex)
									.getId());
							// The comment screen receives the entry id and the fixed type "2".
							intent.putExtra("EXTRA_COMMENT_TYPE", "2");
							startActivity(intent);
						}
					}
				});
			}

			// The heart is unselected only for a non-null value other than "1"; a null value shows
			// it selected.
			if (data.getIscollected() != null && !data.getIscollected().equals("1")) {
				likeImg.setSelected(false);
			} else {
				likeImg.setSelected(true);
			}

			final int likeIndex = i;
			likeImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (checkLogin(likeImg)) {
						// A click sends a collect request only when no CollectTask is pending and
						// the entry is marked "0", so taps on an already-liked item or during a
						// request do nothing.
						if (mCollectTask == null && "0".equals(data.getIscollected())) {
							mCollectTask = new CollectTask(1, likeImg, favTimeInfos, likeIndex);
							mCollectTask.execute();
							// Runs as soon as the request starts, without waiting for its result.
							addPoint(5L);
						}

					}

				}
			});
			if (data.getIntro() != null) {
				description.setText(data.getIntro());
			}

			if (data.getLocation() != null) {
				location.setText(data.getLocation());
			}

			// A tie goes to the left column: with counts 0/0 an item goes left, with 1/0 it goes
			// right, and with 1/1 it goes left again.
			if (mLeftLayout.getChildCount() <= mRightLayout.getChildCount()) {
				mLeftLayout.addView(view);
			} else {
				mRightLayout.addView(view);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Reloads only for the camera button's request code and only when the posting screen
		// reports success.
		if (12345 == requestCode && Activity.RESULT_OK == resultCode) {
			mPullToRefreshScrollView.setRefreshing();
		}
	}

	private class GetLotteryDataTask extends AsyncTask<GetLotteryParam, Void, GetLotteryResult> {
		JSONAccessor accessor = new JSONAccessor(PrizePhotosActivity.this, 1);
		/**
		 * True for a pull-down reload, which clears both columns before adding the loaded items.
		 */
		private Boolean isHand;

		public GetLotteryDataTask(Boolean isHand) {
			this.isHand = isHand;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected GetLotteryResult doInBackground(GetLotteryParam... params) {
			accessor.enableJsonLog(true);
			GetLotteryParam lotteryParam = new GetLotteryParam();
			lotteryParam.setAction("GETLOTTERYDATA");
			// Reads the shared mPage and mId at run time, so this task requests whatever page the
			// fields hold when it starts.
			lotteryParam.setPage("" + mPage);
			lotteryParam.setLotteryid(mId);
			// The user id is sent only when a non-empty one is stored, so the request also works
			// without a login.
			if (AppApplication.mUserInfo.getUserid() != null && !"".equals(AppApplication.mUserInfo.getUserid()))
				lotteryParam.setUserid(AppApplication.mUserInfo.getUserid());
			return accessor.execute("https://api.example/ihangzhou/favtime", lotteryParam, GetLotteryResult.class);
		}

		@Override
		protected void onPostExecute(GetLotteryResult result) {
			super.onPostExecute(result);
			// Both branches end the refresh animation, but only a reload clears the columns, and
			// it does so even when the request failed.
			if (isHand) {
				mLeftLayout.removeAllViews();
				mRightLayout.removeAllViews();
				mPullToRefreshScrollView.onRefreshComplete();
			} else {
				mPullToRefreshScrollView.onRefreshComplete();
			}
			// Only code 1 counts as success; a null result or any other code shows the
			// tap-to-retry layout.
			if (result != null && result.getCode() == 1) {
				mRefreshLayout.setVisibility(View.GONE);
				setIntetData();
				// The page and flag update only when the page has items, after those items are
				// added.
				if (result.getFavtimelist().size() > 0) {
					initHandLayout(result.getFavtimelist());
					if (result.getPageflg() != null && result.getPageflg().equals("1")) {
						mPage++;
						mFlag = true;
					} else {
						mFlag = false;
					}
				}
			} else {
				mRefreshLayout.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Stops this task's accessor and then cancels whatever task mDataTask holds and clears the
		 * field, so callers must assign the new task afterwards.
		 */
		public void Stop() {
			if (accessor != null) {
				accessor.stop();
			}
			if (mDataTask != null) {
				mDataTask.cancel(true);
				mDataTask = null;
			}

		}
	}

	/**
	 * Sends a collect request for the entry at position when type is 1, or a cancel request for
	 * any other type, then updates that entry's heart.
	 */
	private class CollectTask extends AsyncTask<CollectParams, Void, BaseResult> {

		JSONAccessor accessor = new JSONAccessor(PrizePhotosActivity.this, 1);
		private int type;
		private ImageView imageView;
		private List<FavTimeInfo> favTimeInfos;
		int position;

		public CollectTask(int type, ImageView imageView, List<FavTimeInfo> favTimeInfos, int position) {
			this.type = type;
			this.imageView = imageView;
			this.favTimeInfos = favTimeInfos;
			this.position = position;
		}

		@Override
		protected BaseResult doInBackground(CollectParams... params) {
			CollectParams param = new CollectParams();
			if (type == 1) {
				param.setAction("COLLECT");
			} else {
				param.setAction("CANCELCOLLECT");
			}
			param.setUserid(AppApplication.mUserInfo.getUserid());
			param.setRelativeid(favTimeInfos.get(position).getId());
			// The related type "2" matches the comment type used for the same entries.
			param.setRelativetype("2");
			return accessor.execute("https://api.example/ihangzhou/common", param, BaseResult.class);
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			// Clearing the slot first lets the next like click start a new request whether this
			// one succeeded or failed.
			mCollectTask = null;
			if (result != null && result.getCode() == 1) {
				if (type == 1) {
					imageView.setSelected(true);
					// Updating the shared entry along with the view makes later clicks see "1" and
					// skip a second request.
					favTimeInfos.get(position).setIscollected("1");
				} else {
					imageView.setSelected(false);
					favTimeInfos.get(position).setIscollected("0");
				}
			} else {
				Toast.makeText(PrizePhotosActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}

	}

	private void recycleBitmap() {
		if (mTopPic != null) {
			Drawable drawable = mTopPic.getBackground();
			if (drawable != null && drawable instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				mTopPic.setBackgroundDrawable(null);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					System.gc();
				}
			}
			if (mLeftLayout != null) {
				int count = mLeftLayout.getChildCount();
				for (int i = 0; i < count; i++) {
					View view = mLeftLayout.getChildAt(i);
					ImageView handlePhoto = (ImageView) view.findViewById(R.id.handle_photo);
					ImageView userPortrait = (ImageView) view.findViewById(R.id.user_portrait);
					if (handlePhoto != null) {
						Drawable photoDrawable = handlePhoto.getDrawable();
						if (photoDrawable != null && photoDrawable instanceof BitmapDrawable) {
							Bitmap bitmap = ((BitmapDrawable) photoDrawable).getBitmap();
							handlePhoto.setImageDrawable(null);
							if (bitmap != null && !bitmap.isRecycled()) {
								bitmap.recycle();
								System.gc();
							}
						}
					}
					if (userPortrait != null) {
						Drawable portraitDrawable = userPortrait.getDrawable();
						if (portraitDrawable != null && portraitDrawable instanceof BitmapDrawable) {
							Bitmap bitmap = ((BitmapDrawable) portraitDrawable).getBitmap();
							userPortrait.setImageDrawable(null);
							if (bitmap != null && !bitmap.isRecycled()) {
								bitmap.recycle();
								System.gc();
							}
						}
					}
				}

			}
			if (mRightLayout != null) {
				int count = mRightLayout.getChildCount();
				for (int i = 0; i < count; i++) {
					View view = mRightLayout.getChildAt(i);
					ImageView handlePhoto = (ImageView) view.findViewById(R.id.handle_photo);
					ImageView userPortrait = (ImageView) view.findViewById(R.id.user_portrait);
					if (handlePhoto != null) {
						Drawable photoDrawable = handlePhoto.getDrawable();
						if (photoDrawable != null && photoDrawable instanceof BitmapDrawable) {
							Bitmap bitmap = ((BitmapDrawable) photoDrawable).getBitmap();
							handlePhoto.setImageDrawable(null);
							if (bitmap != null && !bitmap.isRecycled()) {
								bitmap.recycle();
								System.gc();
							}
						}
					}
					if (userPortrait != null) {
						Drawable portraitDrawable = userPortrait.getDrawable();
						if (portraitDrawable != null && portraitDrawable instanceof BitmapDrawable) {
							Bitmap bitmap = ((BitmapDrawable) portraitDrawable).getBitmap();
							userPortrait.setImageDrawable(null);
							if (bitmap != null && !bitmap.isRecycled()) {
								bitmap.recycle();
								System.gc();
							}
						}
					}
				}

			}
		}
	}

	@Override
	protected void setBaiduTitle() {
		// Sets the page title stored in the inherited baiduTitle field.
		baiduTitle = "有奖活动图片列表";
	}

	@Override
	public void onBackPressed() {
		// 在桌面通过icon点起，按back则返回桌面
		if (AppApplication.mActivityList.size() == 1) {
			// When only one activity is recorded, the menu screen is started before finishing, so
			// the back press lands there.
			startActivity(new Intent(PrizePhotosActivity.this, MenuActivityNew.class));
		}
		finish();

	}
}
