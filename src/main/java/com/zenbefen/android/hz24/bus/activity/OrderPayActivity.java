/*
 * Lets a rider pick travel dates on a month calendar, list up to five passengers, accept the
 * service agreement, and then create or pay for a route order. Day cells are held in mMonthLayout
 * and, when built, mNextMonthLayout, and each cell's tag carries its state: 0 unavailable, 1
 * available, 2 picked. The picker's done handler, or getAllDays for type 2 routes, turns those
 * cells into the comma-separated mSelectedString and the day count, then starts GetDisCountTast,
 * whose result feeds refreshPrice. The pay button checks the inputs and runs OrderTask or
 * Order2Task, and both pass the returned payment fields to AliPayTask. onResume shows the success
 * dialog once AppApplication.isPayOk has been set.
 */
package com.zenbefen.android.hz24.bus.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.Share2Activity;
import com.zenbefen.android.hz24.bus.net.data.GetDiscountParam;
import com.zenbefen.android.hz24.bus.net.data.GetDiscountResult;
import com.zenbefen.android.hz24.bus.net.data.OrderParam;
import com.zenbefen.android.hz24.bus.net.data.OrderResult;
import com.zenbefen.android.hz24.bus.net.data.Pparams;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.util.AliPayTask;
import com.zenbefen.android.hz24.view.MyDialog;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderPayActivity extends BaseActivity {

	/**
	 * One passenger as shown in the list and sent with the order; the phone is the key used to
	 * reject duplicates when adding.
	 */
	class Person {
		String name;
		String phone;
	};

	/**
	 * Pays for an order that already exists: it sends action payOrder with only the chosen dates
	 * and mOrderId, so no passenger data is needed, which is why the pay button skips the
	 * passenger check in this mode.
	 */
	class Order2Task extends AsyncTask<Void, Void, OrderResult> {

		private MyLoadingDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog can be dismissed with the back key, but nothing here cancels the task, so
			// the request and its result handling still run.
			mProgressDialog = new MyLoadingDialog(OrderPayActivity.this);
			mProgressDialog.setMessage("订单生成中...");
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
		}

		@Override
		protected OrderResult doInBackground(Void... params) {

			JSONAccessor ja = new JSONAccessor(OrderPayActivity.this, 1);
			// 响应中包含支付密钥，不输出日志
			ja.enableJsonLog(false);
			OrderParam orderParam = new OrderParam();
			orderParam.setAction("payOrder");
			orderParam.setDate(mSelectedString);
			orderParam.setOrder_id(mOrderId);
			// Same endpoint as OrderTask; the action value set above is what picks the operation
			// on the server.
			String url = "https://api.transit.example/smartPublicTransportation/RouteOrder";
			return ja.execute(url, orderParam, OrderResult.class);
		}

		@Override
		protected void onPostExecute(OrderResult result) {
			mProgressDialog.dismiss();
			// A null result gets the generic order-failure message; code 1 is the only success
			// value, and any other code shows the server's own message.
			if (result != null) {
				if (result.getCode() == 1) {
					// Copies the payment fields one by one into Pparams; private_key goes into
					// rsakey, and out_trade_no is passed both inside params and as a separate
					// argument.
					Pparams params = new Pparams();
					params.setBody(result.getBody());
					params.setNotify_url(result.getNotify_url());
					params.setOut_trade_no(result.getOut_trade_no());
					params.setPartner(result.getPartner());
					params.setRsakey(result.getPrivate_key());
					params.setSeller_id(result.getSeller_id());
					params.setSubject(result.getSubject());
					params.setTotal_fee(result.getTotal_fee());
					AliPayTask alipay = new AliPayTask(OrderPayActivity.this,
							params, result.getOut_trade_no());
					// This screen learns of the payment outcome only later, when onResume finds
					// AppApplication.isPayOk set.
					alipay.Execute();

				} else {
					Toast.makeText(OrderPayActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(OrderPayActivity.this, R.string.init_order_fail,
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Creates a new order: action orderRoute with the dates, the rider's start and end station,
	 * the route id, the user id and one to five passengers, then hands the result to AliPayTask in
	 * the same way as Order2Task.
	 */
	class OrderTask extends AsyncTask<Void, Void, OrderResult> {

		private MyLoadingDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new MyLoadingDialog(OrderPayActivity.this);
			mProgressDialog.setMessage("订单生成中...");
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
		}

		@Override
		protected OrderResult doInBackground(Void... params) {

			JSONAccessor ja = new JSONAccessor(OrderPayActivity.this, 1);
			// 响应中包含支付密钥，不输出日志
			ja.enableJsonLog(false);
			OrderParam orderParam = new OrderParam();
			orderParam.setAction("orderRoute");
			orderParam.setDate(mSelectedString);
			orderParam.setEnd(mEndStationStr);
			orderParam.setStart(mMyStart);
			// routid is -1 when the intent lacked the extra, so in that case the text "-1" is
			// sent.
			orderParam.setRoute_id(routid + "");
			// Needs a logged-in user in AppApplication.mUserInfo; getUserid is called on it on the
			// background thread.
			orderParam.setUser_id(AppApplication.mUserInfo.getUserid());
			// The list must hold at least one passenger, which the pay button checks; slots are
			// filled in list order, so three passengers fill name1 to name3 and leave slots 4 and
			// 5 unset.
			orderParam.setName1(mPersonList.get(0).name);
			orderParam.setPhone_number1(mPersonList.get(0).phone);
			if (mPersonList.size() > 1) {
				orderParam.setName2(mPersonList.get(1).name);
				orderParam.setPhone_number2(mPersonList.get(1).phone);
			}
			if (mPersonList.size() > 2) {
				orderParam.setName3(mPersonList.get(2).name);
				orderParam.setPhone_number3(mPersonList.get(2).phone);
			}
			if (mPersonList.size() > 3) {
				orderParam.setName4(mPersonList.get(3).name);
				orderParam.setPhone_number4(mPersonList.get(3).phone);
			}
			if (mPersonList.size() > 4) {
				orderParam.setName5(mPersonList.get(4).name);
				orderParam.setPhone_number5(mPersonList.get(4).phone);
			}
			String url = "https://api.transit.example/smartPublicTransportation/RouteOrder";
			return ja.execute(url, orderParam, OrderResult.class);
		}

		@Override
		protected void onPostExecute(OrderResult result) {
			mProgressDialog.dismiss();
			if (result != null) {
				if (result.getCode() == 1) {
					Pparams params = new Pparams();
					params.setBody(result.getBody());
					params.setNotify_url(result.getNotify_url());
					params.setOut_trade_no(result.getOut_trade_no());
					params.setPartner(result.getPartner());
					params.setRsakey(result.getPrivate_key());
					params.setSeller_id(result.getSeller_id());
					params.setSubject(result.getSubject());
					params.setTotal_fee(result.getTotal_fee());
					AliPayTask alipay = new AliPayTask(OrderPayActivity.this,
							params, result.getOut_trade_no());
					alipay.Execute();

				} else {
					Toast.makeText(OrderPayActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(OrderPayActivity.this, R.string.init_order_fail,
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * 获取订单折扣任务
	 */
	class GetDisCountTast extends AsyncTask<Void, Void, GetDiscountResult> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Requests the discount for the current date list, the day count and the departure time.
		 */
		@Override
		protected GetDiscountResult doInBackground(Void... params) {
			JSONAccessor ja = new JSONAccessor(OrderPayActivity.this, 1);
			ja.enableJsonLog(true);

			GetDiscountParam discountparam = new GetDiscountParam();
			discountparam.setAction("getDiscount");
			discountparam.setDate(mSelectedString);
			discountparam.setDay_num(String.valueOf(count));
			// Sends SecondPageMonth once a second calendar page has been built, otherwise the
			// first page's month; both are 1-based month numbers.
			if (SecondPageMonth != 0) {
				discountparam.setMounth(String.valueOf(SecondPageMonth));
			} else {
				discountparam.setMounth(String.valueOf(firstPageMonth));
			}
			discountparam.setTime(startTime);
			return ja.execute("http://api.transit.example/smartPublicTransportation/RouteOrder", discountparam,
					GetDiscountResult.class);
		}

		@Override
		protected void onPostExecute(GetDiscountResult result) {

			/**
			 * 获取折扣成功
			 */
			if (result != null && result.getCode() == 1) {
				/**
				 * 更新折扣并刷新价格
				 */
				discount = result.getDiscount();
				// Runs on the UI thread, so it may update the price views; on a null result or any
				// code other than 1, discount keeps its last value (1 at start).
				refreshPrice();

			}

		}

	}

	// 预定界面标题栏的回退
	private LinearLayout mBack;
	// 选择日期的布局
	private FrameLayout mDateSelectLayout;
	// 显示出行天数的控件
	private TextView mSelectedDate;
	// 用户信息布局
	private FrameLayout mUserLayout;
	// 添加乘车人的按钮
	private Button mAddPersonBtn;
	// 乘车人信息列表
	private List<Person> mPersonList = new ArrayList<Person>();
	// 乘车人信息列表视图列表
	private List<View> mPerSonViewList = new ArrayList<View>();
	// 服务协议布局
	private FrameLayout mServerLayout;
	// 勾选巴士协议按钮
	private ImageView mServerCheck;
	// 线路控件
	private TextView mRoad;
	// 车站名称
	private TextView mStation;
	// 显示时间的控件
	private TextView mTime;
	// 该站大致到达时间
	private TextView mExpectTime;
	// 订单价格
	private TextView mOrderPrice;
	// 折扣
	private TextView mDiscount;
	// 确认支付的按钮
	private Button mConfirm;
	// 巴士服务协议对象
	private MyDialog mServerDialog;
	// 时间选择对话框
	private MyDialog mTimePickerDialog;
	// 已经选择的时间字符串
	private String mSelectedString;
	// 线路不可选的日期集
	private String mCannotSelectedDates;
	// 系统日期
	private String mSystemDate;
	// 不可选日期的集合
	private List<String> mCannotSelectedList = new ArrayList<String>();
	// 已选择的天数
	private int count;
	// 月份框架布局
	private FrameLayout mMonthLayout = null;
	// 下一个月份框架布局
	private FrameLayout mNextMonthLayout = null;
	// 系统日
	private int systemDay;
	// 系统月份
	private int systemMonth;
	// 第一页月份
	private int firstPageMonth;
	// 第二页月份
	private int SecondPageMonth;
	// 第一页年份
	private int firstPageYear;
	// 第二页年份
	private int secondPageYear;
	// 页数
	private int pageCount = 1;
	// 添加新乘车人对话窗口
	private MyDialog mAddNewPersonDialog;
	// 起点站
	private String startStation;
	// 终点站
	private String endStation;
	// 是否显示按钮
	private int isBtnVisible;
	// 勾选协议的布局
	private FrameLayout mServerCheckLayout;
	// 线路id
	private int routid;
	// 线路类型
	private int mType;
	// 我的起点信息
	private String mMyStart;
	// 终点站名称
	private String mEndStationStr;
	// 发车时间
	private String startTime;
	// 单价
	private int price;
	// 折扣信息
	private double discount = 1;
	// 订单id
	private String mOrderId;
	// 订单生成成功的对话框
	private Dialog mOrderSuccessDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// findViews must run before addListeners and before any view field is used; the listeners
		// only read the intent-derived fields later, at click time.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_pay_layout);
		findViews();
		addListeners();
		Intent intent = getIntent();
		// A nonzero btnflag means pay-existing-order mode: the add-passenger button is hidden and
		// the pay button runs Order2Task.
		isBtnVisible = intent.getIntExtra("btnflag", 0);
		mOrderId = intent.getStringExtra("INTENT_EXTRA_ORDER_ID");
		routid = intent.getIntExtra("INTENT_EXTRA_ROUTID", -1);
		if (isBtnVisible != 0) {
			mAddPersonBtn.setVisibility(View.GONE);
		}
		String rodname = intent.getStringExtra("INTENT_EXTRA_ROADNAME");
		startStation = intent.getStringExtra("INTENT_EXTRA_STARTSTATION");
		mEndStationStr=intent.getStringExtra("INTENT_EXTRA_ENDSTATION");
		startTime = intent.getStringExtra("INTENT_EXTRA_STARTTIME");
		String alltime = intent.getStringExtra("INTENT_EXTRA_ALLTIME");
		mCannotSelectedDates = intent
				.getStringExtra("INTENT_EXTRA_CANNOTSELECTEDDATE");
		mSystemDate = intent.getStringExtra("INTENT_EXTRA_SYSTEMDATE");
		price = intent.getIntExtra("INTENT_EXTRA_PRICE", 0);
		mType = intent.getIntExtra("INTENT_EXTRA_ORDER_TYPE", -1);
		mMyStart = intent.getStringExtra("my_start");
		String orderName = intent.getStringExtra("INTENT_EXTRA_NAME");
		String phonenumber = intent
				.getStringExtra("INTENT_EXTRA_PHONE_NUMBER");
		// The passenger from the intent is added only when both name and phone are present;
		// refreshPrice then yields 0.00 because count is still 0 until dates are chosen.
		Person person = new Person();
		if (orderName != null && phonenumber != null) {
			person.name = orderName;
			person.phone = phonenumber;
			AddNewPerson(person);
			refreshPrice();
		}

		mRoad.setText(rodname == null ? null : rodname.toString().trim());
		mStation.setText(mMyStart == null ? null : mMyStart.toString().trim());
		// Appends the start-station marker when the rider's start equals the route's first
		// station, otherwise the intermediate-stop marker.
		if (startStation != null && mMyStart != null) {
			mStation.setText(mStation.getText().toString().trim()
					+ (startStation.equals(mMyStart) ? "(起点站)" : "(停靠站)"));
		}
		mTime.setText(startTime);
		mExpectTime.setText(alltime);
		// Overwrites the text refreshPrice may have just set; the price is shown again on the next
		// discount result or passenger change.
		mOrderPrice.setText("0");
		mDiscount.setText("元");
		// Builds the picker once here; for type 2 routes this also runs getAllDays, which
		// immediately requests a discount for all available days.
		initServerDialog();
		initTimePickerDialog();
		initOrderSucessDialog();
	}

	/**
	 * 支付成功后显示订单生成成功对话框
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before showing the dialog, so each payment shows it once; the
		// isShowing check keeps a visible dialog from being shown twice.
		if (AppApplication.isPayOk) {
			AppApplication.isPayOk = false;
			if (!mOrderSuccessDialog.isShowing()) {
				mOrderSuccessDialog.show();
			}
		}
	}

	@Override
	protected void setBaiduTitle() {
		baiduTitle = "预定付款页面";
	}

	/**
	 * 查找控件
	 */
	private void findViews() {
		mBack = (LinearLayout) findViewById(R.id.order_pay_titile_bar_back);
		mDateSelectLayout = (FrameLayout) findViewById(R.id.order_date_select_layout);
		mSelectedDate = (TextView) findViewById(R.id.order_date_text);
		mUserLayout = (FrameLayout) findViewById(R.id.order_pay_user_layout);
		mAddPersonBtn = (Button) findViewById(R.id.add_more_people);
		mServerLayout = (FrameLayout) findViewById(R.id.order_server_layout);
		mServerCheck = (ImageView) findViewById(R.id.server_check);
		mRoad = (TextView) findViewById(R.id.road_text);
		mStation = (TextView) findViewById(R.id.station_text);
		mTime = (TextView) findViewById(R.id.time_text);
		mExpectTime = (TextView) findViewById(R.id.expect_time_text);
		mOrderPrice = (TextView) findViewById(R.id.order_pay_tv_all_money);
		mDiscount = (TextView) findViewById(R.id.discount);
		mConfirm = (Button) findViewById(R.id.order_pay_iv_pay);
		mServerCheckLayout = (FrameLayout) findViewById(R.id.server_check_layout);
	}

	/**
	 * 设置各个控件的监听器
	 */
	private void addListeners() {
		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mDateSelectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 2 routes rebuild a read-only picker on every click, and
				// initTimePickerDialog2 shows it itself; other types reuse the dialog built in
				// onCreate, shown full width and screen height minus the status bar, anchored to
				// the bottom.
				if (mType == 2) {
					initTimePickerDialog2();
				} else {
					mTimePickerDialog.show();
					Window window = mTimePickerDialog.getWindow();
					WindowManager.LayoutParams params = window.getAttributes();
					params.width = Settings.DISPLAY_WIDTH;
					params.height = Settings.DISPLAY_HEIGHT
							- Settings.STATUS_BAR_HEIGHT;
					window.setAttributes(params);
					window.setGravity(Gravity.BOTTOM);
				}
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
				mServerDialog.show();
				Window window = mServerDialog.getWindow();
				WindowManager.LayoutParams params = window.getAttributes();
				params.width = Settings.DISPLAY_WIDTH;
				params.height = Settings.DISPLAY_HEIGHT
						- Settings.STATUS_BAR_HEIGHT;
				window.setAttributes(params);
				window.setGravity(Gravity.BOTTOM);
			}
		});

		mServerCheckLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is compared as text, so an Integer 1 and a String "1" behave the same;
				// the image must carry a tag before the first click, since toString is called on
				// it.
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
				// Checks run in order (dates, then passengers for new orders only, then the
				// agreement), and the first failure shows a toast and returns without sending
				// anything.
				if (isBtnVisible == 0) {
					if (mSelectedString == null
							|| mSelectedString.length() == 0) {
						Toast.makeText(OrderPayActivity.this,
								R.string.order_error_no_date, Toast.LENGTH_SHORT)
								.show();
						return;
					}

					if (mPersonList.size() == 0) {
						Toast.makeText(OrderPayActivity.this,
								R.string.order_submit_error_no_person, Toast.LENGTH_SHORT)
								.show();
						return;
					}

					// Only a tag of "0" blocks; any other value, including 1 set by the agreement
					// dialog, counts as agreed.
					if ("0".equals(mServerCheck.getTag().toString())) {
						Toast.makeText(OrderPayActivity.this,
								R.string.order_error_no_serveragree, Toast.LENGTH_SHORT)
								.show();
						return;
					}

					new OrderTask().execute();

				} else {
					if (mSelectedString == null
							|| mSelectedString.length() == 0) {
						Toast.makeText(OrderPayActivity.this,
								R.string.order_error_no_date, Toast.LENGTH_SHORT)
								.show();
						return;
					}

					if ("0".equals(mServerCheck.getTag().toString())) {
						Toast.makeText(OrderPayActivity.this,
								R.string.order_error_no_serveragree, Toast.LENGTH_SHORT)
								.show();
						return;
					}
					new Order2Task().execute();

				}
			}
		});
	}

	/**
	 * 初始化时间选择对话框
	 */
	private void initTimePickerDialog() {

		// Excluded dates are matched by contain as exact strings, so they must be in the same
		// yyyy-MM-dd form the cells are formatted with; the list is not cleared here because this
		// method runs once, from onCreate.
		if (!TextUtils.isEmpty(mCannotSelectedDates)) {
			mCannotSelectedList.addAll(Arrays.asList(mCannotSelectedDates
					.split(",")));
		}

		mTimePickerDialog = new MyDialog(this, R.style.dialog,
				R.layout.time_picker_dialog);
		View contentView = mTimePickerDialog.getContentView();
		// 取消按钮
		contentView.findViewById(R.id.cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mTimePickerDialog.dismiss();
					}
				});
		// 完成按钮
		contentView.findViewById(R.id.done).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Rebuilds the selection from scratch on each done; cells were added in
						// day order, so child index i is day i + 1 of the page's month.
						mSelectedString = "";
						count = 0;
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd");
						for (int i = 0; i < mMonthLayout.getChildCount(); i++) {
							// 已经被选择的
							if ("2".equals(mMonthLayout.getChildAt(i).getTag()
									.toString())) {
								Calendar cal = Calendar.getInstance();
								// Calendar months are zero-based, hence firstPageMonth - 1; for
								// example, picking the 3rd and 5th on page one yields two
								// yyyy-MM-dd entries joined by one comma, and count 2.
								cal.set(firstPageYear, firstPageMonth - 1,
										i + 1);

								if (mSelectedString.length() == 0) {
									mSelectedString = sdf
											.format(cal.getTime());
								} else {
									mSelectedString = mSelectedString
											+ ","
											+ sdf.format(cal.getTime());
								}
								count++;
							}
						}

						if (mNextMonthLayout != null) {
							for (int i = 0; i < mNextMonthLayout
									.getChildCount(); i++) {

								if ("2".equals(mNextMonthLayout.getChildAt(i)
										.getTag().toString())) {
									Calendar cal = Calendar.getInstance();
									cal.set(secondPageYear, SecondPageMonth
											- 1, i + 1);
									if (mSelectedString.length() == 0) {
										mSelectedString = sdf.format(cal
												.getTime());
									} else {
										mSelectedString = mSelectedString
												+ ","
												+ sdf.format(cal.getTime());
									}
									count++;
								}
							}
						}

						// An empty selection shows the not-selected label; otherwise the label
						// reads N days selected, using count.
						if (mSelectedString.length() == 0) {
							mSelectedDate.setText("未选择");
							mSelectedDate
									.setTextColor(Color.parseColor("#f25b46"));
						} else {
							mSelectedDate.setText("已选" + String.valueOf(count)
									+ "天");
							mSelectedDate
									.setTextColor(Color.parseColor("#343a3f"));
						}
						mTimePickerDialog.dismiss();
						// A discount request is sent after every done, even when nothing was
						// picked.
						new GetDisCountTast().execute();
					}
				});
		// 年份和月份显示
		TextView year = (TextView) contentView.findViewById(R.id.year);
		TextView month = (TextView) contentView.findViewById(R.id.month);
		// 切换月份
		FrameLayout changeMonth = (FrameLayout) contentView
				.findViewById(R.id.change_month);
		ImageView changeMonthIcon = (ImageView) contentView
				.findViewById(R.id.change_month_icon);
		// 选择周一到周日
		FrameLayout everyDayLayout = (FrameLayout) contentView
				.findViewById(R.id.every_day_layout);
		// 选择周一到周五
		FrameLayout workDayLayout = (FrameLayout) contentView
				.findViewById(R.id.work_day_layout);
		final ViewPager viewPager = (ViewPager) contentView
				.findViewById(R.id.time_page_view);
		final TextView pickCount = (TextView) contentView
				.findViewById(R.id.pick_count);
		// pickCount only displays the tally; it is changed by deltas parsed back with
		// Integer.parseInt, so it must always hold a plain integer.
		pickCount.setText("0");

		year.setText(R.string.order_pay_this_year);

		// 计算天数和绘制日期框
		if (mSystemDate != null && mSystemDate.length() > 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date systemDate = null;
			try {
				systemDate = sdf.parse(mSystemDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Seven columns and six gaps fill the width minus 20dp. Example: width 1080 at 3x
			// density gives spacing 16, cell width (1080 - 60 - 96) / 7 = 132, and height 132 * 7
			// / 8 = 115.
			int spacing = Settings.DISPLAY_WIDTH / 64;
			int width = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(this, 20) - 6
					* spacing)
					/ 7;
			int height = width * 7 / 8;

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager
					.getLayoutParams();
			// Room for six rows of cells, five 5dp row gaps and 10dp extra.
			layoutParams.height = height * 6 + DensityUtils.dp2px(this, 5) * 5
					+ DensityUtils.dp2px(this, 10);
			if (systemDate != null) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(systemDate);
				systemMonth = calendar.get(Calendar.MONTH) + 1;
				systemDay = calendar.get(Calendar.DAY_OF_MONTH);
				int daysOfMonth = calendar
						.getActualMaximum(Calendar.DAY_OF_MONTH);

				mMonthLayout = (FrameLayout) LayoutInflater.from(this).inflate(
						R.layout.time_picker_view, null);

				// Cells with i < systemDay + 2 are blocked, so days 1 to systemDay + 2 are
				// unavailable; for example, system day 10 blocks days 1 to 12 and day 13 is the
				// first that can be picked.
				int cannotSelecteDays = systemDay + 3;
				// When systemDay + 3 passes the month's end, the first page moves to the next
				// month and the blocked count becomes 3 - (daysLeft) - 1; for example, day 29 of a
				// 30-day month gives 1, so no leading cells are blocked by range.
				if (systemDay + 3 > daysOfMonth) {
					if (systemMonth == 12) {
						calendar.set(calendar.get(Calendar.YEAR) + 1, 0, 1);
						cannotSelecteDays = 3 - (daysOfMonth - systemDay) - 1;
						month.setText(String.valueOf(calendar
								.get(Calendar.MONTH) + 1) + "月");
					} else {
						calendar.set(calendar.get(Calendar.YEAR),
								calendar.get(Calendar.MONTH) + 1, 1);
						cannotSelecteDays = 3 - (daysOfMonth - systemDay) - 1;
						year.setText(R.string.order_pay_next_year);
						month.setText(String.valueOf(calendar
								.get(Calendar.MONTH) + 1) + "月");
					}
				}
				// Read after any rollover, so these name the month actually drawn; the done
				// handler and the workday button use them to turn a cell index back into a date.
				firstPageMonth = calendar.get(Calendar.MONTH) + 1;
				firstPageYear = calendar.get(Calendar.YEAR);
				month.setText(String.valueOf(firstPageMonth) + "月");
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				// DAY_OF_WEEK is 1 for Sunday, so columns run Sunday to Saturday; the counter
				// grows by one per cell, giving row = n / 7 and column = n % 7. Example: a month
				// starting on Wednesday puts day 1 at row 0, column 3, and day 5 at row 1, column
				// 0.
				int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
				for (int i = 0; i < daysOfMonth; i++) {
					int lineIndex = firstDayOfWeek / 7;
					int columnIndex = firstDayOfWeek % 7;

					final View contentItemView = LayoutInflater.from(
							OrderPayActivity.this).inflate(
							R.layout.time_picker_item, null);
					final TextView dayText = (TextView) contentItemView
							.findViewById(R.id.day_text);
					dayText.setText(String.valueOf(i + 1));

					FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(
							width, height);
					itemParams.gravity = Gravity.LEFT | Gravity.TOP;
					itemParams.leftMargin = (spacing + width) * columnIndex;
					itemParams.topMargin = lineIndex
							* (height + DensityUtils.dp2px(
									OrderPayActivity.this, 5));
					contentItemView.setLayoutParams(itemParams);
					// Every cell starts as available (1); the checks below lower it to 0 when the
					// day is blocked.
					contentItemView.setTag(1);
					// 根据system日期算出不可以被选择的天
					if (i < cannotSelecteDays - 1) {
						// 3天之内的不可选
						contentItemView
								.setBackgroundResource(R.drawable.time_picker_enable_bg);
						dayText.setTextColor(Color.parseColor("#d0d0d0"));
						contentItemView.setTag(0);
					} else {
						// Only cells past the blocked range get a date, which is formatted to test
						// against the excluded-date list.
						calendar.set(Calendar.DAY_OF_MONTH, i + 1);
						if (contain(sdf.format(calendar.getTime()))) {
							// 不可选
							contentItemView
									.setBackgroundResource(R.drawable.time_picker_enable_bg);
							dayText.setTextColor(Color.parseColor("#d0d0d0"));
							contentItemView.setTag(0);
						} else {
							contentItemView
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Toggles between available (1) and picked (2) and
											// moves pickCount by one; blocked cells never get this
											// listener, so the 0 check is only a guard.
											if ("0".equals(v.getTag()
													.toString())) {
												return;
											}
											if ("1".equals(v.getTag()
													.toString())) {
												v.setBackgroundResource(R.drawable.time_picker_select_bg);
												dayText.setTextColor(Color
														.parseColor("#ffffff"));
												v.setTag(2);
												pickCount.setText(String
														.valueOf(Integer
																.parseInt(pickCount
																		.getText()
																		.toString()) + 1));
											} else {
												v.setBackgroundResource(R.drawable.time_picker_unselected_bg);
												dayText.setTextColor(Color
														.parseColor("#5a5a5a"));
												v.setTag(1);
												pickCount.setText(String
														.valueOf(Integer
																.parseInt(pickCount
																		.getText()
																		.toString()) - 1));
											}
										}
									});
						}
					}
					mMonthLayout.addView(contentItemView);
					firstDayOfWeek++;
				}

				// A second page is added only from the 21st onward and only when the first page
				// did not roll over; for example, day 25 of a 31-day month gives two pages, and
				// day 30 gives one next-month page.
				if (systemDay >= 21 && systemDay + 3 <= daysOfMonth) {
					pageCount = 2;
					changeMonth.setVisibility(View.VISIBLE);
					changeMonth.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Icon tag 1 means the first page is showing (set in onPageSelected),
							// so a click jumps to the other page.
							if ("1".equals(changeMonthIcon.getTag().toString())) {
								viewPager.setCurrentItem(1, false);
							} else {
								viewPager.setCurrentItem(0, false);
							}
						}
					});
					// 第二页为第一页的下一个月
					int baseYear = calendar.get(Calendar.YEAR);
					int baseMonth = calendar.get(Calendar.MONTH);
					calendar = Calendar.getInstance();
					if (systemMonth == 12) {
						calendar.set(baseYear + 1, 0, 1);
					} else {
						calendar.set(baseYear, baseMonth + 1, 1);
					}
					SecondPageMonth = calendar.get(Calendar.MONTH) + 1;
					secondPageYear = calendar.get(Calendar.YEAR);
					mNextMonthLayout = (FrameLayout) LayoutInflater.from(this)
							.inflate(R.layout.time_picker_view, null);

					firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
					// This formula is always negative here, because the second page needs at least
					// 3 days left in the month; for example, day 25 of 31 gives -4, so no cell is
					// blocked by range and only the excluded list applies.
					cannotSelecteDays = 3 - (daysOfMonth - systemDay) - 1;
					// Unlike the first page, this loop uses the second month's own length.
					for (int i = 0; i < calendar
							.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
						int lineIndex = firstDayOfWeek / 7;
						int columnIndex = firstDayOfWeek % 7;

						final View contentItemView = LayoutInflater.from(
								OrderPayActivity.this).inflate(
								R.layout.time_picker_item, null);
						final TextView dayText = (TextView) contentItemView
								.findViewById(R.id.day_text);
						dayText.setText(String.valueOf(i + 1));
						FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(
								width, height);
						itemParams.gravity = Gravity.LEFT | Gravity.TOP;
						itemParams.leftMargin = columnIndex * (spacing + width);
						itemParams.topMargin = lineIndex
								* (height + DensityUtils.dp2px(
										OrderPayActivity.this, 5));
						contentItemView.setLayoutParams(itemParams);
						contentItemView.setTag(1);
						if (i <= cannotSelecteDays) {
							contentItemView
									.setBackgroundResource(R.drawable.time_picker_enable_bg);
							dayText.setTextColor(Color.parseColor("#d0d0d0"));
							contentItemView.setTag(0);
						} else {
							calendar.set(Calendar.DAY_OF_MONTH, i + 1);
							if (contain(sdf.format(calendar.getTime()))) {
								// 不可选
								contentItemView
										.setBackgroundResource(R.drawable.time_picker_enable_bg);
								dayText.setTextColor(Color.parseColor("#d0d0d0"));
								contentItemView.setTag(0);
							} else {
								contentItemView
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {

												if ("0".equals(v.getTag()
														.toString())) {
													return;
												}

												if ("1".equals(v.getTag()
														.toString())) {
													v.setBackgroundResource(R.drawable.time_picker_select_bg);
													dayText.setTextColor(Color
															.parseColor("#ffffff"));
													v.setTag(2);
													pickCount.setText(String
															.valueOf(Integer
																	.parseInt(pickCount
																			.getText()
																			.toString()) + 1));
												} else {
													v.setBackgroundResource(R.drawable.time_picker_unselected_bg);
													dayText.setTextColor(Color
															.parseColor("#5a5a5a"));
													v.setTag(1);
													pickCount.setText(String
															.valueOf(Integer
																	.parseInt(pickCount
																			.getText()
																			.toString()) - 1));
												}
											}
										});
							}
						}
						mNextMonthLayout.addView(contentItemView);
						firstDayOfWeek++;
					}
				}

				// Type 2 routes preselect every available day: getAllDays fills mSelectedString
				// and count from the tag-1 cells and requests a discount.
				if (mType == 2) {
					getAllDays();
					if (mSelectedString.length() == 0) {
						mSelectedDate.setText("未选择");
						mSelectedDate
								.setTextColor(Color.parseColor("#f25b46"));
					} else {
						mSelectedDate.setText("已选" + String.valueOf(count) + "天");
						mSelectedDate
								.setTextColor(Color.parseColor("#343a3f"));
						pickCount.setText(String.valueOf(count));
					}
				}

				final TextView finalYear = year;
				final TextView finalMonth = month;
				final ImageView tempImageIconView = changeMonthIcon;
				// Keeps the icon tag, icon image and year and month labels in step with the page;
				// page 1 shows systemMonth + 1, with December mapped to January of next year.
				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {
						if (position == 0) {
							tempImageIconView.setTag(1);
							tempImageIconView
									.setBackgroundResource(R.drawable.next_month);
							finalMonth.setText(String.valueOf(firstPageMonth)
									+ "月");
							finalYear.setText(R.string.order_pay_this_year);
						} else {
							tempImageIconView.setTag(2);
							tempImageIconView
									.setBackgroundResource(R.drawable.before_month);
							if (systemMonth == 12) {
								finalYear.setText(R.string.order_pay_next_year);
								finalMonth.setText("1月");
							} else {
								finalMonth.setText(String
										.valueOf(systemMonth + 1) + "月");
							}
						}

					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});

				// pageCount is 1 or 2; it is a field, so once set to 2 it stays 2 for any later
				// picker.
				viewPager.setAdapter(new ViewPagerAdapter(pageCount));
			}

		}

		// 期间内每天
		everyDayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks every available cell on the current page as picked and adds the number
				// changed to pickCount; picked and blocked cells are left as they are.
				int count = 0;
				if (viewPager.getCurrentItem() == 0) {
					// 当前页，选择这页所有可选的
					for (int i = 0; i < mMonthLayout.getChildCount(); i++) {
						View childView = mMonthLayout.getChildAt(i);
						if ("1".equals(childView.getTag().toString())) {
							childView.setTag(2);
							count++;
							childView
									.setBackgroundResource(R.drawable.time_picker_select_bg);
							TextView day = (TextView) childView
									.findViewById(R.id.day_text);
							day.setTextColor(Color.parseColor("#ffffff"));
						}
					}
				} else {
					// 选择下一页
					for (int i = 0; i < mNextMonthLayout.getChildCount(); i++) {
						View childView = mNextMonthLayout.getChildAt(i);
						if ("1".equals(childView.getTag().toString())) {
							childView.setTag(2);
							count++;
							childView
									.setBackgroundResource(R.drawable.time_picker_select_bg);
							TextView day = (TextView) childView
									.findViewById(R.id.day_text);
							day.setTextColor(Color.parseColor("#ffffff"));
						}
					}
				}

				pickCount.setText(String.valueOf(Integer.parseInt(pickCount
						.getText().toString())
						+ count));
			}
		});
		// 工作日
		workDayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the current page, picks every available weekday and unpicks weekend days that
				// were picked, then moves pickCount by selectDay - unSelectDay; for example, 10
				// new weekdays and 2 cleared Saturdays add 8.
				int selectDay = 0;
				int unSelectDay = 0;
				if (viewPager.getCurrentItem() == 0) {
					// 当前页，选择这页所有可选的工作日
					for (int i = 0; i < mMonthLayout.getChildCount(); i++) {
						View childView = mMonthLayout.getChildAt(i);
						if (!"0".equals(childView.getTag().toString())) {
							Calendar c = Calendar.getInstance();
							// The date is rebuilt from the cell index; DAY_OF_WEEK 1 is Sunday and
							// 7 is Saturday.
							c.set(firstPageYear, firstPageMonth - 1, i + 1);
							int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
							if (dayOfWeek == 1 || dayOfWeek == 7) {
								// 取消选择星期天和星期六
								if ("2".equals(childView.getTag().toString())) {
									childView.setTag(1);
									unSelectDay++;
									childView
											.setBackgroundResource(R.drawable.time_picker_unselected_bg);
									TextView day = (TextView) childView
											.findViewById(R.id.day_text);
									day.setTextColor(Color.parseColor("#5a5a5a"));
								}
							} else {
								if ("1".equals(childView.getTag().toString())) {
									childView.setTag(2);
									selectDay++;
									childView
											.setBackgroundResource(R.drawable.time_picker_select_bg);
									TextView day = (TextView) childView
											.findViewById(R.id.day_text);
									day.setTextColor(Color.parseColor("#ffffff"));
								}
							}
						}
					}
				} else {
					// 选择下一页
					for (int i = 0; i < mNextMonthLayout.getChildCount(); i++) {
						View childView = mNextMonthLayout.getChildAt(i);
						if (!"0".equals(childView.getTag().toString())) {
							Calendar c = Calendar.getInstance();
							c.set(secondPageYear, SecondPageMonth - 1, i + 1);
							int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
							if (dayOfWeek == 1 || dayOfWeek == 7) {
								// 取消选择星期天和星期六
								if ("2".equals(childView.getTag().toString())) {
									childView.setTag(1);
									unSelectDay++;
									childView
											.setBackgroundResource(R.drawable.time_picker_unselected_bg);
									TextView day = (TextView) childView
											.findViewById(R.id.day_text);
									day.setTextColor(Color.parseColor("#5a5a5a"));
								}
							} else {
								if ("1".equals(childView.getTag().toString())) {
									childView.setTag(2);
									selectDay++;
									childView
											.setBackgroundResource(R.drawable.time_picker_select_bg);
									TextView day = (TextView) childView
											.findViewById(R.id.day_text);
									day.setTextColor(Color.parseColor("#ffffff"));
								}
							}
						}
					}
				}

				pickCount
						.setText(String.valueOf(Integer.parseInt(pickCount
								.getText().toString())
								+ selectDay - unSelectDay));
			}
		});

	}

	/**
	 * 初始化时间选择对话框(默认选中所有可选日期，不可修改)
	 */
	private void initTimePickerDialog2() {
		// Builds a fresh dialog on every call, so the excluded list is cleared before refilling to
		// avoid duplicate entries. All selectable days are shown as already picked, the bulk
		// buttons are hidden, and no cell gets a click listener, so the selection cannot change.
		if (!TextUtils.isEmpty(mCannotSelectedDates)) {
			mCannotSelectedList.clear();
			mCannotSelectedList.addAll(Arrays.asList(mCannotSelectedDates
					.split(",")));
		}
		mTimePickerDialog = new MyDialog(this, R.style.dialog,
				R.layout.time_picker_dialog);
		View contentView = mTimePickerDialog.getContentView();
		// 取消按钮
		contentView.findViewById(R.id.cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mTimePickerDialog.dismiss();
					}
				});
		// 完成按钮
		contentView.findViewById(R.id.done).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only closes; mSelectedString and count were already written while the
						// dialog was built.
						mTimePickerDialog.dismiss();
					}
				});
		// 年份和月份显示
		TextView year = (TextView) contentView.findViewById(R.id.year);
		TextView month = (TextView) contentView.findViewById(R.id.month);
		// 切换月份
		FrameLayout changeMonth = (FrameLayout) contentView
				.findViewById(R.id.change_month);
		ImageView changeMonthIcon = (ImageView) contentView
				.findViewById(R.id.change_month_icon);
		// 选择周一到周日
		FrameLayout everyDayLayout = (FrameLayout) contentView
				.findViewById(R.id.every_day_layout);
		everyDayLayout.setVisibility(View.INVISIBLE);
		// 选择周一到周五
		FrameLayout workDayLayout = (FrameLayout) contentView
				.findViewById(R.id.work_day_layout);
		workDayLayout.setVisibility(View.GONE);
		final ViewPager viewPager = (ViewPager) contentView
				.findViewById(R.id.time_page_view);
		final TextView pickCount = (TextView) contentView
				.findViewById(R.id.pick_count);
		pickCount.setText("0");
		year.setText(R.string.order_pay_this_year);
		// 计算天数和绘制日期框
		if (mSystemDate != null && mSystemDate.length() > 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date systemDate = null;
			try {
				systemDate = sdf.parse(mSystemDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			int spacing = Settings.DISPLAY_WIDTH / 64;
			int width = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(this, 20) - 6
					* spacing)
					/ 7;
			int height = width * 7 / 8;

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager
					.getLayoutParams();
			layoutParams.height = height * 6 + DensityUtils.dp2px(this, 5) * 5
					+ DensityUtils.dp2px(this, 10);
			if (systemDate != null) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(systemDate);
				systemMonth = calendar.get(Calendar.MONTH) + 1;
				systemDay = calendar.get(Calendar.DAY_OF_MONTH);
				int daysOfMonth = calendar
						.getActualMaximum(Calendar.DAY_OF_MONTH);

				mMonthLayout = (FrameLayout) LayoutInflater.from(this).inflate(
						R.layout.time_picker_view, null);

				int cannotSelecteDays = systemDay + 3;
				if (systemDay + 3 > daysOfMonth) {
					if (systemMonth == 12) {
						calendar.set(calendar.get(Calendar.YEAR) + 1, 0, 1);
						cannotSelecteDays = 3 - (daysOfMonth - systemDay) - 1;
						month.setText(String.valueOf(calendar
								.get(Calendar.MONTH) + 1) + "月");
					} else {
						calendar.set(calendar.get(Calendar.YEAR),
								calendar.get(Calendar.MONTH) + 1, 1);
						cannotSelecteDays = 3 - (daysOfMonth - systemDay) - 1;
						year.setText(R.string.order_pay_next_year);
						month.setText(String.valueOf(calendar
								.get(Calendar.MONTH) + 1) + "月");
					}
				}
				firstPageMonth = calendar.get(Calendar.MONTH) + 1;
				firstPageYear = calendar.get(Calendar.YEAR);
				month.setText(String.valueOf(firstPageMonth) + "月");
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
				for (int i = 0; i < daysOfMonth; i++) {
					int lineIndex = firstDayOfWeek / 7;
					int columnIndex = firstDayOfWeek % 7;

					final View contentItemView = LayoutInflater.from(
							OrderPayActivity.this).inflate(
							R.layout.time_picker_item, null);
					final TextView dayText = (TextView) contentItemView
							.findViewById(R.id.day_text);
					dayText.setText(String.valueOf(i + 1));

					FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(
							width, height);
					itemParams.gravity = Gravity.LEFT | Gravity.TOP;
					itemParams.leftMargin = (spacing + width) * columnIndex;
					itemParams.topMargin = lineIndex
							* (height + DensityUtils.dp2px(
									OrderPayActivity.this, 5));
					contentItemView.setLayoutParams(itemParams);
					contentItemView.setTag(1);
					// 根据system日期算出不可以被选择的天
					if (i < cannotSelecteDays - 1) {
						// 3天之内的不可选
						contentItemView
								.setBackgroundResource(R.drawable.time_picker_enable_bg);
						dayText.setTextColor(Color.parseColor("#d0d0d0"));
						contentItemView.setTag(0);
					} else {
						calendar.set(Calendar.DAY_OF_MONTH, i + 1);
						if (contain(sdf.format(calendar.getTime()))) {
							// 不可选
							contentItemView
									.setBackgroundResource(R.drawable.time_picker_enable_bg);
							dayText.setTextColor(Color.parseColor("#d0d0d0"));
							contentItemView.setTag(0);
						} else {
							// 可选的日期为已选
							contentItemView
									.setBackgroundResource(R.drawable.time_picker_select_bg);
							dayText.setTextColor(Color.parseColor("#ffffff"));
							// Preselected directly as picked (tag 2), with no listener to toggle
							// it.
							contentItemView.setTag(2);

						}
					}
					mMonthLayout.addView(contentItemView);
					firstDayOfWeek++;
				}
				// Adds the loop counter, which now equals the start-of-week offset plus the day
				// count (for example 3 + 31 = 34); for type 2 with any picked day, the count below
				// replaces it.
				pickCount.setText(String
						.valueOf(Integer.parseInt(pickCount.getText()
								.toString())
								+ firstDayOfWeek));
				if (systemDay >= 21 && systemDay + 3 <= daysOfMonth) {
					pageCount = 2;
					changeMonth.setVisibility(View.VISIBLE);
					changeMonth.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if ("1".equals(changeMonthIcon.getTag().toString())) {
								viewPager.setCurrentItem(1, false);
							} else {
								viewPager.setCurrentItem(0, false);
							}
						}
					});
					// 第二页为第一页的下一个月
					int baseYear = calendar.get(Calendar.YEAR);
					int baseMonth = calendar.get(Calendar.MONTH);
					calendar = Calendar.getInstance();
					if (systemMonth == 12) {
						calendar.set(baseYear + 1, 0, 1);
					} else {
						calendar.set(baseYear, baseMonth + 1, 1);
					}
					SecondPageMonth = calendar.get(Calendar.MONTH) + 1;
					secondPageYear = calendar.get(Calendar.YEAR);
					mNextMonthLayout = (FrameLayout) LayoutInflater.from(this)
							.inflate(R.layout.time_picker_view, null);

					firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
					cannotSelecteDays = 3 - (daysOfMonth - systemDay) - 1;
					for (int i = 0; i < calendar
							.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
						int lineIndex = firstDayOfWeek / 7;
						int columnIndex = firstDayOfWeek % 7;

						final View contentItemView = LayoutInflater.from(
								OrderPayActivity.this).inflate(
								R.layout.time_picker_item, null);
						final TextView dayText = (TextView) contentItemView
								.findViewById(R.id.day_text);
						dayText.setText(String.valueOf(i + 1));
						FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(
								width, height);
						itemParams.gravity = Gravity.LEFT | Gravity.TOP;
						itemParams.leftMargin = columnIndex * (spacing + width);
						itemParams.topMargin = lineIndex
								* (height + DensityUtils.dp2px(
										OrderPayActivity.this, 5));
						contentItemView.setLayoutParams(itemParams);
						contentItemView.setTag(1);
						if (i <= cannotSelecteDays) {
							contentItemView
									.setBackgroundResource(R.drawable.time_picker_enable_bg);
							dayText.setTextColor(Color.parseColor("#d0d0d0"));
							contentItemView.setTag(0);
						} else {
							calendar.set(Calendar.DAY_OF_MONTH, i + 1);
							if (contain(sdf.format(calendar.getTime()))) {
								// 不可选
								contentItemView
										.setBackgroundResource(R.drawable.time_picker_enable_bg);
								dayText.setTextColor(Color.parseColor("#d0d0d0"));
								contentItemView.setTag(0);
							} else {
								contentItemView
										.setBackgroundResource(R.drawable.time_picker_select_bg);
								dayText.setTextColor(Color.parseColor("#ffffff"));
								contentItemView.setTag(2);
							}
						}
						mNextMonthLayout.addView(contentItemView);
						firstDayOfWeek++;
					}
					pickCount.setText(String
							.valueOf(Integer.parseInt(pickCount.getText()
									.toString())
									+ firstDayOfWeek));
				}
				// Collects the picked (tag 2) cells into mSelectedString and count; no discount
				// request is made here, because getAllDays already made one from onCreate.
				if (mType == 2) {
					mSelectedString = "";
					count = 0;
					SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
					for (int i = 0; i < mMonthLayout.getChildCount(); i++) {
						// 已经被选择的
						if ("2".equals(mMonthLayout.getChildAt(i).getTag()
								.toString())) {
							Calendar cal = Calendar.getInstance();
							cal.set(firstPageYear, firstPageMonth - 1, i + 1);
							if (mSelectedString.length() == 0) {
								mSelectedString = sdf2.format(cal.getTime());
							} else {
								mSelectedString = mSelectedString + ","
										+ sdf2.format(cal.getTime());
							}
							count++;
						}
					}
					if (mNextMonthLayout != null) {
						for (int i = 0; i < mNextMonthLayout.getChildCount(); i++) {
							if ("2".equals(mNextMonthLayout.getChildAt(i)
									.getTag().toString())) {
								Calendar cal = Calendar.getInstance();
								cal.set(secondPageYear, SecondPageMonth - 1,
										i + 1);
								if (mSelectedString.length() == 0) {
									mSelectedString = sdf2.format(cal.getTime());
								} else {
									mSelectedString = mSelectedString
											+ ","
											+ sdf2.format(cal.getTime());
								}
								count++;
							}
						}
					}
					if (mSelectedString.length() != 0) {

						pickCount.setText(String.valueOf(count));
					}
				}
				// 年份和月份显示
				final TextView finalYear = year;
				final TextView finalMonth = month;
				final ImageView tempImageIconView = changeMonthIcon;
				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {
						if (position == 0) {
							tempImageIconView.setTag(1);
							tempImageIconView
									.setBackgroundResource(R.drawable.next_month);
							finalMonth.setText(String.valueOf(firstPageMonth)
									+ "月");
							finalYear.setText(R.string.order_pay_this_year);
						} else {
							tempImageIconView.setTag(2);
							tempImageIconView
									.setBackgroundResource(R.drawable.before_month);
							if (systemMonth == 12) {
								finalYear.setText(R.string.order_pay_next_year);
								finalMonth.setText("1月");
							} else {
								finalMonth.setText(String
										.valueOf(systemMonth + 1) + "月");
							}
						}

					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});

				viewPager.setAdapter(new ViewPagerAdapter(pageCount));
			}
		}

		// Unlike initTimePickerDialog, this method shows and sizes its own dialog: full width,
		// screen height minus the status bar, bottom-aligned.
		mTimePickerDialog.show();
		Window window = mTimePickerDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = Settings.DISPLAY_WIDTH;
		params.height = Settings.DISPLAY_HEIGHT - Settings.STATUS_BAR_HEIGHT;
		window.setAttributes(params);
		window.setGravity(Gravity.BOTTOM);

	}

	/**
	 * 获取所有可选的日期
	 */
	private void getAllDays() {
		// Collects the available (tag 1) cells; when called from initTimePickerDialog no cell has
		// been clicked yet, so this is every selectable day. For example, 12 selectable days give
		// 12 comma-joined dates and count 12.
		mSelectedString = "";
		count = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < mMonthLayout.getChildCount(); i++) {
			// 可选的
			if ("1".equals(mMonthLayout.getChildAt(i).getTag().toString())) {
				Calendar cal = Calendar.getInstance();
				cal.set(firstPageYear, firstPageMonth - 1, i + 1);
				if (mSelectedString.length() == 0) {
					mSelectedString = sdf.format(cal.getTime());
				} else {
					mSelectedString = mSelectedString + ","
							+ sdf.format(cal.getTime());
				}
				count++;
			}
		}

		if (mNextMonthLayout != null) {
			for (int i = 0; i < mNextMonthLayout.getChildCount(); i++) {

				if ("1".equals(mNextMonthLayout.getChildAt(i).getTag()
						.toString())) {
					Calendar cal = Calendar.getInstance();
					cal.set(secondPageYear, SecondPageMonth - 1, i + 1);
					if (mSelectedString.length() == 0) {
						mSelectedString = sdf.format(cal.getTime());
					} else {
						mSelectedString = mSelectedString + ","
								+ sdf.format(cal.getTime());
					}
					count++;
				}
			}
		}
		// The discount result later calls refreshPrice with this count.
		new GetDisCountTast().execute();
	}

	/**
	 * 判断传入的日期是否是不可选的
	 */
	private boolean contain(String date) {
		// Linear exact-string scan; an empty list, or a date not in it, returns false.
		for (String cannotSelectedDate : mCannotSelectedList) {
			if (cannotSelectedDate.equals(date)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 初始化订单生成成功对话框
	 */
	private void initOrderSucessDialog() {
		// Not cancelable, so the user must leave through the share or close button; -1 is
		// MATCH_PARENT for both sizes.
		mOrderSuccessDialog = new Dialog(this, R.style.dialog);
		mOrderSuccessDialog.setContentView(R.layout.order_success_dialog);
		mOrderSuccessDialog.setCancelable(false);
		setDialogParams(mOrderSuccessDialog, -1, -1, Gravity.CENTER);
		mOrderSuccessDialog.findViewById(R.id.iv_ask_friends)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mOrderSuccessDialog.dismiss();
						Intent intent = new Intent();
						// The share title embeds the start and end station names; the picture
						// extra is empty.
						intent.putExtra("shareinfo",
								"http://transit.example/bus/share/index.php");
						intent.putExtra("sharetitle","人品爆发：“"+startStation+"-"+mEndStationStr+"”这么热门的定制公交线路，竟然让我抢到票了！别羡慕，戳戳你就懂了！");
						intent.putExtra("sharepic", "");
						intent.setClass(OrderPayActivity.this,
								Share2Activity.class);
						// On return, onActivityResult decides whether to open the route list.
						startActivityForResult(intent, 10086);
					}
				});
		mOrderSuccessDialog.findViewById(R.id.iv_close).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the route list without finishing this screen.
						if (mOrderSuccessDialog.isShowing()) {
							mOrderSuccessDialog.dismiss();
							startActivity(new Intent(OrderPayActivity.this,
									MyRouteActivity.class));
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is compared with 10086 (requestCode is not checked); any other result
		// leaves the user on this screen.
		if(resultCode==10086){
			startActivity(new Intent(OrderPayActivity.this,MyRouteActivity.class));
		}
	}

	/**
	 * 设置对话框的宽度和位置
	 */
	private void setDialogParams(Dialog dialog, int width, int heigth, int gravity) {
		Window window = dialog.getWindow();
		// Color 0 is fully transparent ARGB, so only the dialog layout's own background shows.
		window.setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = width;
		params.height = heigth;
		params.gravity = gravity;
		window.setAttributes(params);
	}

	/**
	 * 初始化查看巴士服务协议对话框
	 */
	private void initServerDialog() {
		// Built once; the agreement HTML comes from AppApplication.mBusProtocol and falls back to
		// the bundled string resource when that is null or empty.
		if (mServerDialog == null) {
			mServerDialog = new MyDialog(this, R.style.dialog,
					R.layout.bus_server_dialog_layout);
			View contentView = mServerDialog.getContentView();
			String htmlCode = AppApplication.mBusProtocol;
			if (htmlCode == null || htmlCode.length() == 0) {
				htmlCode = getResources().getString(R.string.bus_protocol);
			}
			WebView webView = (WebView) contentView.findViewById(R.id.server_web);
			webView.loadDataWithBaseURL(null, htmlCode, "text/html", "utf-8",
					null);
			// 取消按钮
			contentView.findViewById(R.id.cancel).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							mServerDialog.dismiss();
						}
					});
			// 同意按钮
			contentView.findViewById(R.id.done).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Agreeing sets the same checked state (tag 1) as tapping the
							// checkbox, which the pay button reads.
							mServerCheck.setImageResource(R.drawable.order_check_icon);
							mServerCheck.setTag(1);
							mServerDialog.dismiss();
						}
					});
		}
	}

	/**
	 * View页适配器
	 */
	public class ViewPagerAdapter extends PagerAdapter {

		private int count;

		public ViewPagerAdapter(int count) {
			this.count = count;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Position 0 returns mMonthLayout and any other position returns mNextMonthLayout; the
			// same views are reused, so destroyItem must remove them, because a view can have only
			// one parent.
			if (position == 0) {
				container.addView(mMonthLayout, 0);
				return mMonthLayout;
			} else {
				container.addView(mNextMonthLayout, 0);
				return mNextMonthLayout;
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
		}

		@Override
		public void startUpdate(ViewGroup container) {
			super.startUpdate(container);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
			return POSITION_NONE;
		}
	}

	/**
	 * 初始化添加乘车人对话框
	 */
	private void initAddPersonDialog() {
		// The limit of five matches the five name and phone slots that OrderTask sends.
		if (mPersonList.size() == 5) {
			Toast.makeText(OrderPayActivity.this,
					R.string.order_add_person_error_count, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// The dialog and its listeners are created once; after a successful add its inputs are
		// cleared for the next use.
		if (mAddNewPersonDialog == null) {
			mAddNewPersonDialog = new MyDialog(this, R.style.dialog,
					R.layout.add_person_dialog_layout);
			View contentView = mAddNewPersonDialog.getContentView();
			final TextView cancel = (TextView) contentView
					.findViewById(R.id.cancel);
			final TextView done = (TextView) contentView.findViewById(R.id.done);
			final EditText name = (EditText) contentView
					.findViewById(R.id.name_input);
			final EditText phoneNum = (EditText) contentView
					.findViewById(R.id.phone_input);

			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mAddNewPersonDialog.dismiss();
				}
			});
			done.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (name.getText().toString().trim().length() == 0) {
						Toast.makeText(OrderPayActivity.this,
								R.string.order_add_person_error_name,
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (phoneNum.getText().toString().trim().length() == 0) {
						Toast.makeText(OrderPayActivity.this,
								R.string.order_add_person_error_phone,
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Needs 11 characters after trimming, then a 1, a digit from 3 to 9 and nine
					// more digits; for example, a 10-digit input fails the length check before the
					// pattern is tried.
					if (phoneNum.getText().toString().trim().length() != 11) {
						Toast.makeText(OrderPayActivity.this,
								R.string.order_add_person_error_phone_length,
								Toast.LENGTH_SHORT).show();
						return;
					} else{
						if (!(phoneNum.getText().toString().trim().matches("[1][3456789]\\d{9}"))) {
							Toast.makeText(OrderPayActivity.this,
									"请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					for (Person p : mPersonList) {
						// The stored and compared phone text is untrimmed; trim is used only for
						// the validation above.
						if (p.phone.equals(phoneNum.getText().toString())) {
							Toast.makeText(OrderPayActivity.this,
									R.string.order_add_person_error_has_added,
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
					Person person = new Person();
					person.name = name.getText().toString();
					person.phone = phoneNum.getText().toString();
					AddNewPerson(person);
					name.setText("");
					phoneNum.setText("");
					mAddNewPersonDialog.dismiss();
					refreshPrice();
				}
			});
		}
		mAddNewPersonDialog.show();
		Window window = mAddNewPersonDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = Settings.DISPLAY_WIDTH;
		params.height = Settings.DISPLAY_HEIGHT- Settings.STATUS_BAR_HEIGHT;
		window.setAttributes(params);
		window.setGravity(Gravity.BOTTOM);
	}

	/**
	 * 添加一个新的乘车人
	 */
	private void AddNewPerson(Person person) {
		// Each row view holds two passengers: an even list size starts a new row in slot 1, and an
		// odd size fills slot 2 of the last row.
		int i = mPersonList.size();
		final TextView name;
		final TextView phone;
		final FrameLayout del;
		if (mPersonList.size() % 2 == 0) {
			// 新添加一个视图
			View v = LayoutInflater.from(this).inflate(
					R.layout.order_person_item, null);
			name = (TextView) v.findViewById(R.id.person_name1);
			phone = (TextView) v.findViewById(R.id.phone1);
			del = (FrameLayout) v.findViewById(R.id.del_layout1);
			// The tag is the slot's list index; deletion shifts names forward rather than moving
			// views, so a slot's position keeps matching its index.
			del.setTag(i);
			mPerSonViewList.add(v);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					DensityUtils.dp2px(this, 60));
			params.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
			// Row k (from 0) sits at 45dp + k * 60dp + (k + 1) * 10dp; for example, the second row
			// is at 45 + 60 + 20 = 125dp.
			params.topMargin = DensityUtils.dp2px(this, 45)
					+ (mPerSonViewList.size() - 1) * DensityUtils.dp2px(this, 60)
					+ mPerSonViewList.size() * (DensityUtils.dp2px(this, 10));
			params.leftMargin = params.rightMargin = DensityUtils.dp2px(this, 10);
			mUserLayout.addView(v, params);
		} else {
			// 使用上一个视图
			View v = mPerSonViewList.get(mPerSonViewList.size() - 1);
			name = (TextView) v.findViewById(R.id.person_name2);
			phone = (TextView) v.findViewById(R.id.phone2);
			del = (FrameLayout) v.findViewById(R.id.del_layout2);
			del.setTag(i);
			// 设置可见
			v.findViewById(R.id.item2).setVisibility(View.VISIBLE);
		}
		mPersonList.add(person);
		name.setText(person.name);
		phone.setText(person.phone);
		del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deleting the last passenger removes its row when it sat in slot 1, or hides slot
				// 2. Otherwise each later passenger's text moves back one slot and the final slot
				// is dropped. Example: three passengers, delete index 0, then slots 0 and 1 take
				// persons 1 and 2, and the row holding slot 2 is removed.
				int index = Integer.parseInt(v.getTag().toString());
				// 如果要删除的是最后一个
				if (index == mPersonList.size() - 1) {
					if (index % 2 == 0) {
						// 要删除的是左边的，每次删除的是最后一个
						mUserLayout.removeView(mPerSonViewList.get(mPerSonViewList
								.size() - 1));
						mPersonList.remove(index);
						mPerSonViewList.remove(mPerSonViewList.get(mPerSonViewList
								.size() - 1));
					} else {
						// 如果要删除的是右边的，每次删除的也都是最后一个
						mPerSonViewList.get(mPerSonViewList.size() - 1)
								.findViewById(R.id.item2)
								.setVisibility(View.INVISIBLE);
						mPersonList.remove(index);
						mPerSonViewList.get(mPerSonViewList.size() - 1)
								.findViewById(R.id.item2)
								.setVisibility(View.INVISIBLE);
					}
				} else {
					// 要删除的不是最后一个,从删除的索引开始后面的依次前移
					for (int i = index; i < mPersonList.size(); i++) {
						if (i == mPersonList.size() - 1) {
							if (i % 2 == 0) {
								mUserLayout.removeView(mPerSonViewList.get(i / 2));
								mPerSonViewList
										.remove(mPerSonViewList.get(i / 2));
							} else {
								mPerSonViewList.get(i / 2)
										.findViewById(R.id.item2)
										.setVisibility(View.INVISIBLE);
							}
						} else {
							if (i % 2 == 0) {
								((TextView) mPerSonViewList.get(i / 2)
										.findViewById(R.id.person_name1))
										.setText(mPersonList.get(i + 1).name);
								((TextView) mPerSonViewList.get(i / 2)
										.findViewById(R.id.phone1))
										.setText(mPersonList.get(i + 1).phone);
							} else {
								((TextView) mPerSonViewList.get(i / 2)
										.findViewById(R.id.person_name2))
										.setText(mPersonList.get(i + 1).name);
								((TextView) mPerSonViewList.get(i / 2)
										.findViewById(R.id.phone2))
										.setText(mPersonList.get(i + 1).phone);
							}
						}
					}
					mPersonList.remove(index);
				}
				refreshPrice();
			}
		});
	}

	/**
	 * 刷新价格
	 */
	private void refreshPrice() {
		// Unit price times days times passengers times discount; for example, 5 * 3 days * 2
		// people * 0.8 = 24.00.
		double p = price * count * mPersonList.size() * discount;
		mOrderPrice.setText(String.format("%.2f", p));
		// Exact comparison with 1: discount starts at 1, so until a real discount arrives only the
		// unit text is shown.
		if (discount == 1) {
			mDiscount.setText("元");
		} else {
			mDiscount.setText("元,享受" + getDisCountString() + "折优惠");
		}
	}

	/**
	 * 获取折扣字符串
	 */
	private String getDisCountString() {
		// Formats to two decimals and reads characters 2 and 3, the two decimal digits when one
		// digit precedes the point, mapping each to its Chinese numeral. A second digit of 0 adds
		// nothing, so 0.85 gives eight-five and 0.80 gives eight alone.
		String tempString = "";
		String disCountString = String.format("%.2f", discount);

		int index1 = Integer.parseInt(disCountString.substring(2, 3));
		int index2 = Integer.parseInt(disCountString.substring(3, 4));
		switch (index1) {
		case 0:
			tempString = "零";
			break;
		case 1:
			tempString = "一";
			break;
		case 2:
			tempString = "二";
			break;
		case 3:
			tempString = "三";
			break;
		case 4:
			tempString = "四";
			break;
		case 5:
			tempString = "五";
			break;
		case 6:
			tempString = "六";
			break;
		case 7:
			tempString = "七";
			break;
		case 8:
			tempString = "八";
			break;
		case 9:
			tempString = "九";
			break;
		default:
			break;
		}

		switch (index2) {
		case 0:
			tempString = tempString + "";
			break;
		case 1:
			tempString = tempString + "一";
			break;
		case 2:
			tempString = tempString + "二";
			break;
		case 3:
			tempString = tempString + "三";
			break;
		case 4:
			tempString = tempString + "四";
			break;
		case 5:
			tempString = tempString + "五";
			break;
		case 6:
			tempString = tempString + "六";
			break;
		case 7:
			tempString = tempString + "七";
			break;
		case 8:
			tempString = tempString + "八";
			break;
		case 9:
			tempString = tempString + "九";
			break;
		default:
			break;
		}
		return tempString;
	}
}
