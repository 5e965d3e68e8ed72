/*
 * Shows the current user's bus route orders in a pull-to-refresh list and lets each order be paid,
 * cancelled, refunded, re-booked, deleted or opened as a bus card. A refresh runs MyRouteTask; it
 * starts on resume, after a filter tab tap through doRequest, or on pull-down. A successful
 * response is kept in mGetMyRoutesResult and copied into mDatas for MyRoutAdapter. getView chooses
 * each row's look and click actions from the route's review status, the route type and the order
 * state. Those actions start OrderTask for payment, DeleteOrderTask (which refreshes afterwards),
 * OrderRoadTask for route details, or other screens. initTimePickerDialog turns an order's
 * comma-separated date string into one or two month grids in a ViewPager, sharing its calendar
 * fields with ViewPagerAdapter.
 */
package com.zenbefen.android.hz24.bus.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshBase.Mode;
import com.cyterel.lib.listview.PullToRefreshBase.OnRefreshListener2;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.Share2Activity;
import com.zenbefen.android.hz24.bus.data.OrderList;
import com.zenbefen.android.hz24.bus.net.data.DeleteOrderParam;
import com.zenbefen.android.hz24.bus.net.data.GetMyRoutesResult;
import com.zenbefen.android.hz24.bus.net.data.GetMyRoutsParam;
import com.zenbefen.android.hz24.bus.net.data.GetRouteDetailParam;
import com.zenbefen.android.hz24.bus.net.data.GetRouteDetailResult;
import com.zenbefen.android.hz24.bus.net.data.OrderParam;
import com.zenbefen.android.hz24.bus.net.data.OrderResult;
import com.zenbefen.android.hz24.bus.net.data.Pparams;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.util.AliPayTask;
import com.zenbefen.android.hz24.util.DateUtilLj;
import com.zenbefen.android.hz24.util.ResultCodeHandle;
import com.zenbefen.android.hz24.util.ResultCodeHandle.ResultCodeListener;
import com.zenbefen.android.hz24.view.MyDialog;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 我的路线界面
 * 
 */
public class MyRouteActivity extends BaseActivity {

	private LinearLayout mBackLl;
	private ImageView mPlusIV;
	private TextView mMoreTv;// 没有数据时，搜索更多路线
	
	private RelativeLayout mModAllRL;
	private RelativeLayout mModReservedRL;
	private RelativeLayout mModMakingRL;
	private TextView mModAllTV;
	private TextView mModReservedTV;
	private TextView mModMakingTV;
	
	private RelativeLayout mMyRoutesNoDataRl;// 无数据
	private PullToRefreshListView mMyRoutesLV;
	private MyRoutAdapter mMyRoutesAdaper;
	/**
	 * Backing list for MyRoutAdapter, read by position in getView. initViews clears it and refills
	 * it from the latest successful response, so it always mirrors that response's order list in
	 * the same order.
	 */
	private List<OrderList> mDatas = new ArrayList<OrderList>();
	
	/**
	 * Each task reference is kept so that a newer request, a progress-dialog cancel or the task's
	 * own stop() can cancel the instance that is running.
	 */
	private MyRouteTask mMyRouteTask;
	private OrderRoadTask mOrderRoadTask;
	private DeleteOrderTask mDeleteOrderTask;
	
	/**
	 * Last successful list response. OrderTask indexes its order list by adapter position, and the
	 * reserve click forwards its server date, so it must stay in step with mDatas.
	 */
	private GetMyRoutesResult mGetMyRoutesResult;
	/**
	 * Set only in OrderRoadTask's success callback, just before its values are copied into the
	 * navigation intent.
	 */
	private GetRouteDetailResult mGetRouteDetailResult;
	
	private MyLoadingDialog mProgressDialog;
	
	/**
	 * Built once in onCreate and shown from onResume after a payment completes; the close and
	 * share buttons are the only ways to dismiss it.
	 */
	private Dialog mOrderSuccessDialog;
	
	/**
	 * Filled when a pay button is tapped and read later by the share button, which puts both
	 * stations into the share title.
	 */
	private String startStation;// 选择光临起点站
	private String mEndStationStr;// 选择光临终点站
	
	/**
	 * OrderRoadTask's success handler reads this to pick the target screen. In the code shown,
	 * only the re-book buttons set it, always to 1, which opens OrderRoadMapActivity.
	 */
	private int mRoadType;// 0:CollectRoadMapActivity, 1:OrderRoadMapActivity, 2:OrderRoadDetailActivity
	/**
	 * Holds the server date after initViews, but initTimePickerDialog overwrites it with the first
	 * selectable date of the order being viewed.
	 */
	private String mSystemDate;// 获取后台传回来时间
	/**
	 * Set only when an order has at least two dates. Its month, compared with the first date's
	 * month, decides whether the calendar gets a second page.
	 */
	private String mSystemDate2;// 最后一个可选日期
	/**
	 * systemMonth is 1-based (January is 1). The page-change listener uses it to label the second
	 * page and to roll December over to January.
	 */
	private int systemMonth;// 系统时间对应的月份
	private int systemDay;// 系统时间对应的天
	
	/**
	 * Year and 1-based month of the second calendar page; the collection loop turns a cell index
	 * back into a date with them.
	 */
	private int SecondPageMonth;// 第二个月份
	private int secondPageYear;// 第二个年份
	
	/**
	 * Year and 1-based month of the first calendar page, taken from the first selectable date.
	 */
	private int firstPageMonth;// 第一个月份
	private int firstPageYear;// 第一个年份
	private MyDialog mTimePickerDialog;// 日历控件
	/**
	 * Comma-separated yyyy-MM-dd string of an order's dates. The calendar splits it into
	 * mCanSelectedList and also tests each formatted day against it by substring match.
	 */
	private String mCanSelectedDates;// 可选时间
	private String mCannotSelectedDates;// 不可选时间
	
	/**
	 * Comma-joined yyyy-MM-dd dates of every highlighted calendar cell across both pages. Mode 1
	 * checks it for today's date.
	 */
	private String mSelectedString;
	
	/**
	 * Sent as the request type by MyRouteTask. initViews uses it to choose which of the three tab
	 * labels is shown as selected.
	 */
	private int mRoadTypeInt = -1;// 默认界面展示路线为所有 -1:所有, 0:开通中或已开通 1:待开通
	
	private List<String> mCannotSelectedList = new ArrayList<String>();
	/**
	 * Filled from mCanSelectedDates only when that string is non-empty. Its first and last entries
	 * become mSystemDate and mSystemDate2.
	 */
	private List<String> mCanSelectedList = new ArrayList<String>();

	/**
	 * Number of highlighted day cells found by the collection loop; mode 0 shows it as the pick
	 * count.
	 */
	private int count;
	/**
	 * Number of ViewPager pages, 1 or 2. It is reset to 1 on each calendar build and raised to 2
	 * only when the last date falls in another month.
	 */
	private int pageCount = 1;
	
	/**
	 * Month grids built by the calendar code and handed out by ViewPagerAdapter. They outlive a
	 * single dialog, so old children are removed before a rebuild.
	 */
	private FrameLayout mMonthLayout = null;
	private FrameLayout mNextMonthLayout = null;
	
