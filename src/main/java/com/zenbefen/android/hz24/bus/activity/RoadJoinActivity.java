/*
 * Lets a user join a bus route that is gathering riders. Route details from the starting Intent
 * fill the header, and the user adds up to five passengers, shown two to a row. The user must also
 * accept the service terms before the request is posted from a background task. mPersonList and
 * mPerSonViewList change together, so row k shows persons 2k and 2k+1. The tag of mServerCheck
 * records whether the terms were accepted. onCreate builds the terms and success dialogs before
 * any click can use them, and success opens a dialog that leads to sharing or to the route list.
 */
package com.zenbefen.android.hz24.bus.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.Share2Activity;
import com.zenbefen.android.hz24.bus.net.data.JoinRoadParam;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.view.MyDialog;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class RoadJoinActivity extends BaseActivity {

	private LinearLayout mBack;
	private FrameLayout mUserLayout;
	private Button mAddPersonBtn;
	private FrameLayout mServerLayout;
	private ImageView mServerCheck;

	private TextView mRoad;
	private TextView mStation;
	private TextView mTime;
	private TextView mExpectTime;
	private Button mConfirm;
	private FrameLayout mServerCheckLayout;
	private Dialog mJoinSuccessDialog;

	/**
	 * Passengers in the order they were added; this order fixes their slot on screen and their
	 * numbered fields in the request.
	 */
	private List<Person> mPersonList = new ArrayList<RoadJoinActivity.Person>();
	/**
	 * One inflated row per pair of passengers; row k holds passengers 2k and 2k+1, so its size is
	 * always half of mPersonList's size, rounded up.
	 */
	private List<View> mPerSonViewList = new ArrayList<View>();

	private MyDialog mAddNewPersonDialog;
	private MyDialog mServerDialog;

	/**
	 * Holds -1 when the Intent has no route id; it is sent as text in the join request.
	 */
	private int routid;
	private String startStation;
	private String endStation;
	private String startTime;
	private String mEndSatationStr;
	/**
	 * The station where the user boards, shown in the header; it can differ from startStation,
	 * which is the route's first station.
	 */
	private String mMyStart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.road_join_layout);

		findViews();
		addListeners();

		Intent intent = getIntent();
		routid = intent.getIntExtra("INTENT_EXTRA_ROUTID", -1);
		String roadName = intent.getStringExtra("INTENT_EXTRA_ROADNAME");
		startStation = intent.getStringExtra("INTENT_EXTRA_STARTSTATION");
		mEndSatationStr = intent.getStringExtra("INTENT_EXTRA_ENDSTATION");
		startTime = intent.getStringExtra("INTENT_EXTRA_STARTTIME");
		String allTime = intent.getStringExtra("INTENT_EXTRA_ALLTIME");
		mMyStart = intent.getStringExtra("my_start");

		mRoad.setText(roadName);
		// The boarding station gets one suffix when it equals the route's start station and
		// another otherwise; with either value missing, no suffix is added.
		mStation.setText(mMyStart == null ? null : mMyStart.toString().trim());
		if (startStation != null && mMyStart != null)
			mStation.setText(mStation.getText().toString().trim() + (startStation.equals(mMyStart) ? "(起点站)" : "(停靠站)"));
		mTime.setText(startTime);
		mExpectTime.setText(allTime);

		// Both dialogs must exist before the first click: the terms row calls
		// mServerDialog.show(), and JoinTask shows mJoinSuccessDialog.
		initServerDialog();

		initOrderSucessDialog();
	}

	@Override
	protected void setBaiduTitle() {
		baiduTitle = "加入征集页面";
	}

	private void findViews() {

		mBack = findViewById(R.id.order_pay_titile_bar_back);
		mUserLayout = findViewById(R.id.order_pay_user_layout);
		mAddPersonBtn = findViewById(R.id.add_more_people);
		mServerLayout = findViewById(R.id.order_server_layout);
		mServerCheck = findViewById(R.id.server_check);

		mRoad = findViewById(R.id.road_text);
		mStation = findViewById(R.id.station_text);
		mTime = findViewById(R.id.time_text);
		mExpectTime = findViewById(R.id.expect_time_text);
		mConfirm = findViewById(R.id.order_pay_iv_pay);
		mServerCheckLayout = findViewById(R.id.server_check_layout);

	}

	private void addListeners() {

		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mAddPersonBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initAddPersonDialog();
			}
		});

		mServerLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Size and gravity are applied after show(), so the sheet spans the full width and
				// the height below the status bar, anchored to the bottom.
				mServerDialog.show();
				Window win = mServerDialog.getWindow();
				WindowManager.LayoutParams lp = win.getAttributes();
				lp.width = Settings.DISPLAY_WIDTH;

				lp.height = Settings.DISPLAY_HEIGHT - Settings.STATUS_BAR_HEIGHT;
				win.setAttributes(lp);
				win.setGravity(Gravity.BOTTOM);

			}
		});

		mServerCheckLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// setTag stores an Integer, so toString() gives "1" or "0"; each tap flips between
				// accepted and not accepted and swaps the icon to match.
				if ("1".equals(mServerCheck.getTag().toString())) {
					mServerCheck.setTag(0);
					mServerCheck.setImageResource(R.drawable.order_uncheck_icon);
				} else {
					mServerCheck.setTag(1);
					mServerCheck.setImageResource(R.drawable.order_check_icon);
				}

			}
		});

		mConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A request needs at least one passenger and accepted terms; JoinTask reads
				// mPersonList.get(0) without a check.
				if (mPersonList.size() == 0) {
					Toast.makeText(RoadJoinActivity.this, R.string.order_submit_error_no_person, Toast.LENGTH_SHORT).show();
					return;
				}

				if ("0".equals(mServerCheck.getTag().toString())) {
					Toast.makeText(RoadJoinActivity.this, R.string.order_error_no_serveragree, Toast.LENGTH_SHORT).show();
					return;
				}

				JoinTask join = new JoinTask();
				join.execute();

			}
		});

	}

	/**
	 * Plain holder for a passenger's name and phone as typed.
	 */
	class Person {
		String name;
		String phone;
	}

	/**
	 * 订单初始化成功
	 */
	private void initOrderSucessDialog() {

		// Not cancelable, so it closes only through its two buttons: one opens sharing, the other
		// the route list.
		mJoinSuccessDialog = new Dialog(this, R.style.dialog);
		mJoinSuccessDialog.setCancelable(false);
		mJoinSuccessDialog.setContentView(R.layout.join_sucess_dialog);
		// The transparent-backed dialog fills the window.
		setDialogParams(mJoinSuccessDialog, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		mJoinSuccessDialog.findViewById(R.id.iv_ask_friends).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mJoinSuccessDialog.dismiss();
				Intent intent = new Intent();
				intent.putExtra("shareinfo", "http://share.example/bus/share/index.php");
				intent.putExtra("sharetitle", "紧急召集：召集“" + startStation + "-" + mEndSatationStr + "”沿线的朋友一起“拼公交车”，就差你了！快戳我......");
				intent.putExtra("sharepic", "");
				intent.setClass(RoadJoinActivity.this, Share2Activity.class);
				// The share screen is started for a result; onActivityResult decides whether to go
				// on to the route list.
				startActivityForResult(intent, 10086);
			}
		});
		mJoinSuccessDialog.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the route list only if the dialog was still showing, so repeated taps do
				// not start it twice.
				if (mJoinSuccessDialog.isShowing()) {
					mJoinSuccessDialog.dismiss();
					startActivity(new Intent(RoadJoinActivity.this, MyRouteActivity.class));
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The result code, not the request code, is checked: any returning screen that reports
		// 10086 leads on to the route list.
		if (resultCode == 10086) {
			startActivity(new Intent(RoadJoinActivity.this, MyRouteActivity.class));
		}
	}

	/**
	 * Clears the window background so that only the layout's own drawing shows, then applies the
	 * given size and gravity.
	 */
	private void setDialogParams(Dialog loadingDialog, int width, int height, int gravity) {
		Window win = loadingDialog.getWindow();
		win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置窗口背景为透明
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = width;
		lp.height = height;
		lp.gravity = gravity;
		win.setAttributes(lp);
	}

	/**
	 * 初始化添加同行人弹窗
	 */
	private void initAddPersonDialog() {

		// Five is the cap because JoinTask has five name and phone slots to fill.
		if (mPersonList.size() == 5) {

			Toast.makeText(RoadJoinActivity.this, R.string.order_add_person_error_count, Toast.LENGTH_SHORT).show();

			return;
		}

		// The dialog and its listeners are built once and reused; on success the inputs are
		// cleared, while a cancel keeps the text for next time.
		if (mAddNewPersonDialog == null) {
			mAddNewPersonDialog = new MyDialog(this, R.style.dialog, R.layout.add_person_dialog_layout);
			View view = mAddNewPersonDialog.getContentView();
			TextView cancel = view.findViewById(R.id.cancel);
			TextView done = view.findViewById(R.id.done);
			EditText nameInput = view.findViewById(R.id.name_input);
			EditText phoneInput = view.findViewById(R.id.phone_input);

			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					mAddNewPersonDialog.dismiss();
				}
			});

			done.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Checks run in order, stopping at the first failure: empty name, empty phone,
					// length other than 11, wrong pattern, then a phone already added.
					if (nameInput.getText().toString().trim().length() == 0) {
						Toast.makeText(RoadJoinActivity.this, R.string.order_add_person_error_name, Toast.LENGTH_SHORT).show();
						return;
					}
					if (phoneInput.getText().toString().trim().length() == 0) {
						Toast.makeText(RoadJoinActivity.this, R.string.order_add_person_error_phone, Toast.LENGTH_SHORT).show();
						return;
					}

					if (phoneInput.getText().toString().trim().length() != 11) {
						Toast.makeText(RoadJoinActivity.this, R.string.order_add_person_error_phone_length, Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// This requires 11 digits: a leading 1, then one of 3 to 9, then nine more
					// digits.
					String FormatString = "[1][3456789]\\d{9}";
					if (!phoneInput.getText().toString().trim().matches(FormatString)) {

						Toast.makeText(RoadJoinActivity.this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
						return;

					}

					// Repeat phones are rejected, since each passenger needs a distinct number.
					for (Person person : mPersonList) {

						if (person.phone.equals(phoneInput.getText().toString())) {

							Toast.makeText(RoadJoinActivity.this, R.string.order_add_person_error_has_added, Toast.LENGTH_SHORT)
									.show();
							return;
						}
					}

					Person person = new Person();
					person.name = nameInput.getText().toString();
					person.phone = phoneInput.getText().toString();

					AddNewPerson(person);
					nameInput.setText("");
					phoneInput.setText("");

					mAddNewPersonDialog.dismiss();
				}
			});
		}

		mAddNewPersonDialog.show();
		Window win = mAddNewPersonDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = Settings.DISPLAY_WIDTH;

		lp.height = Settings.DISPLAY_HEIGHT - Settings.STATUS_BAR_HEIGHT;
		win.setAttributes(lp);
		win.setGravity(Gravity.BOTTOM);
	}

	/**
	 * 添加一个用户
	 */
	private void AddNewPerson(final Person person) {

		View itemView;
		TextView personName;
		TextView phone;
		FrameLayout delLayout;
		// The index the new person will take, stored as the delete button's tag so a click knows
		// which passenger it removes.
		int index = mPersonList.size();

		// Two persons share one row: even indexes open a new row, odd ones fill its second slot
		if (mPersonList.size() % 2 == 0) {
			itemView = LayoutInflater.from(this).inflate(R.layout.order_person_item, null);
			personName = itemView.findViewById(R.id.person_name1);
			phone = itemView.findViewById(R.id.phone1);
			delLayout = itemView.findViewById(R.id.del_layout1);
			delLayout.setTag(index);
			mPerSonViewList.add(itemView);

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 60f));
			lp.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
			// Rows are 60dp high below a 45dp header, with 10dp between them. For example, the
			// first row gets 45 + 0*60 + 1*10 = 55dp and the second 45 + 60 + 20 = 125dp.
			lp.topMargin = DensityUtils.dp2px(this, 45f) + (mPerSonViewList.size() - 1) * DensityUtils.dp2px(this, 60f)
					+ mPerSonViewList.size() * DensityUtils.dp2px(this, 10f);
			lp.leftMargin = lp.rightMargin = DensityUtils.dp2px(this, 10f);
			mUserLayout.addView(itemView, lp);
		} else {
			// An odd index means the last row has an empty second slot, which is made visible and
			// filled here.
			itemView = mPerSonViewList.get(mPerSonViewList.size() - 1);
			personName = itemView.findViewById(R.id.person_name2);
			phone = itemView.findViewById(R.id.phone2);
			delLayout = itemView.findViewById(R.id.del_layout2);
			delLayout.setTag(index);
			itemView.findViewById(R.id.item2).setVisibility(View.VISIBLE);
		}

		mPersonList.add(person);

		personName.setText(person.name);
		phone.setText(person.phone);

		delLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deleting the last passenger drops its whole row when it sat in the first slot
				// (even i), or hides the second slot when it sat there (odd i).
				int i = Integer.parseInt(v.getTag().toString());
				if (i == mPersonList.size() - 1) {
					if (i % 2 == 0) {
						mUserLayout.removeView(mPerSonViewList.get(mPerSonViewList.size() - 1));
						mPersonList.remove(i);
						mPerSonViewList.remove(mPerSonViewList.get(mPerSonViewList.size() - 1));
					} else {
						mPerSonViewList.get(mPerSonViewList.size() - 1).findViewById(R.id.item2).setVisibility(View.INVISIBLE);
						mPersonList.remove(i);
						mPerSonViewList.get(mPerSonViewList.size() - 1).findViewById(R.id.item2).setVisibility(View.INVISIBLE);
					}
				} else {
					// Shift the following persons one slot forward, then drop the last slot
					for (int j = i; j < mPersonList.size(); j++) {
						if (j == mPersonList.size() - 1) {
							if (j % 2 == 0) {
								mUserLayout.removeView(mPerSonViewList.get(j / 2));
								mPerSonViewList.remove(mPerSonViewList.get(j / 2));
							} else {
								mPerSonViewList.get(j / 2).findViewById(R.id.item2).setVisibility(View.INVISIBLE);
							}
						} else {
							if (j % 2 == 0) {
								((TextView) mPerSonViewList.get(j / 2).findViewById(R.id.person_name1))
										.setText(mPersonList.get(j + 1).name);
								((TextView) mPerSonViewList.get(j / 2).findViewById(R.id.phone1))
										.setText(mPersonList.get(j + 1).phone);
							} else {
								((TextView) mPerSonViewList.get(j / 2).findViewById(R.id.person_name2))
										.setText(mPersonList.get(j + 1).name);
								((TextView) mPerSonViewList.get(j / 2).findViewById(R.id.phone2))
										.setText(mPersonList.get(j + 1).phone);
							}
						}
					}
					mPersonList.remove(i);
				}
			}
		});
	}

	private void initServerDialog() {

		if (mServerDialog == null) {
			mServerDialog = new MyDialog(this, R.style.dialog, R.layout.bus_server_dialog_layout);
			View view = mServerDialog.getContentView();

			// Terms text from the application is preferred; when it is null or empty, the bundled
			// string resource is shown instead.
			String content = AppApplication.mBusProtocol;
			if (content == null || content.length() == 0)
				content = getResources().getString(R.string.bus_protocol);
			WebView webView = view.findViewById(R.id.server_web);
			// Loaded as HTML with no base URL, so the content is rendered from the string alone.
			webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

			view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mServerDialog.dismiss();
				}
			});

			// Accepting from the terms sheet always sets the accepted state, whereas the checkbox
			// row toggles it.
			view.findViewById(R.id.done).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mServerCheck.setImageResource(R.drawable.order_check_icon);
					mServerCheck.setTag(1);
					mServerDialog.dismiss();
				}
			});
		}
	}

	/**
	 * Shows a loading dialog, sends the route, stations and up to five passengers as one request,
	 * then reports the outcome on the main thread.
	 */
	class JoinTask extends AsyncTask<Void, Void, BaseResult> {

		private MyLoadingDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new MyLoadingDialog(RoadJoinActivity.this);
			mProgressDialog.setMessage("加入中...");
			mProgressDialog.setCanceledOnTouchOutside(false);
			// Back can dismiss the loading dialog, but the task keeps running and onPostExecute
			// still runs.
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
		}

		@Override
		protected BaseResult doInBackground(Void... params) {

			JSONAccessor jsonAccessor = new JSONAccessor(RoadJoinActivity.this, 1);
			JoinRoadParam mDataParam = new JoinRoadParam();
			mDataParam.setAction("orderCollectRoute");
			mDataParam.setUser_id(AppApplication.mUserInfo.getUserid());
			mDataParam.setRoute_id(routid + "");
			mDataParam.setStart(startStation);
			mDataParam.setEnd(mEndSatationStr);

			// Passenger 1 is always present because the confirm button refuses an empty list;
			// passengers 2 to 5 are set only when they exist.
			mDataParam.setName1(mPersonList.get(0).name);
			mDataParam.setPhone_number1(mPersonList.get(0).phone);
			if (mPersonList.size() > 1) {
				mDataParam.setName2(mPersonList.get(1).name);
				mDataParam.setPhone_number2(mPersonList.get(1).phone);
			}
			if (mPersonList.size() > 2) {
				mDataParam.setName3(mPersonList.get(2).name);
				mDataParam.setPhone_number3(mPersonList.get(2).phone);
			}
			if (mPersonList.size() > 3) {
				mDataParam.setName4(mPersonList.get(3).name);
				mDataParam.setPhone_number4(mPersonList.get(3).phone);
			}
			if (mPersonList.size() > 4) {
				mDataParam.setName5(mPersonList.get(4).name);
				mDataParam.setPhone_number5(mPersonList.get(4).phone);
			}

			// A null result is treated as a failed request by onPostExecute.
			BaseResult result = jsonAccessor.execute("https://api.example/smartPublicTransportation/RouteOrder", mDataParam,
					BaseResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			mProgressDialog.dismiss();
			if (result != null) {

				// Code 1 means success; any other code shows the server's own message.
				if (result.getCode() == 1) {
					// The isShowing check keeps the success dialog from being shown twice if it is
					// already open; a screen the user has left shows none.
					if (!isFinishing() && !mJoinSuccessDialog.isShowing())
						mJoinSuccessDialog.show();
				} else {
					Toast.makeText(RoadJoinActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				// The fallback message is used when no result came back at all.
				Toast.makeText(RoadJoinActivity.this, R.string.init_order_fail, Toast.LENGTH_SHORT).show();
			}

		}

	}
}
