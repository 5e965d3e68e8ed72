/*
 * Shows a city event's details, fetched by an AsyncTask that sends a JSON request with action
 * GETEVENTDETAIL, the event id and, when logged in, the user id. The event id comes from an intent
 * extra and is overridden by the "id" query parameter of the intent's data URI. Every onResume
 * starts a new fetch behind a cancellable loading dialog; success fills the views, and failure
 * shows a tap-to-retry layout. An ACTION_DOWN on the touch panel slides the lower content block up
 * or back under the top block, with mIsInTop recording its position. The join button opens a
 * signup screen carrying the displayed event fields unless the event is already marked as joined.
 */
package com.zenbefen.android.hz24.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.net.data.EventDetailParam;
import com.zenbefen.android.hz24.net.data.EventDetailResult;
import com.zenbefen.android.hz24.view.CommonTitlebar;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * 同城活动详细界面
 */
@SuppressLint("HandlerLeak")
public class ActivityDetailActivity extends BaseActivity {

	@Override
    protected void setBaiduTitle() {
        baiduTitle="同城活动详细界面";
    }


	private LinearLayout mTopLi, mMoveLi;
	private ImageView mActivityPic;
	private TextView mTitle, mTime, mAddress, mOwner, mPrice, mNum, mInfo;
	private TextView mWantJoinTv;
	private CommonTitlebar mCommonTitlebar;
	private RelativeLayout mRefreshLayout;
	private LinearLayout mTouchLi;
	/**
	 * True after the lower block has been moved up; flipped on each ACTION_DOWN.
	 */
	private boolean mIsInTop;
	/**
	 * Picture height in pixels, computed in initDetailData from the screen width.
	 */
	private int height;