	/**
	 * Set by the click handler just before a DeleteOrderTask is created, so the success toast
	 * matches the action that was taken.
	 */
	private int mOrderDelete;// 0:删除路线,1:取消订单
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_route_layout);
		
		// The order matters: the shared progress dialog and the views must exist before the
		// listeners and tasks use them. The success dialog must exist before onResume checks
		// isShowing.
		initDialog();
		findViews();
		addListeners();
		
		initOrderSucessDialog();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// The flag is a process-wide signal, cleared before the dialog is shown so that one
		// payment shows the dialog once. The isShowing check keeps it from being stacked.
		if (AppApplication.isPayOk) {
			AppApplication.isPayOk = false;
			if (!mOrderSuccessDialog.isShowing()) {
				mOrderSuccessDialog.show();
			}
		}
		// Reloads on every resume, so changes made in the payment, refund or booking screens
		// appear when the user comes back.
		doRequest();
	};
	
	@Override
	protected void setBaiduTitle() {
		baiduTitle = "我的路线界面";
	}
	
	private void initDialog() {
		// One progress dialog shared by the DeleteOrderTask runs. It can be cancelled with back
		// but not by an outside touch, and each run replaces its cancel listener.
		mProgressDialog = new MyLoadingDialog(this);
		mProgressDialog.setMessage("请稍候...");
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setCancelable(true);
	}
	
	private void findViews() {
		mBackLl = (LinearLayout) findViewById(R.id.my_route_iv_titlebar_back);
		mPlusIV = (ImageView) findViewById(R.id.my_route_iv_titlebar_plus);
		mMoreTv = (TextView) findViewById(R.id.my_route_no_data_search_more_route);
		
		mModAllRL = (RelativeLayout) findViewById(R.id.my_route_rl_all);
		mModReservedRL = (RelativeLayout) findViewById(R.id.my_route_rl_reserved);
		mModMakingRL = (RelativeLayout) findViewById(R.id.my_route_rl_making);
		mModAllTV = (TextView) findViewById(R.id.my_route_tv_all_not_selected);
		mModReservedTV = (TextView) findViewById(R.id.my_route_tv_reserved_not_selected);
		mModMakingTV = (TextView) findViewById(R.id.my_route_tv_making_not_selected);
		
		mMyRoutesNoDataRl = (RelativeLayout) findViewById(R.id.my_route_no_data_rl);
		
		mMyRoutesLV = (PullToRefreshListView) findViewById(R.id.my_route_lv_routes);
		mMyRoutesAdaper = new MyRoutAdapter();
		// The pull-to-refresh widget wraps a ListView, so the adapter goes on the inner view
		// returned by getRefreshableView.
		mMyRoutesLV.getRefreshableView().setAdapter(mMyRoutesAdaper);
		// Only pull-from-start is enabled, so only the pull-down callback below is used; the
		// pull-up callback is left empty.
		mMyRoutesLV.setMode(Mode.PULL_FROM_START);
	}
	
	private void addListeners() {
		ButtonListener listener = new ButtonListener();
		mBackLl.setOnClickListener(listener);
		mPlusIV.setOnClickListener(listener);
		mModAllRL.setOnClickListener(listener);
		mModReservedRL.setOnClickListener(listener);
		mModMakingRL.setOnClickListener(listener);
		mMyRoutesLV.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Stops the previous accessor and cancels the previous task before starting a new
				// one, so an older response cannot arrive after a newer one and overwrite the
				// list.
				if (mMyRouteTask != null) {
					mMyRouteTask.stop();
				}
				mMyRouteTask = new MyRouteTask();
				mMyRouteTask.execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
			}
			
		});
		mMoreTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 没有更多数据，查询路线
				Intent intent = new Intent(MyRouteActivity.this, RouteCollectionActivity.class);
				// A road type of -1 asks the collection screen for all routes, the same value the
				// "all" tab uses here.
				intent.putExtra("key_road_type", -1);
				startActivity(intent);
			}
		});
	}

	/**
	 * 当界面开始时或者点击上端的三个按钮后，需要重新请求相应的数据
	 */
	private void doRequest() {
		// No task is started directly here. The list is put into its refreshing state, and the
		// pull-down listener set in addListeners creates and runs MyRouteTask.
		mMyRoutesLV.setRefreshing();
	}
	
	private class MyRouteTask extends AsyncTask<GetMyRoutsParam, Void, GetMyRoutesResult> {

		/**
		 * Each task instance owns its own accessor, so stop() cancels only this task's request.
		 */
		JSONAccessor accessor = new JSONAccessor(MyRouteActivity.this, 1);
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected GetMyRoutesResult doInBackground(GetMyRoutsParam... params) {
			
			accessor.enableJsonLog(true);
			
			GetMyRoutsParam param = new GetMyRoutsParam();
			param.setAction("getMyRoutes");
			// When the stored user id is empty, the request's user id is left at its default. A
			// non-empty id must be numeric for parseInt.
			if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
				param.setUser_id(Integer.parseInt(AppApplication.mUserInfo.getUserid()));
			}
			// The filter comes from mRoadTypeInt when the request is built: -1 for all, 0 for
			// opened, 1 for pending.
			param.setType(mRoadTypeInt);
			
			return accessor.execute("http://api.transit-app.example/smartPublicTransportation/MyRoute", param,
					GetMyRoutesResult.class);
		}
		
		@Override
		protected void onPostExecute(GetMyRoutesResult result) {
			super.onPostExecute(result);
			
			// Runs before the result check, so the refresh indicator stops on success, on a server
			// error and on a network failure alike.
			mMyRoutesLV.onRefreshComplete();
			
			if (result != null) {
				// Code 1 means success; any other code shows the server's message and leaves the
				// current rows unchanged.
				if (result.getCode() == 1) {
					initViews(result);
					stop();
				} else {
					Toast.makeText(MyRouteActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				// A null result means the accessor got no parsed response, so a generic network
				// error is shown.
				Toast.makeText(MyRouteActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
			}
		}
		
		/**
		 * Stops this task's accessor and cancels whatever task mMyRouteTask points to. The
		 * pull-down listener calls it on the old task before starting a new one.
		 */
		private void stop() {
			accessor.stop();
			if (mMyRouteTask != null) {
				mMyRouteTask.cancel(true);
			}
		}
	}
	
	private class DeleteOrderTask extends AsyncTask<DeleteOrderParam, Void, BaseResult> {

		JSONAccessor accessor = new JSONAccessor(MyRouteActivity.this, 1);
		/**
		 * The server order id, parsed to int by the click handler from the order's string id.
		 */
		private int orderId;
		
		public DeleteOrderTask(int orderId) {
			this.orderId = orderId;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// The progress dialog is shared, so the cancel listener is set again on each run.
			// Cancelling stops this delete and clears the field so a later click starts fresh.
			mProgressDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (mDeleteOrderTask != null) {
						mDeleteOrderTask.stop();
						mDeleteOrderTask = null;
					}
				}
			});
			
			// Avoids calling show twice if the dialog is already up from another operation.
			if (!mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}
		
		@Override
		protected GetMyRoutesResult doInBackground(DeleteOrderParam... params) {
			
			accessor.enableJsonLog(true);
			
			DeleteOrderParam param = new DeleteOrderParam();
			param.setAction("deleteOrder");
			// Only the order id is sent. The same request serves both cancelling an unpaid order
			// and deleting an expired reservation.
			param.setOrder_id(orderId);
			
			return accessor.execute("http://api.transit-app.example/smartPublicTransportation/MyRoute", param,
					GetMyRoutesResult.class);
		}
		
		@Override
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			
			// Both the dialog and any refresh indicator are cleared whatever the outcome.
			mProgressDialog.dismiss();
			mMyRoutesLV.onRefreshComplete();
			
			if (result != null) {
				if (result.getCode() == 1) {
					// mOrderDelete was set by the tapped button: 0 when deleting an expired
					// reservation, 1 when cancelling an unpaid order. Any other value shows no
					// toast.
					if (mOrderDelete == 0) {
						Toast.makeText(MyRouteActivity.this, "删除路线成功！", Toast.LENGTH_SHORT).show();
					} else if (mOrderDelete == 1) {
						Toast.makeText(MyRouteActivity.this, "取消订单成功！", Toast.LENGTH_SHORT).show();
					}
					// After a successful delete or cancel the whole list is reloaded instead of
					// removing the row locally.
					doRequest();
				} else {
					Toast.makeText(MyRouteActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MyRouteActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
			}
		}
		
		private void stop() {
			accessor.stop();
			if (mDeleteOrderTask != null) {
				mDeleteOrderTask.cancel(true);
			}
		}
	}
	
	private void initOrderSucessDialog() {
		// 初始化订单支付完成后的对话框
		mOrderSuccessDialog = new Dialog(this, R.style.dialog);
		mOrderSuccessDialog.setContentView(R.layout.order_success_dialog);
		// Not cancelable, so back does not close it; only the close or share buttons dismiss it.
		mOrderSuccessDialog.setCancelable(false);
		// Full-screen with a transparent window background, so the dialog layout controls its
		// whole appearance.
		setDialogParams(mOrderSuccessDialog, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, Gravity.CENTER);
		mOrderSuccessDialog.findViewById(R.id.iv_ask_friends)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 分享
						mOrderSuccessDialog.dismiss();
						// The share title is built when the button is tapped, using the stations
						// saved by the pay button that led to this payment.
						Intent intent = new Intent();
						intent.putExtra("shareinfo",
								"http://www.transit-app.example/bus/share/index.php");
						intent.putExtra(
								"sharetitle",
								"人品爆发：“" + startStation + "-"
										+ mEndStationStr
										+ "”这么热门的定制公交线路，竟然让我抢到票了！别羡慕，戳戳你就懂了！");
						intent.putExtra("sharepic", "");
						intent.setClass(MyRouteActivity.this,
								Share2Activity.class);
						startActivity(intent);
					}
				});
		mOrderSuccessDialog.findViewById(R.id.iv_close).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mOrderSuccessDialog.isShowing()) {
							mOrderSuccessDialog.dismiss();
						}
					}
				});
	}
	
	private void setDialogParams(Dialog d, int width, int height, int gravity) {
		// The window background is made transparent first. The window attributes are then edited
		// and written back with setAttributes, because changing the returned object alone does not
		// resize the window.
		Window w = d.getWindow();
		w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams params = w.getAttributes();
		params.width = width;
		params.height = height;
		params.gravity = gravity;
		w.setAttributes(params);
	}
	
	private void initViews(GetMyRoutesResult result) {
		// mSystemDate takes the server date here, until a calendar build replaces it with an
		// order's first date.
		mSystemDate = result.getSys_date();
		mGetMyRoutesResult = result;
		
		// 确定哪个界面高亮显示
		switch (mRoadTypeInt) {
		case -1:// 全部
			mModAllTV.setSelected(true);
			mModReservedTV.setSelected(false);
			mModMakingTV.setSelected(false);
			break;
		case 0:// 已开通
			mModAllTV.setSelected(false);
			mModReservedTV.setSelected(true);
			mModMakingTV.setSelected(false);
			break;
		case 1:// 待开通
			mModAllTV.setSelected(false);
			mModReservedTV.setSelected(false);
			mModMakingTV.setSelected(true);
			break;
		}
		
		// With a list in the response, rows are replaced and visibility depends on emptiness. An
		// empty list hides the ListView and shows the no-data panel, which offers a search for
		// more routes.
		if (result != null && result.getOrderList() != null) {
			mDatas.clear();
			mDatas.addAll(result.getOrderList());
			if (mDatas.size() == 0) {
				mMyRoutesLV.setVisibility(View.GONE);
				mMyRoutesNoDataRl.setVisibility(View.VISIBLE);
			} else {
				mMyRoutesNoDataRl.setVisibility(View.GONE);
				mMyRoutesLV.setVisibility(View.VISIBLE);
			}
			mMyRoutesAdaper.notifyDataSetChanged();
		} else {
			// With no list in the response, the rows are cleared and the no-data panel is shown;
			// the ListView's visibility is not changed on this path.
			mDatas.clear();
			mMyRoutesAdaper.notifyDataSetChanged();
			
			mMyRoutesNoDataRl.setVisibility(View.VISIBLE);
		}
	}
	
	public class MyRoutAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Count and items come straight from mDatas, so notifyDataSetChanged after initViews
			// refills it is enough to redraw.
			return mDatas.size();
		}

		@Override
		public OrderList getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id; rows have no stable ids.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// View-holder pattern: the row layout is inflated only when no recycled view is
			// offered, and its child views are cached in the tag for reuse.
			if (convertView == null) {
				convertView = View.inflate(MyRouteActivity.this,
						R.layout.my_route_reserve_item, null);
				holder = new ViewHolder();
				holder.mAllBack = (LinearLayout) convertView
						.findViewById(R.id.my_route_reserve_bg);
				holder.mBottomBack = (LinearLayout) convertView
						.findViewById(R.id.my_route_reserve_reserve);
				holder.start = (TextView) convertView
						.findViewById(R.id.my_route_tv_reserve_start);
				holder.end = (TextView) convertView
						.findViewById(R.id.my_route_tv_reserve_end);
				holder.userName = (TextView) convertView
						.findViewById(R.id.my_route_reserve_order_user_name);
				holder.operateState = (TextView) convertView
						.findViewById(R.id.my_route_reserve_tv_data);
				holder.startStation = (TextView) convertView
						.findViewById(R.id.my_route_reserve_tv_car_site);
				holder.startTime = (TextView) convertView
						.findViewById(R.id.my_route_reserve_tv_start_time);
				holder.allTime = (TextView) convertView
						.findViewById(R.id.my_route_reserve_tv_whole_time);
				holder.datedetail = (TextView) convertView
						.findViewById(R.id.tv_date_detail);
				holder.text1 = (TextView) convertView
						.findViewById(R.id.my_route_reserve_text);
				holder.text2 = (TextView) convertView
						.findViewById(R.id.my_route_reserve_pay_time);
				holder.right = (TextView) convertView
						.findViewById(R.id.right);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows are recycled, so any text, visibility, size or listener a branch below does not
			// set keeps whatever the previous row left on this view.
			final OrderList list = mDatas.get(position);
			if (list != null) {
				// Hidden by default; only the branches that offer date details make it visible
				// again.
				holder.datedetail.setVisibility(View.GONE);
				// Review status 0 is pending and 1 is passed. Any other value (for example 2,
				// rejected) takes the default branch, so only the common route fields at the end
				// are updated.
				switch (list.getRouteInfo().getIs_review()) {// 0:审核中;1:通过;2:未通过
				case 0:
					holder.operateState.setText("审核中");
					holder.right.setVisibility(View.GONE);
					holder.datedetail.setVisibility(View.GONE);
					// 姓名
					holder.userName.setText(list.getName());
					holder.userName.setTextColor(Color.parseColor("#343a3f"));
					holder.userName.setTextSize(13);
					
					// 背景
					holder.mAllBack
							.setBackgroundResource(R.drawable.my_raod_wait_open_back);
					
					// 文本
					holder.text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
							0);
					holder.text1.setTextSize(13);
					holder.text1.setText("审核中");
					holder.text1.setTextColor(Color.parseColor("#afafaf"));
					holder.text2.setVisibility(View.GONE);
					
					// 底部按钮的点击监听事件
					holder.mBottomBack.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
						}
					});
					break;
				case 1:
					// The nested switches go from route type to order state. Type 0 (opened) has
					// its own state handling, types 2 and -2 share another, and type 1 shows a
					// fixed waiting layout.
					switch (list.getRouteInfo().getType()) {// 路线类型；1代表待开通，0代表已开通，2代表已拟代开通，-2路线作废
					case 1:// 等待开通
						holder.operateState.setText("征集中");
						// 设置背景图片
						holder.mAllBack
								.setBackgroundResource(R.drawable.my_raod_wait_open_back);
						holder.right.setVisibility(View.GONE);
						holder.datedetail.setVisibility(View.GONE);
						// 姓名
						holder.userName.setText(list.getName());
						holder.userName.setTextColor(Color.parseColor("#343a3f"));
						holder.userName.setTextSize(13);
						// 文本
						holder.text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
								0);
						holder.text1.setTextSize(13);
						holder.text1.setTextColor(Color.parseColor("#afafaf"));
						holder.text1.setText("等待开通");
	
						holder.text2.setVisibility(View.GONE);
						
						// 底部按钮的点击监听事件
						holder.mBottomBack.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
							}
						});
						break;
					case 0:// 已开通
						holder.operateState.setText("已开通");
						// Only states 0, 5 and 6 have their own cases. Every other state,
						// including 1, 2 and 3, falls to the default card branch, whichever
						// position that label holds in the switch.
						switch (list.getState()) {// 0:代付款,1:成功(已支付),2.退款申请中,3:退款成功,5:预约(待坐车),6:预约超时已无效
						case 0:// 待付款
							// 设置背景图片
							holder.mAllBack
									.setBackgroundResource(R.drawable.my_road_order_back);
							holder.right.setVisibility(View.VISIBLE);
							holder.right.setText("取消订单");
							holder.datedetail.setVisibility(View.VISIBLE);
							// Opens the calendar in display mode 0 with this order's dates; it
							// returns false without navigating.
							holder.datedetail.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									/**
									 * 可选择订单的详情信息
									 */
									if (list.getRouteInfo() != null && list.getState() == 0) {
										mCannotSelectedDates = list.getRouteInfo().getInvalid_date();
										mCanSelectedDates = null;
										mCanSelectedDates = list.getDate();
										if (mCanSelectedDates != null && !"".equals(mCanSelectedDates)) {
											initTimePickerDialog(0);
										}
									}
								}
							});
							// 姓名
							holder.userName.setText(list.getName());
							holder.userName.setTextColor(Color.parseColor("#343a3f"));
							holder.userName.setTextSize(13);
							// 文本
							holder.text1
									.setCompoundDrawablesWithIntrinsicBounds(
											R.drawable.my_route_reserve_time1, 0,
											0, 0);
							holder.text1.setCompoundDrawablePadding(DensityUtils
									.dp2px(MyRouteActivity.this, 10));
							holder.text1.setText("支付");
							holder.text1.setTextSize(16);
							holder.text1.setTextColor(Color.WHITE);
							holder.text2.setText("(请在两小时内支付)");
							holder.text2.setTextSize(12);
							holder.text2.setVisibility(View.VISIBLE);
							
							// 底部按钮的点击监听事件
							holder.mBottomBack.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if (list.getState() == 0) {
										if (list.getRouteInfo() != null) {
											startStation = list.getRouteInfo().getStart();
											mEndStationStr = list.getRouteInfo().getEnd();
										}
										new OrderTask(position).execute();
									}
								}
							});
							
							// 右边按钮的点击监听事件
							holder.right.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Cancelling an unpaid order sets mOrderDelete to 1, so the
									// success toast reads as an order cancellation.
									if (list.getState() == 0 && list.getOrder_id() != null) {
										mOrderDelete = 1;
										mDeleteOrderTask = new DeleteOrderTask(Integer.parseInt(list.getOrder_id()));
										mDeleteOrderTask.execute();
									}
								}
							});
							break;
						// Bus card layout for paid and refund states of an opened route. The right
						// button gets the refund action first; the state checks below then change
						// its label and date-detail action.
						default:// 已支付等（乘车卡）
							// 设置背景图片
							holder.mAllBack
									.setBackgroundResource(R.drawable.my_road_card_back);
							// 文本
							holder.datedetail.setVisibility(View.VISIBLE);
							// 右边按钮
							holder.right.setVisibility(View.VISIBLE);
							holder.right.setText("申请退款");
							
							// 右侧按钮的点击监听事件
							holder.right.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// The refund screen gets type 0 for an opened route. The
									// non-opened branch further down passes 1.
									if (list.getState() == 1) {
										Intent intent = new Intent(MyRouteActivity.this, RefundActivity.class);
										intent.putExtra("mType", 0);
										intent.putExtra("INTENT_EXTRA_ORDERID", list.getOrder_id());
										intent.putExtra("INTENT_EXTRA_ORDER_DATES", list.getDate());
										startActivity(intent);
									}
								}
							});
							
							// 姓名
							holder.userName.setText(list.getName());
							holder.userName.setTextColor(Color.parseColor("#343a3f"));
							holder.userName.setTextSize(12);
							// 文本
							holder.text1
									.setCompoundDrawablesWithIntrinsicBounds(
											R.drawable.my_road_card_icon, 0,
											0, 0);
							holder.text1.setCompoundDrawablePadding(DensityUtils
									.dp2px(MyRouteActivity.this, 10));
							holder.text1.setText(list.getName());
							holder.text1.setTextSize(14);
							holder.text1.setTextColor(Color.WHITE);
							holder.text2.setText("· 乘车卡");
							holder.text2.setTextSize(14);
							holder.text2.setVisibility(View.VISIBLE);
							
							// 底部的点击监听事件
							holder.mBottomBack.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									mCanSelectedDates = null;
									mCanSelectedDates = list.getDate();
									if (mCanSelectedDates != null && !"".equals(mCanSelectedDates)) {
										if (initTimePickerDialog(1)) {
											Intent intent = new Intent(MyRouteActivity.this, BusCardActivity.class);
											intent.putExtra("bus_card_user_name", list.getName());
											intent.putExtra("bus_card_phone", list.getPhone_number());
											if (list.getRouteInfo() != null) {
												intent.putExtra("bus_card_start", list.getRouteInfo().getStart());
												intent.putExtra("bus_card_end", list.getRouteInfo().getEnd());
												// 车牌号是后台传回来的
												intent.putExtra("bus_card_license", list.getRouteInfo().getLicense());
												intent.putExtra("bus_card_start_time", list.getRouteInfo().getTime());
											}
											intent.putExtra("bus_card_seat_num", list.getSeat_num());
											startActivity(intent);
										}
									}
								}
							});
							// 右边按钮的点击监听
							if (list.getState() == 1) {
								holder.right.setVisibility(View.VISIBLE);
								holder.right.setText("申请退款");
								holder.right.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										if (list.getState() == 1) {
											Intent intent = new Intent(MyRouteActivity.this, RefundActivity.class);
											intent.putExtra("mType", 0);
											intent.putExtra("INTENT_EXTRA_ORDERID", list.getOrder_id());
											intent.putExtra("INTENT_EXTRA_ORDER_DATES", list.getDate());
											startActivity(intent);
										}
									}
								});
								holder.datedetail.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// 可选择订单的详情信息
										if (list.getRouteInfo() != null && list.getState() == 1) {
											mCannotSelectedDates = list.getRouteInfo().getInvalid_date();
											mCanSelectedDates = null;
											mCanSelectedDates = list.getDate();
											if (mCanSelectedDates != null && !"".equals(mCanSelectedDates)) {
												initTimePickerDialog(0);
											}
										}
									}
								});
							} else if (list.getState() == 2) {// 退款申请中
								// 右边按钮的点击监听
								holder.right.setVisibility(View.VISIBLE);
								holder.right.setText("退款申请中");
								holder.datedetail.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// 可选择订单的详情信息
										if (list.getRouteInfo() != null && list.getState() == 2) {
											mCannotSelectedDates = list.getRouteInfo().getInvalid_date();
											mCanSelectedDates = null;
											mCanSelectedDates = list.getDate();
											if (mCanSelectedDates != null && !"".equals(mCanSelectedDates)) {
												initTimePickerDialog(0);
											}
										}
									}
								});
							} else if (list.getState() == 3) {// 退款成功
								// 右边按钮的点击监听
								holder.right.setVisibility(View.VISIBLE);
								holder.right.setText("退款成功");
								holder.datedetail.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// 可选择订单的详情信息
										if (list.getRouteInfo() != null && list.getState() == 3) {
											mCannotSelectedDates = list.getRouteInfo().getInvalid_date();
											mCanSelectedDates = null;
											mCanSelectedDates = list.getDate();
											if (mCanSelectedDates != null && !"".equals(mCanSelectedDates)) {
												initTimePickerDialog(0);
											}
										}
									}
								});
							}
							break;
						// A reserved order goes to the pay screen with the route details. btnflag
						// and most extras are added only when route info is present.
						case 5:// 预约 待坐车
							// 设置背景图片
							holder.mAllBack
									.setBackgroundResource(R.drawable.my_road_order_back);
							holder.right.setVisibility(View.GONE);
							holder.datedetail.setVisibility(View.GONE);
							// 姓名
							holder.userName.setText(list.getName());
							holder.userName.setTextColor(Color.parseColor("#343a3f"));
							holder.userName.setTextSize(13);
							
							// 文本
							holder.text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							holder.text1.setText("预约");
							holder.text1.setTextSize(16);
							holder.text1.setTextColor(Color.WHITE);
							holder.text2.setVisibility(View.GONE);
							
							// 底部的监听事件
							holder.mBottomBack.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (list.getState() == 5) {
										// The server date comes from the last list response, not
										// from mSystemDate, which a calendar build may have
										// replaced.
										Intent intent = new Intent(MyRouteActivity.this, OrderPayActivity.class);
										if (mGetMyRoutesResult != null) {
											intent.putExtra("INTENT_EXTRA_SYSTEMDATE", mGetMyRoutesResult.getSys_date());
										}
										if (list.getRouteInfo() != null) {
											intent.putExtra("INTENT_EXTRA_CANNOTSELECTEDDATE",
													list.getRouteInfo().getInvalid_date());
											intent.putExtra("INTENT_EXTRA_ROUTID", list.getRouteInfo().getRoute_id());
											intent.putExtra("INTENT_EXTRA_PRICE", list.getRouteInfo().getPrice());
											intent.putExtra("INTENT_EXTRA_ROADNAME",
													list.getRouteInfo().getStart() + "→" + list.getRouteInfo().getEnd());
											intent.putExtra("INTENT_EXTRA_STARTTIME", list.getRouteInfo().getTime());
											intent.putExtra("INTENT_EXTRA_ALLTIME",
													list.getRouteInfo().getEstimatedtime());
											intent.putExtra("INTENT_EXTRA_STARTSTATION", list.getStart());
											intent.putExtra("INTENT_EXTRA_NAME", list.getName());
											intent.putExtra("INTENT_EXTRA_PHONE_NUMBER", list.getPhone_number());
											intent.putExtra("INTENT_EXTRA_ORDER_ID", list.getOrder_id());
											intent.putExtra("btnflag", 1);
										}
										// Always sends 0 for the can-order flag; the re-book path
										// instead passes the value the route detail reports.
										intent.putExtra("INTENT_EXTRA_CAN_ORDER", 0);
										startActivity(intent);
									}
								}
							});
							break;
						// Expired reservation: the right button re-books through a route-detail
						// request and the bottom bar deletes the order.
						case 6:// 预约 已失效
							// 设置背景图片
							holder.mAllBack
									.setBackgroundResource(R.drawable.my_road_delect_back);
							// 右边按钮
							holder.right.setVisibility(View.VISIBLE);
							holder.right.setText("重新预订");
							
							// 点击事件
							holder.right.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if (list.getState() == 6 && list.getRouteInfo() != null) {
										// mRoadType 1 makes OrderRoadTask's success handler open
										// OrderRoadMapActivity.
										mRoadType = 1;
										mOrderRoadTask = new OrderRoadTask(list.getRouteInfo().getRoute_id());
										mOrderRoadTask.execute();
									}
								}
							});
							
							holder.datedetail.setVisibility(View.GONE);
							// 姓名
							holder.userName.setText(list.getName());
							holder.userName.setTextColor(Color.parseColor("#343a3f"));
							holder.userName.setTextSize(13);
							
							
							// 文本
							holder.text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							holder.text1.setText("删除预约(超时已无效)");
							holder.text1.setTextSize(14);
							holder.text1.setTextColor(Color.WHITE);
							
							holder.text2.setVisibility(View.GONE);
							
							// 底部的监听事件
							holder.mBottomBack.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (list.getState() == 6 && list.getOrder_id() != null) {
										// mOrderDelete 0 makes the success toast report a deleted
										// route rather than a cancelled order.
										mOrderDelete = 0;
										mDeleteOrderTask = new DeleteOrderTask(
												Integer.parseInt(list.getOrder_id()));
										mDeleteOrderTask.execute();
									}
								}
							});
							break;
					}
						break;
					// Types 2 and -2 share one layout and differ only in the status label. The
					// state switch below then picks the row's actions.
					case 2:// 拟开通
					case -2:// 路线超时， 不开通
						if (list.getRouteInfo().getType() == 2) {
							holder.operateState.setText("拟开通");
						} else if (list.getRouteInfo().getType() == -2) {
							holder.operateState.setText("不开通");
						}
						// 设置背景图片
						holder.mAllBack
								.setBackgroundResource(R.drawable.my_raod_wait_open_back);
						// 姓名
						holder.userName.setText(list.getName());
						holder.userName.setTextColor(Color.parseColor("#343a3f"));
						holder.userName.setTextSize(13);
						holder.datedetail.setVisibility(View.GONE);
						// States 2 and 3 show status text with empty listeners. A state with no
						// case here keeps whatever text and listeners the recycled view already
						// had.
						switch (list.getState()) {// 0:代付款,1:成功(已支付),2.退款申请中,3:退款成功,5:预约(待坐车),6:预约超时已无效
						case 0:// 待付款
							// 设置背景图片
							holder.mAllBack.setBackgroundResource(R.drawable.my_road_order_back);
							holder.right.setVisibility(View.VISIBLE);
							holder.right.setText("取消订单");
							holder.datedetail.setVisibility(View.VISIBLE);
							holder.datedetail.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (list.getRouteInfo() != null && list.getState() == 0) {
										mCannotSelectedDates = list.getRouteInfo().getInvalid_date();
										mCanSelectedDates = null;
										mCanSelectedDates = list.getDate();
										if (mCanSelectedDates != null && !"".equals(mCanSelectedDates)) {
											initTimePickerDialog(0);
										}
									}
								}
							});
							// 文本
							holder.text1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.my_route_reserve_time1, 0, 0, 0);
							holder.text1.setCompoundDrawablePadding(DensityUtils.dp2px(MyRouteActivity.this, 10));
							holder.text1.setText("支付");
							holder.text1.setTextSize(16);
							holder.text1.setTextColor(Color.WHITE);
							holder.text2.setText("(请在两小时内支付)");
							holder.text2.setTextSize(12);
							holder.text2.setVisibility(View.VISIBLE);
							
							// 右边按钮的监听事件
							holder.right.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if (list.getState() == 0 && list.getOrder_id() != null) {
										mOrderDelete = 1;
										mDeleteOrderTask = new DeleteOrderTask(Integer.parseInt(list.getOrder_id()));
										mDeleteOrderTask.execute();
									}
								}
							});
							
							// 底部按钮的点击监听事件
							holder.mBottomBack.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if (list.getState() == 0) {
										if (list.getRouteInfo() != null) {
											startStation = list.getRouteInfo().getStart();
											mEndStationStr = list.getRouteInfo().getEnd();
										}
										new OrderTask(position).execute();
									}
								}
							});
							break;
						case 1:// 已支付，等待开通
							// 设置背景图片
							holder.mAllBack
									.setBackgroundResource(R.drawable.my_road_card_back);
							// 文本
							holder.datedetail.setVisibility(View.VISIBLE);
							holder.datedetail.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (list.getRouteInfo() != null && list.getState() == 1) {
										mCannotSelectedDates = list.getRouteInfo().getInvalid_date();
										mCanSelectedDates = null;
										mCanSelectedDates = list.getDate();
										if (mCanSelectedDates != null && !"".equals(mCanSelectedDates)) {
											initTimePickerDialog(0);
										}
									}
								}
							});
							
							// 右边按钮
							holder.right.setVisibility(View.VISIBLE);
							holder.right.setText("申请退款");
							
							// 右侧按钮的点击监听事件
							holder.right.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if (list.getState() == 1) {
										Intent intent = new Intent(MyRouteActivity.this, RefundActivity.class);
										// The refund screen gets type 1 here, for a route that is
										// not opened, where the opened-route branch passes 0.
										intent.putExtra("mType", 1);
										intent.putExtra("INTENT_EXTRA_ORDERID", list.getOrder_id());
										intent.putExtra("INTENT_EXTRA_ORDER_DATES", list.getDate());
										startActivity(intent);
									}
								}
							});
							
							// 文本
							holder.text1
									.setCompoundDrawablesWithIntrinsicBounds(0, 0,
											0, 0);
							holder.text1.setCompoundDrawablePadding(DensityUtils
									.dp2px(MyRouteActivity.this, 10));
							holder.text1.setText("已付款，等待开通");
							holder.text1.setTextSize(14);
							holder.text1.setTextColor(Color.WHITE);
							holder.text2.setVisibility(View.GONE);
							
							// 底部按钮的点击监听事件
							holder.mBottomBack.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
								}
							});
							break;
						case 2:// 系统退款中
							// 右边
							holder.right.setVisibility(View.GONE);
							holder.datedetail.setVisibility(View.VISIBLE);
							// The empty listener clears any date action left on a recycled view;
							// the date detail is visible but does nothing in this state.
							holder.datedetail.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									
								}
							});
							
							// 文本
							holder.text1
									.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							holder.text1.setCompoundDrawablePadding(DensityUtils
									.dp2px(MyRouteActivity.this, 10));
							holder.text1.setText("系统退款中");
							holder.text1.setTextSize(14);
							holder.text1.setTextColor(Color.parseColor("#afafaf"));
							holder.text2.setVisibility(View.GONE);
							
							// 底部按钮的点击监听事件
							holder.mBottomBack.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

								}
							});
							break;
						case 3:// 退款成功
							// 右边
							holder.right.setVisibility(View.GONE);
							holder.datedetail.setVisibility(View.VISIBLE);
							holder.datedetail.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									
								}
							});
							// 文本
							holder.text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							holder.text1.setCompoundDrawablePadding(DensityUtils.dp2px(MyRouteActivity.this, 10));
							holder.text1.setText("退款成功");
							holder.text1.setTextSize(14);
							holder.text1.setTextColor(Color.parseColor("#afafaf"));
							holder.text2.setVisibility(View.GONE);
							
							// 底部按钮的点击监听事件
							holder.mBottomBack.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
								}
							});
							break;
						case 6:// 预约，超时
							// 设置背景图片
							holder.mAllBack
									.setBackgroundResource(R.drawable.my_road_delect_back);
							holder.datedetail.setVisibility(View.GONE);
							// 右边按钮
							holder.right.setVisibility(View.VISIBLE);
							holder.right.setText("重新预订");

							// 点击事件
							holder.right.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (list.getState() == 6 && list.getRouteInfo() != null) {
										// Same re-book path as in the opened-route branch: route
										// id in, OrderRoadMapActivity out.
										mRoadType = 1;
										
										mOrderRoadTask = new OrderRoadTask(list.getRouteInfo().getRoute_id());
										mOrderRoadTask.execute();
									}
								}
							});
							
							// 文本
							holder.text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							holder.text1.setCompoundDrawablePadding(DensityUtils.dp2px(MyRouteActivity.this, 10));
							holder.text1.setText("删除预约(超时已无效)");
							holder.text1.setTextSize(14);
							holder.text1.setTextColor(Color.WHITE);
							holder.text2.setVisibility(View.GONE);
							
							// 底部的监听事件
							holder.mBottomBack.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (list.getState() == 6 && list.getOrder_id() != null) {
										mOrderDelete = 0;
										mDeleteOrderTask = new DeleteOrderTask(Integer.parseInt(list.getOrder_id()));
										mDeleteOrderTask.execute();
									}
								}
							});
							break;
						default:
							break;
						}
						
						break;
					default:
						break;
					}
					
					break;
				default:
					break;
				}

				// Common route fields, filled after the branch-specific styling for every row
				// whose order has route info, whatever its review state.
				if (list.getRouteInfo() != null) {
					holder.start.setText(list.getRouteInfo().getStart());
					holder.end.setText(list.getRouteInfo().getEnd());

					holder.startStation.setText(
							list.getStart() == null ? "" : list.getStart());
					// Marks whether the boarding station is the route's first stop. For example,
					// boarding "A" on a route starting at "A" shows "A(起点站)", and any other stop
					// gets "(停靠站)".
					if (list.getStart() != null &&
							list.getRouteInfo().getStart() != null) {
						holder.startStation.setText(holder.startStation
								.getText().toString().trim()
								+ (list.getStart().equals(
												list.getRouteInfo()
														.getStart()) ? "(起点站)"
										: "(停靠站)"));
					}
					holder.startTime.setText(list.getRouteInfo().getTime());
					holder.allTime.setText(list.getRouteInfo().getEstimatedtime());
				}
			}
			return convertView;
		}

		/**
		 * Cached child views of one row layout, stored in the row view's tag so getView avoids
		 * repeated findViewById calls.
		 */
		public class ViewHolder {
			private LinearLayout mAllBack;
			private LinearLayout mBottomBack;
			private TextView start;
			private TextView end;
			private TextView userName;
			private TextView operateState;
			private TextView startStation;
			private TextView startTime;
			private TextView allTime;
			private TextView datedetail;
			private TextView text1;
			private TextView text2;
			private TextView right;
		}
	}
	
	class OrderTask extends AsyncTask<Void, Void, OrderResult> {

		/**
		 * Its own loading dialog, separate from the activity's shared one, so a payment does not
		 * replace the delete task's cancel listener.
		 */
		private MyLoadingDialog mProgressDialog;
		private int position;

		public OrderTask(int position) {
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new MyLoadingDialog(MyRouteActivity.this);
			mProgressDialog.setMessage("订单生成中...");
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
		}

		@Override
		protected OrderResult doInBackground(Void... params) {
			JSONAccessor accessor = new JSONAccessor(MyRouteActivity.this, 1);
			// 响应中带有支付密钥，不记录日志
			accessor.enableJsonLog(false);

			OrderParam param = new OrderParam();
			param.setAction("payOrder");
			// The order is looked up by adapter position in the last response, which initViews
			// copied into mDatas in the same order. If any lookup step is null, the request goes
			// out without a date or order id.
			if (mGetMyRoutesResult != null
					&& mGetMyRoutesResult.getOrderList() != null
					&& mGetMyRoutesResult.getOrderList().get(position) != null) {
				OrderList list = mGetMyRoutesResult.getOrderList().get(position);
				// The order's date string is sent unchanged, in the same comma-joined form the
				// calendar splits.
				param.setDate(list.getDate());// 拼接字符串
				param.setOrder_id(list.getOrder_id());
			}
			return accessor.execute("http://api.transit-app.example/smartPublicTransportation/RouteOrder",
					param, OrderResult.class);
		}

		@Override
		protected void onPostExecute(OrderResult result) {
			mProgressDialog.dismiss();

			if (result != null) {
				if (result.getCode() == 1) {
					// Copies the signing and trade fields of the server's order response into
					// payment parameters, then starts the payment flow. onResume relies on the
					// app-wide pay flag to show the success dialog afterwards.
					Pparams pparams = new Pparams();
					pparams.setBody(result.getBody());
					pparams.setNotify_url(result.getNotify_url());
					pparams.setOut_trade_no(result.getOut_trade_no());
					pparams.setPartner(result.getPartner());
					pparams.setRsakey(result.getPrivate_key());
					pparams.setSeller_id(result.getSeller_id());
					pparams.setSubject(result.getSubject());
					pparams.setTotal_fee(result.getTotal_fee());
					AliPayTask task = new AliPayTask(MyRouteActivity.this,
							pparams, result.getOut_trade_no());
					task.Execute();
				} else {
					Toast.makeText(MyRouteActivity.this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// A null result shows an order-creation failure rather than the generic network
				// error the other tasks use.
				Toast.makeText(MyRouteActivity.this, R.string.init_order_fail,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private class OrderRoadTask extends AsyncTask<Void, Void, GetRouteDetailResult> {

		JSONAccessor accessor = new JSONAccessor(MyRouteActivity.this, 1);
		private int routeId;
		/**
		 * Created per run in onPreExecute and dismissed in onPostExecute.
		 */
		MyLoadingDialog progressDialog;
		
		public OrderRoadTask(int routeId) {
			this.routeId = routeId;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			progressDialog = new MyLoadingDialog(MyRouteActivity.this);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("提交中...");
			progressDialog.show();
		}
		
		@Override
		protected GetRouteDetailResult doInBackground(Void... params) {
			
			accessor.enableJsonLog(true);
			
			GetRouteDetailParam param = new GetRouteDetailParam();
			param.setAction("getRouteDetail");
			// Trims the stored user id before the empty check and the parse, unlike MyRouteTask,
			// which checks it untrimmed.
			if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid().trim())) {
				param.setUser_id(Integer.parseInt(AppApplication.mUserInfo.getUserid().trim()));
			}
			param.setRoute_id(routeId);
			
			return accessor.execute("http://api.transit-app.example/smartPublicTransportation/Route", 
					param, GetRouteDetailResult.class);
		}
		
		@Override
		protected void onPostExecute(GetRouteDetailResult result) {
			super.onPostExecute(result);
			// stop() runs before the result is handled. It nulls this task's accessor and the
			// activity's mOrderRoadTask reference, so a later re-book tap starts a new task.
			stop();
			progressDialog.dismiss();

			// Result codes are handled by ResultCodeHandle. The listener's resultCodeOk builds the
			// intent for the screen chosen by mRoadType.
			new ResultCodeHandle(MyRouteActivity.this, result,
					new ResultCodeListener() {

						@Override
						public void resultCodeOk(BaseResult result) {
							mGetRouteDetailResult = (GetRouteDetailResult) result;

							if (mGetRouteDetailResult == null) {
								return;
							}
							Intent intent = null;
							// Only values 0, 1 and 2 pick a target screen; the shown callers set
							// 1.
							if (mRoadType == 0) {
								intent = new Intent(MyRouteActivity.this,
										CollectRoadMapActivity.class);
							} else if (mRoadType == 1) {
								intent = new Intent(MyRouteActivity.this,
										OrderRoadMapActivity.class);
							} else if (mRoadType == 2) {
								intent = new Intent(MyRouteActivity.this,
										OrderRoadDetailActivity.class);
							}
							intent.putExtra("INTENT_EXTRA_SYSTEMDATE",
									mGetRouteDetailResult.getSys_date());
							intent.putExtra("INTENT_EXTRA_CANNOTSELECTEDDATE",
									mGetRouteDetailResult.getInvalid_date());
							intent.putExtra("INTENT_EXTRA_CAN_ORDER",
									mGetRouteDetailResult.getCan_ordered());
							// The route fields are added and the activity started only when the
							// detail includes route info; otherwise nothing is opened.
							if (mGetRouteDetailResult.getRouteInfo() != null) {
								intent.putExtra("INTENT_EXTRA_ROUTID",
										mGetRouteDetailResult.getRouteInfo()
												.getRoute_id());
								intent.putExtra("INTENT_EXTRA_ROADNAME",
										mGetRouteDetailResult.getRouteInfo()
												.getStart()
												+ "→"
												+ mGetRouteDetailResult
														.getRouteInfo()
														.getEnd());
								intent.putExtra("INTENT_EXTRA_OPERATEDATE",
										mGetRouteDetailResult.getRouteInfo()
												.getDate());
								intent.putExtra("INTENT_EXTRA_STARTTIME",
										mGetRouteDetailResult.getRouteInfo()
												.getTime());
								intent.putExtra("INTENT_EXTRA_ALLTIME",
										mGetRouteDetailResult.getRouteInfo()
												.getEstimatedtime());
								intent.putExtra("INTENT_EXTRA_STARTSTATION",
										mGetRouteDetailResult.getRouteInfo()
												.getStart());
								intent.putExtra("INTENT_EXTRA_ENDSTATION",
										mGetRouteDetailResult.getRouteInfo()
												.getEnd());
								intent.putExtra("INTENT_EXTRA_PRICE",
										mGetRouteDetailResult.getRouteInfo()
												.getPrice());
								intent.putExtra("INTENT_EXTRA_SEATS",
										mGetRouteDetailResult.getRouteInfo()
												.getSeats());
								intent.putExtra("INTENT_EXTRA_ENMPTY_SEATS",
										mGetRouteDetailResult.getRouteInfo()
												.getEmpty_seats());
								intent.putExtra("station_list",
										mGetRouteDetailResult.getRouteInfo()
												.getStationList());
								startActivity(intent);
							}
							
						}
					});
		}
		
		private void stop() {
			if (accessor != null) {
				accessor.stop();
				accessor = null;
			}
			if (MyRouteActivity.this.mOrderRoadTask != null) {
				mOrderRoadTask.cancel(true);
				mOrderRoadTask = null;
			}
		}
		
	}
	/**
	 * 初始化日历对话框；mode 为 0 时显示对话框并返回 false，否则返回当前日期是否在乘车日期内
	 */
	private boolean initTimePickerDialog(final int mode) {
		// 初始化自定义的时间控件对话框
		if (!TextUtils.isEmpty(mCanSelectedDates)) {
			// Splits the comma-separated order dates: a string of three entries gives a
			// three-element list. The first and last entries become the calendar's range below.
			mCanSelectedList.clear();
			mCanSelectedList.addAll(Arrays.asList(mCanSelectedDates.split(",")));
		}
		// 初始化两个时间
		mSystemDate = null;
		mSystemDate2 = null;
		pageCount = 1;// 重置联动，先改为1，再根据需要设置成2

		if (mCanSelectedList.size() != 0) {
			mSystemDate = mCanSelectedList.get(0);
		}
		if (mCanSelectedList.size() >= 2) {
			mSystemDate2 = mCanSelectedList.get(mCanSelectedList.size() - 1);
		}

		// 实例化对话框，添加相应的控件
		mTimePickerDialog = new MyDialog(this, R.style.dialog, R.layout.time_picker_dialog);
		View view = mTimePickerDialog.getContentView();
		// 取消按钮
		view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mTimePickerDialog.dismiss();
					}
		});
		// 完成按钮
		view.findViewById(R.id.done).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mTimePickerDialog.dismiss();
					}
		});

		final TextView year = (TextView) view.findViewById(R.id.year);// 年
		final TextView month = (TextView) view.findViewById(R.id.month);// 月

		FrameLayout pickLayout = (FrameLayout) view
				.findViewById(R.id.change_month);
		
		final ImageView changeMonthIcon = (ImageView) view.findViewById(R.id.change_month_icon);
		FrameLayout everyDayLayout = (FrameLayout) view.findViewById(R.id.every_day_layout);
		// The every-day and work-day options are hidden; this calendar only displays dates.
		everyDayLayout.setVisibility(View.INVISIBLE);
		FrameLayout workDayLayout = (FrameLayout) view.findViewById(R.id.work_day_layout);
		workDayLayout.setVisibility(View.INVISIBLE);
		// 装日历布局的控件
		final ViewPager pager = (ViewPager) view
				.findViewById(R.id.time_page_view);
		final TextView pickCountDate = (TextView) view
				.findViewById(R.id.pick_count);
		pickCountDate.setText("0");// 初始化时的字符串
		// 初始化相应的布局
		year.setText(R.string.order_pay_this_year);
		// Empties the previous first-month grid. It is replaced below when the first date parses;
		// otherwise the empty grid stays and the collection loop finds nothing.
		if (mMonthLayout != null) {
			mMonthLayout.removeAllViews();
		}

		if (mSystemDate != null && mSystemDate.length() > 0) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date date = null;
			try {
				date = format.parse(mSystemDate);
			} catch (ParseException e) { e.printStackTrace(); }

			// 控制控件的显示位置。
			int SPACE = Settings.DISPLAY_WIDTH / 64;
			int ICON_WIDTH = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(this, 20) - 6 * SPACE) / 7;
			int ICON_HEIGHT = ICON_WIDTH * 7 / 8;
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pager
					.getLayoutParams();
			// The pager is sized for six rows of cells, five 5dp row gaps and 10dp padding. At 3px
			// per dp that is 690 + 75 + 30 = 795px.
			layoutParams.height = ICON_HEIGHT * 6
					+ DensityUtils.dp2px(this, 5) * 5
					+ DensityUtils.dp2px(this, 10);// 5为间距

			if (date != null) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);// 设置当前的时间

				// Calendar.MONTH counts from 0, so 1 is added to get the month number shown in the
				// header.
				systemMonth = calendar.get(Calendar.MONTH) + 1;
				systemDay = calendar.get(Calendar.DATE);

				final int maxDate = calendar.getActualMaximum(Calendar.DATE);// 获得当前这个月总共有多少天
				mMonthLayout = (FrameLayout) LayoutInflater.from(this)
						.inflate(R.layout.time_picker_view, null);// 把这个布局加载到里面去
				int currentDate = systemDay;
				firstPageMonth = calendar.get(Calendar.MONTH) + 1;
				firstPageYear = calendar.get(Calendar.YEAR);
				month.setText(String.valueOf(firstPageMonth) + "月");

				// 从本月第一天开始
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				int day = 0;
				// 获得这个月第一天的第几个位置
				int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
				while (day < maxDate) {
					// week is the running cell index: row is week / 7 and column is week % 7. With
					// offset 3, day 1 sits at row 0, column 3 and day 5 (index 7) at row 1, column
					// 0.
					int x = week / 7;
					int y = week % 7;
					View itemView = LayoutInflater.from(this).inflate(
							R.layout.time_picker_item, null);// 创建每一项的布局
					TextView date_text = (TextView) itemView
							.findViewById(R.id.day_text);
					// The pre-increment makes the labels run from 1 to maxDate while the loop
					// condition uses the old value.
					date_text.setText(String.valueOf(++day));

					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
							ICON_WIDTH, ICON_HEIGHT);
					lp.gravity = Gravity.TOP | Gravity.LEFT;
					lp.leftMargin = (SPACE + ICON_WIDTH) * y;
					lp.topMargin = x
							* (ICON_HEIGHT + DensityUtils.dp2px(this, 5));
					itemView.setLayoutParams(lp);
					itemView.setTag(1);// 置灰

					// The calendar is moved to the cell's day so it can be formatted as yyyy-MM-dd
					// and compared with the order's dates.
					calendar.set(Calendar.DAY_OF_MONTH, day);
					// Tag 2 marks a day found in the date string and is what the collection loop
					// counts; tag 0 marks the rest. The tag 1 set just above is always
					// overwritten.
					if (mCanSelectedDates.contains(format.format(calendar
							.getTime()))) {
						itemView.setBackgroundResource(R.drawable.time_picker_select_bg);
						date_text.setTextColor(Color.parseColor("#ffffff"));
						itemView.setTag(2);
					} else {
						itemView.setBackgroundResource(R.drawable.time_picker_enable_bg);
						date_text.setTextColor(Color.parseColor("#d0d0d0"));
						itemView.setTag(0);
					}
					mMonthLayout.addView(itemView);
					week++;
				}

				// After the loop week equals the start offset plus the number of days. This
				// interim value is replaced by count when mode is 0.
				pickCountDate.setText(String.valueOf(Integer.parseInt(pickCountDate.getText().toString())
							+ week));

				// 重新判断是否能下一个月
				if (mSystemDate2 != null) {
					Date date2 = null;
					try {
						date2 = format.parse(mSystemDate2);
					} catch (ParseException e) { e.printStackTrace(); }
					Calendar calendar2 = Calendar.getInstance();
					calendar2.setTime(date2);// 设置当前的时间

					if (mNextMonthLayout != null) {
						mNextMonthLayout.removeAllViews();
					}
					// The calendar now points at the first month's last day, so only its MONTH
					// field is compared with the last order date.
					if (calendar.get(Calendar.MONTH) != calendar2
							.get(Calendar.MONTH)) {
						pageCount = 2;
						pickLayout.setVisibility(View.VISIBLE);
						pickLayout.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// The icon's tag is set by onPageSelected: 1 while the
										// first page is shown, so a tap goes forward; otherwise it
										// goes back.
										if ("1".equals(changeMonthIcon.getTag().toString())) {
											pager.setCurrentItem(1, false);
										} else {
											pager.setCurrentItem(0, false);
										}
									}
								});
						Calendar nextCalendar = Calendar.getInstance();
						// December rolls over to January 1 of the next year; any other month moves
						// to day 1 of the following month.
						if (systemMonth == 12) {
							nextCalendar.set(calendar.get(Calendar.YEAR) + 1,
									0, 1);
						} else {
							nextCalendar.set(calendar.get(Calendar.YEAR),
									calendar.get(Calendar.MONTH) + 1, 1);
						}

						SecondPageMonth = nextCalendar.get(Calendar.MONTH) + 1;
						secondPageYear = nextCalendar.get(Calendar.YEAR);
						mNextMonthLayout = (FrameLayout) LayoutInflater.from(this).
								inflate(R.layout.time_picker_view, null);// 把这个布局加载到里面去

						// The same offset rule as the first page: the zero-based weekday of the
						// next month's first day.
						int nextWeek = nextCalendar.get(Calendar.DAY_OF_WEEK) - 1;
						int nextCurrentDate = systemDay;
						int nextDay = 0;
						// The loop bound is read from nextCalendar on each pass. The set call
						// below only changes the day, so the month length stays the same.
						while (nextDay < nextCalendar.getActualMaximum(Calendar.DATE)) {
							int x2 = nextWeek / 7;
							int y2 = nextWeek % 7;
							View itemView2 = LayoutInflater.from(this).
									// 创建每一项的布局
									inflate(R.layout.time_picker_item, null);
							TextView date_text2 = (TextView) itemView2.findViewById(R.id.day_text);
							date_text2.setText(String.valueOf(++nextDay));

							FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
									ICON_WIDTH, ICON_HEIGHT);
							lp.gravity = Gravity.TOP | Gravity.LEFT;
							lp.leftMargin = y2 * (SPACE + ICON_WIDTH);
							lp.topMargin = x2
									* (ICON_HEIGHT + DensityUtils.dp2px(this, 5));
							itemView2.setLayoutParams(lp);
							itemView2.setTag(1);// 置灰

							nextCalendar.set(Calendar.DAY_OF_MONTH, nextDay);
							if (mCanSelectedDates.contains(format.format
									(nextCalendar.getTime()))) {
								itemView2.setBackgroundResource(R.drawable.time_picker_select_bg);
								date_text2.setTextColor(Color.parseColor("#ffffff"));
								itemView2.setTag(2);
							} else {
								itemView2.setBackgroundResource(R.drawable.time_picker_enable_bg);
								date_text2.setTextColor(Color.parseColor("#d0d0d0"));
								itemView2.setTag(0);
							}
							mNextMonthLayout.addView(itemView2);
							nextWeek++;
						}
						pickCountDate.setText(String.valueOf(Integer.parseInt(pickCountDate.getText().toString()) + nextWeek));
					}
				}
				// 滑动监听
				pager.setOnPageChangeListener(new OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						if (position == 0) {
							changeMonthIcon.setTag(1);
							changeMonthIcon.setBackgroundResource(R.drawable.next_month);
							month.setText(String.valueOf(firstPageMonth) + "月");
							year.setText(R.string.order_pay_this_year);
						} else {
							changeMonthIcon.setTag(2);
							changeMonthIcon.setBackgroundResource(R.drawable.before_month);
							if (systemMonth == 12) {
								year.setText(R.string.order_pay_next_year);
								month.setText("1月");
							} else {
								month.setText(String.valueOf(systemMonth + 1) + "月");
							}
						}
					}
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}
					@Override
					public void onPageScrollStateChanged(int state) {
					}
				}
				);
				// The adapter reads mMonthLayout and mNextMonthLayout directly, so they must be
				// built before pageCount pages are requested.
				pager.setAdapter(new ViewPagerAdapter(pageCount));
			}
		}
		
		// 收集选中的日期字符串
		mSelectedString = "";
		count = 0;// 计数
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// 计算当前月份
		if (mMonthLayout != null) {
			for (int j = 0; j < mMonthLayout.getChildCount(); j++) {
				if ("2".equals(mMonthLayout.getChildAt(j).getTag().toString())) {
					// 翻译成当前的佳日期
					Calendar calendar = Calendar.getInstance();
					// For example, child 4 tagged 2 on the first page becomes day 5 of
					// firstPageMonth, with the month reduced by 1 for Calendar.
					calendar.set(firstPageYear, firstPageMonth - 1, j + 1);// 月份从0开始
					if (mSelectedString.length() == 0) {
						mSelectedString = format.format(calendar.getTime());
					} else {
						mSelectedString = mSelectedString + "," + format.format(calendar.getTime());
					}
					count++;
				}
			}
		}
		// 下个月的时间
		if (mNextMonthLayout != null) {
			// The second grid is scanned whenever it exists, with dates built from secondPageYear
			// and SecondPageMonth.
			for (int i = 0; i < mNextMonthLayout.getChildCount(); i++) {
				if ("2".equals(mNextMonthLayout.getChildAt(i).getTag().toString())) {
					// 翻译成当前的佳日期
					Calendar calendar = Calendar.getInstance();
					calendar.set(secondPageYear, SecondPageMonth - 1, i + 1);// 月份从0开始
					if (mSelectedString.length() == 0) {
						mSelectedString = format.format(calendar.getTime());
					} else {
						mSelectedString = mSelectedString + "," + format.format(calendar.getTime());
					}
					count++;
				}
			}
		}

		// Mode 0 shows the count and the dialog. The window is then made screen-wide and full
		// height minus the status bar, anchored to the bottom; the size is applied after show.
		if (mode == 0) {
			pickCountDate.setText(String.valueOf(count));
			mTimePickerDialog.show();
			
			// 设置宽度为屏幕宽度，粘底部
			Window w = mTimePickerDialog.getWindow();
			WindowManager.LayoutParams params = w.getAttributes();
	        params.width = Settings.DISPLAY_WIDTH;
	        params.height = Settings.DISPLAY_HEIGHT - Settings.STATUS_BAR_HEIGHT;
	        w.setAttributes(params);
	        w.setGravity(Gravity.BOTTOM);
	        
			return false;
		} else {
			// 判断是否是在乘车时间内
			if (mSelectedString.contains(DateUtilLj.dateToString(7, new Date()))) {
				// 在乘车时间内
				return true;
			} else {
				// 不在乘车日期时间内
				Toast.makeText(MyRouteActivity.this, "当前日期不在乘车日期内！", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
	}
	
	/**
	 * 时间选择控件的切换适配器
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		/**
		 * Page count, 1 or 2, fixed when the adapter is created in initTimePickerDialog.
		 */
		private int count = 1;

		public ViewPagerAdapter(int count) {
			this.count = count;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Page 0 is the first-month grid and any other page is the next-month grid. Both come
			// from activity fields rather than the adapter.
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
			// Removes the grid from the pager without discarding it, so instantiateItem can add
			// the same view again later.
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
			// POSITION_NONE tells the pager to drop and rebuild every page when it refreshes,
			// instead of keeping cached pages.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the grid views themselves, so a view matches its key object only by
			// identity.
			return view == object;
		}
	}
	
	private class ButtonListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The three tab handlers only set the filter and refresh. The tab highlight changes
			// later, in initViews, once the response succeeds.
			switch (v.getId()) {
			case R.id.my_route_iv_titlebar_back:
				// 返回
				finish();
				break;
			case R.id.my_route_iv_titlebar_plus:
				// 跳转到添加要坐车路线界面
				startActivity(new Intent(MyRouteActivity.this, OrderNewRoadActivity.class));
				break;
			case R.id.my_route_rl_all:
				mRoadTypeInt = -1;
				doRequest();
				break;
			case R.id.my_route_rl_reserved:
				mRoadTypeInt = 0;
				doRequest();
				break;
			case R.id.my_route_rl_making:
				mRoadTypeInt = 1;
				doRequest();
				break;
			default:
				break;
			}
		}
		
	}
	
}