	private String mEventid;
	/**
	 * The most recent fetch; stop() sets it to null, so the retry and onResume paths each start a
	 * fresh task.
	 */
	private GetEventDetailTask mEventDetailTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_layout);
		getIntentData();
		findViews();
		addListeners();
	}

	private void getIntentData() {
		mEventid = getIntent().getStringExtra("EXTRA_SAME_CITY_ID");
		// A URI with a non-empty id wins over the extra; for example, a query of id=42 sets
		// mEventid to "42", while an empty id keeps the extra.
		if(getIntent().getData() != null){
			String id = getIntent().getData().getQueryParameter("id");
			if(!TextUtils.isEmpty(id)){
				mEventid = id;
			}
		}
	}

	private void findViews() {
		mCommonTitlebar = (CommonTitlebar) findViewById(R.id.titlebar);
		mTopLi = (LinearLayout) findViewById(R.id.li_top);
		mMoveLi = (LinearLayout) findViewById(R.id.li_move);
		mTouchLi = (LinearLayout) findViewById(R.id.li_touch);
		mActivityPic = (ImageView) findViewById(R.id.activity_pic);
		mTitle = (TextView) findViewById(R.id.activity_title);
		mTime = (TextView) findViewById(R.id.activity_time);
		mAddress = (TextView) findViewById(R.id.activity_address);
		mOwner = (TextView) findViewById(R.id.activity_owner);
		mPrice = (TextView) findViewById(R.id.activity_price);
		mNum = (TextView) findViewById(R.id.activity_num);
		mInfo = (TextView) findViewById(R.id.activity_info);
		mRefreshLayout = (RelativeLayout) findViewById(R.id.refresh_layout);
		mWantJoinTv = (TextView) findViewById(R.id.tv_want_join);
	}

	@SuppressWarnings("deprecation")
	private void addListeners() {
		mCommonTitlebar.setLeftTextOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mTouchLi.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN toggles the position; returning true consumes every event, so
				// moves and ups never reach other views.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (!mIsInTop) {
						// Room below the titlebar is screen height minus status bar, minus 44dp,
						// minus 1 px. For example, 1920 - 72 - 132 - 1 = 1715. With a top block of
						// 600 and a lower block of 1300, 1115 < 1300 and 1300 < 1715, so y = 1715
						// - 1300 = 415. A lower block of 1800 goes to y = 0. When the lower block
						// already fits, nothing moves, but mIsInTop still becomes true.
						int totalHeight = Settings.DISPLAY_HEIGHT - Settings.STATUS_BAR_HEIGHT
								- DensityUtils.dp2px(ActivityDetailActivity.this, 44) - 1;
						int topHeight = mTopLi.getHeight();
						int bottomHeight = mMoveLi.getHeight();
						
						LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) mMoveLi.getLayoutParams();
						int measuredHeight = mMoveLi.getMeasuredHeight();
						
						if (totalHeight - topHeight < bottomHeight) {
							if (bottomHeight >= totalHeight) {
								ViewPropertyAnimator.animate(mMoveLi).x(0).y(0);
							} else {
								ViewPropertyAnimator.animate(mMoveLi).x(0).y(totalHeight - bottomHeight);
							}
							
						}	
							
							mIsInTop = true;
					} else {
						// Slides the block back to sit directly under the top block.
						ViewPropertyAnimator.animate(mMoveLi).x(0).y(mTopLi.getHeight());
						mIsInTop = false;
					}
				}
				return true;
			}
		});

		mWantJoinTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Once initDetailData has set this label, taps do nothing.
				if (mWantJoinTv.getText().equals("已报名")) {
					return;
				}

				// The signup screen opens only when checkLogin returns true; title, time and price
				// are copied from the displayed text.
				if (checkLogin(mWantJoinTv)) {
					Intent intent = new Intent(ActivityDetailActivity.this, ActivityJoinActivity.class);
					intent.putExtra("ACTIVITY_EVENT_ID", mEventid);
					intent.putExtra("ACTIVITY_TITLE", mTitle.getText().toString().trim());
					intent.putExtra("ACTIVITY_TIME", mTime.getText().toString().trim());
					intent.putExtra("ACTIVITY_PRICE", mPrice.getText().toString().trim());
					startActivity(intent);
				}
			}
		});
		mRefreshLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry hides the layout, stops any running fetch and starts a new one.
				mRefreshLayout.setVisibility(View.GONE);
				if (mEventDetailTask != null) {
			        mEventDetailTask.stop();
			    }
				mEventDetailTask = new GetEventDetailTask();
				mEventDetailTask.execute();
			}
		});
	}

	/**
	 * Called from onResume, so each return to this screen refetches and redraws.
	 */
	private void doRequest() {
		mEventDetailTask = new GetEventDetailTask();
		mEventDetailTask.execute();
	}

	private void initDetailData(EventDetailResult entirty) {
		// onPostExecute calls this only with a non-null event info.
		if (entirty.getEventinfo().getPicurl() != null) {
			int width = Settings.DISPLAY_WIDTH;
			// Fixed 29:61 ratio with integer division; a width of 1080 gives 31320 / 61 = 513.
			height = width *29/61;
			mActivityPic.getLayoutParams().width = width;
			mActivityPic.getLayoutParams().height = height;
			LoadImage(this, entirty.getEventinfo().getPicurl(), Settings.DISPLAY_WIDTH, height, mActivityPic);
		}
		if (entirty.getEventinfo().getTitle() != null) {
			mTitle.setText(entirty.getEventinfo().getTitle());
		}
		if (entirty.getEventinfo().getEventtime() != null) {
			mTime.setText(entirty.getEventinfo().getEventtime());
		}
		if (entirty.getEventinfo().getAddress() != null) {
			mAddress.setText(entirty.getEventinfo().getAddress());
		}
		if (entirty.getEventinfo().getSponsor() != null) {
			mOwner.setText(entirty.getEventinfo().getSponsor());
		}
		if (entirty.getEventinfo().getCost() != null) {
			mPrice.setText(entirty.getEventinfo().getCost());
		}
		if (entirty.getEventinfo().getNum() != null) {
			mNum.setText(entirty.getEventinfo().getNum());
		}
		// Only "1" switches the button to the joined label; otherwise it keeps its layout text.
		if (entirty.getEventinfo().getIsjoined() != null && entirty.getEventinfo().getIsjoined().equals("1")) {
			mWantJoinTv.setText("已报名");
		}
		
		
		mTopLi.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
			}
		});
		LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) mMoveLi.getLayoutParams();
		// The negative margin equals the top block's height, which reads as 0 if the view has not
		// been laid out yet.
		layoutParams.bottomMargin = -mTopLi.getHeight();
		
		if (entirty.getEventinfo().getIntroduce() != null) {
			mInfo.setText(entirty.getEventinfo().getIntroduce());
		}

		 if (entirty.getEventinfo().getIsjoined() != null) {
			 entirty.getEventinfo().getIsjoined().equals("0");
		 }
	}

	/**
	 * Created per fetch; the loading dialog is shown before the background call and dismissed when
	 * the result comes back.
	 */
	private class GetEventDetailTask extends AsyncTask<EventDetailParam, Void, EventDetailResult> {

		MyLoadingDialog progressDialog;
		/**
		 * Owned by this task, so stop() can abort the request in flight.
		 */
		JSONAccessor accessor = new JSONAccessor(ActivityDetailActivity.this, 1);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new MyLoadingDialog(ActivityDetailActivity.this);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("加载中...");
			// Cancelling the dialog is possible with the back key but not with an outside touch,
			// and it aborts the fetch and closes the screen.
			progressDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					stop();
					finish();
				}
			});
			progressDialog.show();
		}
		/**
		 * Stops the accessor, then cancels whichever task mEventDetailTask holds and clears the
		 * field.
		 */
		private void stop() {
			if (accessor != null) {
				accessor.stop();
			}
			if (mEventDetailTask != null) {
				mEventDetailTask.cancel(true);
				mEventDetailTask = null;
			}
		}

		@Override
		protected EventDetailResult doInBackground(EventDetailParam... params) {
            accessor.enableJsonLog(true);
			EventDetailParam param = new EventDetailParam();
			param.setAction("GETEVENTDETAIL");
			// The user id is sent only when it is non-null and non-empty; otherwise the request is
			// anonymous.
			if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
				param.setUserid(AppApplication.mUserInfo.getUserid());
			}
			param.setEventid(mEventid);
			// Runs on the background thread and returns the parsed result, or null.
			return accessor.execute("https://service.example/ihangzhou/citywideevent", param, EventDetailResult.class);
		}

		@Override
		protected void onPostExecute(EventDetailResult entirty) {
			super.onPostExecute(entirty);
			progressDialog.dismiss();
			// A null result shows the retry layout silently; a missing event info or a code other
			// than 1 also shows the server message.
			if (entirty != null) {
				if (entirty.getEventinfo() != null && entirty.getCode() == 1) {
					mRefreshLayout.setVisibility(View.GONE);
					initDetailData(entirty);
				} else {
					mRefreshLayout.setVisibility(View.VISIBLE);
					Toast.makeText(ActivityDetailActivity.this, entirty.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				mRefreshLayout.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		doRequest();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {

		// When the activity list holds only this screen, the main menu is started first, so going
		// back does not leave the app with nothing open.
		if (AppApplication.mActivityList.size() == 1) {
			startActivity(new Intent(ActivityDetailActivity.this, MenuActivityNew.class));
		}
		finish();
	}
}
