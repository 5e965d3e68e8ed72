/*
 * Shows one page of bus routes in a pull-to-refresh list and opens a route's detail or map screen
 * when a row is tapped. A pull-down starts GetRouteListTask, which sends the route type and
 * optional coordinates from updateDate to the Route service. On success it replaces mRoutesLists
 * and redraws RouteListAdapter. A tap sets mRoadType and starts OrderRoadTask to fetch the route
 * detail. When that succeeds, onPostExecute reads mRoadType to choose the activity it starts, so
 * mRoadType must be set before the task is executed.
 */
package com.zenbefen.android.hz24.bus.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.bus.data.RoutesList;
import com.zenbefen.android.hz24.bus.net.data.GetRouteDetailParam;
import com.zenbefen.android.hz24.bus.net.data.GetRouteDetailResult;
import com.zenbefen.android.hz24.bus.net.data.GetRouteListParam;
import com.zenbefen.android.hz24.bus.net.data.GetRouteListResult;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.util.ResultCodeHandle;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.util.List;

public class ViewPagerFragment extends BaseFragment {
	/**
	 * Pull-to-refresh wrapper around the ListView. Because of its header row, adapter index 0
	 * arrives at the item click listener as position 1.
	 */
	private PullToRefreshListView mListView;

	/**
	 * Rows shown by the adapter. It stays null until the first list request succeeds, and each
	 * later success replaces it whole.
	 */
	private List<RoutesList> mRoutesLists;

	/**
	 * Latest list request, kept so a new pull-down can stop the previous one first.
	 */
	private GetRouteListTask mGetRouteListTask;

	private RouteListAdapter mRouteListAdapter;

	private GetRouteDetailResult mGetRouteDetailResult;

	/**
	 * Detail request started from a row button, kept so the dialog's cancel listener can stop it.
	 */
	private OrderRoadTask mOrderRoadTask;

	private MyLoadingDialog mProgressDialog;

	/**
	 * Route type sent with each list request. The coordinates switch the request to the
	 * nearby-routes action only when both are non-null.
	 */
	private int mType;
	private String mLatitude;
	private String mLongitude;

	/**
	 * Host activity. onAttach casts to it, so attaching this fragment to any other activity throws
	 * ClassCastException.
	 */
	private RouteCollectionActivity mMainActivity;

	/**
	 * 获取详情后要打开的页面：0 收藏地图，1 预订地图，2 预约详情，3 收藏详情
	 */
	private int mRoadType = -1;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.i("llj", isVisibleToUser + "");
	}

	@Override
	public void onAttach(Activity activity) {
		// Stored before super.onAttach so the dialog and adapter can use it as their Context.
		mMainActivity = (RouteCollectionActivity) activity;
		super.onAttach(activity);
		Log.i("llj", "onAttach");
	}

	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container) {
		Log.i("llj", "onInitView");
		View view = inflater.inflate(R.layout.viewpager_listview, null);
		findViews(view);
		initDialog();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("llj", "onResume");
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i("llj", "onPause");
		StatService.onPause(this);
	}

	/**
	 * 初始化dialog
	 */
	private void initDialog() {
		// Cancelable but not by outside touch, so a back press fires the cancel listener that
		// OrderRoadTask installs in onPreExecute.
		mProgressDialog = new MyLoadingDialog(mMainActivity);
		mProgressDialog.setMessage("请稍候...");
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setCancelable(true);
	}

	/**
	 * Stores the query values for the next list request. If the view is not built yet, nothing
	 * refreshes here, and the values wait for the setRefreshing call at the end of findViews.
	 */
	public void updateDate(int type, String latitude, String longitude) {
		mType = type;
		mLatitude = latitude;
		mLongitude = longitude;
		if (mListView != null) {
			mListView.setRefreshing();
		}
	}

	/**
	 * 查找控件并设置列表监听
	 * 
	 * @param view
	 */
	private void findViews(View view) {
		mListView = (PullToRefreshListView) view.findViewById(R.id.lv_vp_content);
		mRouteListAdapter = new RouteListAdapter();
		mListView.getRefreshableView().setAdapter(mRouteListAdapter);
		// doRequest is reached only through this pull-down callback, so every list load goes
		// through the refresh state of the list.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stops the running request before starting a new one, so an older response does
				// not arrive after a newer one.
				if (mGetRouteListTask != null) {
					mGetRouteListTask.stop();
				}
				doRequest();
			}

			// Left empty because the mode set below allows only pulling from the start.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts one for the header row. For example, tapping position 3 reads
				// mRoutesLists index 2.
				if (mRoutesLists != null && mRoutesLists.get(position-1)!=null) {
					String type = mRoutesLists.get(position-1).getType();
					if (type !=null) {
						// Type "0" and "2" open the booking map (mRoadType 1), and "1" opens the
						// collection map (mRoadType 0). Any other type, or a null type, does
						// nothing.
						if (type.equals("0")) {
							mRoadType = 1;
							new OrderRoadTask( mRoutesLists
									.get(position-1).getRouteid()).execute();
						}else if (type.equals("1")) {
							mRoadType = 0;
							new OrderRoadTask(mRoutesLists
									.get(position-1).getRouteid()).execute();
						}else if (type.equals("2")) {
							mRoadType = 1;
							new OrderRoadTask( mRoutesLists
									.get(position-1).getRouteid()).execute();
						}
					}
				}
				
			}
		});
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Puts the list into its refreshing state as soon as the view is built.
		mListView.setRefreshing();
	}

	private void doRequest() {
		// A new task object is needed each time because an AsyncTask can be executed only once.
		mGetRouteListTask = new GetRouteListTask();
		mGetRouteListTask.execute();
	}

	/**
	 * 根据请求数据初始界面
	 */
	private void initViews() {
		// Tells the ListView to re-query the adapter after mRoutesLists has been replaced.
		mRouteListAdapter.notifyDataSetChanged();
	}

	class RouteListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reports zero rows while no data has loaded, so getView is never called with a null
			// list.
			return mRoutesLists == null ? 0 : mRoutesLists.size();
		}

		@Override
		public Object getItem(int position) {
			return mRoutesLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold;
			// Inflates a row and caches its views in the tag only when there is no recycled view.
			// Otherwise it reuses the cached holder.
			if (convertView == null) {
				convertView = View.inflate(mMainActivity, R.layout.road_listview_item, null);
				viewHold = new ViewHold();
				viewHold.startTimeTv = (TextView) convertView.findViewById(R.id.tv_start_time3);

				viewHold.startStationTv = (TextView) convertView.findViewById(R.id.tv_station_start3);

				viewHold.endStationTv = (TextView) convertView.findViewById(R.id.tv_station_end3);

				viewHold.collectTv = (TextView) convertView.findViewById(R.id.tv_collect);

				viewHold.remainSeatTv = (TextView) convertView.findViewById(R.id.tv_remain_seat3);

				viewHold.stopNumTv = (TextView) convertView.findViewById(R.id.tv_stop_station_num3);

				viewHold.orderTv = (TextView) convertView.findViewById(R.id.tv_order3);

				viewHold.tv = (TextView) convertView.findViewById(R.id.tv);

				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}

			final ViewHold viewHolder = viewHold;
			// Reset on every bind because recycled rows keep the state of the row they last
			// showed.
			viewHolder.orderTv.setVisibility(View.GONE);
			final RoutesList routesList = mRoutesLists.get(position);
			if (routesList != null) {
				viewHolder.startTimeTv.setText(routesList.getTime());
				viewHolder.startStationTv.setText(routesList.getStart());
				viewHolder.endStationTv.setText(routesList.getEnd());
				if (routesList.getStationList()!= null) {
					// Uses the number of stops in the station list, so a route with 5 stations
					// reads "经停5站".
					viewHolder.stopNumTv.setText("经停"+routesList.getStationList().size()+"站");
				}
				// 预约 0
				if (routesList.getType() != null && routesList.getType().equals("0")) {
					// A can_ordered value of 0 shows the free-seats label. Any other value clears
					// the label, so a recycled row does not keep it.
					if (routesList.getCan_ordered()==0) {
						viewHolder.collectTv.setText("有空位");
					}else{
						viewHolder.collectTv.setText("");
					}
					viewHolder.remainSeatTv.setVisibility(View.GONE);
					viewHolder.tv.setVisibility(View.GONE);
					viewHolder.remainSeatTv.setText(routesList.getSeats());
					viewHolder.orderTv.setBackgroundResource(R.drawable.route_reserve);
					viewHolder.orderTv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// checkLogin receives the button view and must return true before the
							// detail request is sent.
							if (checkLogin(viewHolder.orderTv)) {
								if (routesList.getType().equals("0")) {
									mRoadType = 2;// 预订
									mOrderRoadTask = new OrderRoadTask(routesList.getRouteid());
									mOrderRoadTask.execute();
								}
							}

						}
					});
				} 
				// 征集中 1
				else if (routesList.getType() != null && routesList.getType().equals("1")) {
					// Routes still being collected get a fixed label and the collection icon.
					// Tapping opens the collection detail screen (mRoadType 3).
					viewHolder.collectTv.setText("征集中...");
					viewHolder.remainSeatTv.setVisibility(View.GONE);
					viewHolder.tv.setVisibility(View.GONE);
					viewHolder.orderTv.setBackgroundResource(R.drawable.route_collect_icon);
					viewHolder.orderTv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							if (routesList.getType().equals("1")) {
								if (checkLogin(viewHolder.orderTv)) {
									mRoadType = 3;// 收藏
									mOrderRoadTask = new OrderRoadTask(routesList.getRouteid());
									mOrderRoadTask.execute();
								}
							}

						}
					});
				}
				// 预约 2
				else if (routesList.getType() != null && routesList.getType().equals("2")) {
					// Type "2" rows bind the same way as type "0" rows and also lead to the
					// booking detail screen (mRoadType 2).
					if (routesList.getCan_ordered()==0) {
						viewHolder.collectTv.setText("有空位");
					}else{
						viewHolder.collectTv.setText("");
					}
					viewHolder.remainSeatTv.setVisibility(View.GONE);
					viewHolder.tv.setVisibility(View.GONE);
					viewHolder.remainSeatTv.setText(routesList.getSeats());
					viewHolder.orderTv.setBackgroundResource(R.drawable.route_reserve);
					viewHolder.orderTv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							if (checkLogin(viewHolder.orderTv)) {
								if (routesList.getType().equals("2")) {
									mRoadType = 2;// 预订
									mOrderRoadTask = new OrderRoadTask(routesList.getRouteid());
									mOrderRoadTask.execute();
								}

							}
						}
					});
				}

			}
			return convertView;
		}

		/**
		 * Holds the row's TextViews so findViewById runs only once for each inflated row.
		 */
		class ViewHold {
			private TextView startTimeTv, startStationTv, endStationTv, collectTv, remainSeatTv, stopNumTv, orderTv,tv;
		}

	}

	/**
	 * 获取路线详情任务
	 */
	private class OrderRoadTask extends AsyncTask<Void, Void, GetRouteDetailResult> {
		/**
		 * Each task owns its own accessor, so stop() aborts only this task's HTTP call.
		 */
		JSONAccessor accessor = new JSONAccessor(mMainActivity, 1);
		private int routeId;

		public OrderRoadTask(int routeId) {
			this.routeId = routeId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Replaced on every execution. A back press stops the task held in mOrderRoadTask and
			// clears the field.
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (mOrderRoadTask != null) {
						mOrderRoadTask.stop();
						mOrderRoadTask = null;
					}
				}
			});
			// Checked so back-to-back requests do not show the dialog twice.
			if (!mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}

		@Override
		protected GetRouteDetailResult doInBackground(Void... params) {
			accessor.enableJsonLog(true);
			GetRouteDetailParam param = new GetRouteDetailParam();
			param.setAction("getRouteDetail");
			// The user id is sent only when it is non-blank after trimming. A non-numeric id would
			// make Integer.parseInt throw NumberFormatException.
			if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid().trim())) {
				param.setUser_id(Integer.parseInt(AppApplication.mUserInfo.getUserid().trim()));
			}

			param.setRoute_id(routeId);
			// Runs synchronously on the background thread and maps the JSON response onto
			// GetRouteDetailResult.
			return accessor.execute("http://bus.example/smartPublicTransportation/Route", param,
					GetRouteDetailResult.class);
		}

		@Override
		protected void onPostExecute(GetRouteDetailResult result) {
			super.onPostExecute(result);
			// Dismissed before the result is handled, so the dialog closes on failure as well.
			mProgressDialog.dismiss();
			new ResultCodeHandle(mMainActivity, result, new ResultCodeHandle.ResultCodeListener() {

				@Override
				public void resultCodeOk(BaseResult result) {
					// mRoadType is read only now, so a tap made while this request is running
					// changes which screen opens.
					mGetRouteDetailResult = (GetRouteDetailResult) result;
					if (mGetRouteDetailResult != null) {
						Intent intent = null;
						if (mRoadType == 0) {
							intent = new Intent(mMainActivity, CollectRoadMapActivity.class);
						} else if (mRoadType == 1) {
							intent = new Intent(mMainActivity, OrderRoadMapActivity.class);
						} else if (mRoadType == 2) {
							intent = new Intent(mMainActivity, OrderRoadDetailActivity.class);
						} else if (mRoadType == 3) {
							intent = new Intent(mMainActivity, CollectRoadDetailActivity.class);
						}
						// 后台返回系统时间字段
						intent.putExtra("INTENT_EXTRA_SYSTEMDATE", mGetRouteDetailResult.getSys_date());
						// 后台返回不可选择据上车当前日期天数
						intent.putExtra("INTENT_EXTRA_CANNOTSELECTEDDATE",
								mGetRouteDetailResult.getInvalid_date());
						intent.putExtra("INTENT_EXTRA_CAN_ORDER",mGetRouteDetailResult.getCan_ordered());
						// Extras about the route are added, and the activity is started, only when
						// the response has routeInfo.
						if (mGetRouteDetailResult.getRouteInfo() != null) {
							intent.putExtra("INTENT_EXTRA_ROUTID",
									mGetRouteDetailResult.getRouteInfo().getRoute_id());
							// Joins the two ends with an arrow, for example a start of "A" and an
							// end of "B" give "A→B".
							intent.putExtra("INTENT_EXTRA_ROADNAME",
									mGetRouteDetailResult.getRouteInfo().getStart() + "" + "→"
											+ mGetRouteDetailResult.getRouteInfo().getEnd());
							intent.putExtra("INTENT_EXTRA_OPERATEDATE",
									mGetRouteDetailResult.getRouteInfo().getDate());
							intent.putExtra("INTENT_EXTRA_STARTTIME",
									mGetRouteDetailResult.getRouteInfo().getTime());
							intent.putExtra("INTENT_EXTRA_ALLTIME",
									mGetRouteDetailResult.getRouteInfo().getEstimatedtime());
							intent.putExtra("INTENT_EXTRA_STARTSTATION",
									mGetRouteDetailResult.getRouteInfo().getStart());
							intent.putExtra("INTENT_EXTRA_ENDSTATION",
									mGetRouteDetailResult.getRouteInfo().getEnd());
							intent.putExtra("INTENT_EXTRA_PRICE",
									mGetRouteDetailResult.getRouteInfo().getPrice());
							intent.putExtra("INTENT_EXTRA_SEATS", mGetRouteDetailResult.getRouteInfo().getSeats());
							intent.putExtra("station_list", mGetRouteDetailResult.getRouteInfo().getStationList());
							intent.putExtra("INTENT_EXTRA_ORDER_TYPE", mGetRouteDetailResult.getRouteInfo().getType());
							startActivity(intent);
						}
					}

				}
			});
		}

		/**
		 * Aborts the HTTP call, then cancels the task held in mOrderRoadTask with interruption
		 * allowed.
		 */
		private void stop() {
			accessor.stop();
			if (mOrderRoadTask != null) {
				mOrderRoadTask.cancel(true);
			}
		}
	}

	/**
	 * 获取路线列表任务
	 */
	private class GetRouteListTask extends AsyncTask<GetRouteListParam, Void, GetRouteListResult> {
		JSONAccessor accessor = new JSONAccessor(mMainActivity, 1);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected GetRouteListResult doInBackground(GetRouteListParam... params) {
			accessor.enableJsonLog(true);
			GetRouteListParam getRouteListParam = new GetRouteListParam();
			// The nearby-routes action is used only when both coordinates are set. If either is
			// null, the plain route list is requested without coordinates.
			if (mLatitude != null && mLongitude != null) {
				getRouteListParam.setLatitude(mLatitude);
				getRouteListParam.setLongitude(mLongitude);
				getRouteListParam.setAction("getAroundRouteList");
			}else{
				getRouteListParam.setAction("getRouteList");
			}
			// 线路类型
			getRouteListParam.setType(mType);
			// Uses the same Route endpoint as the detail request, and the action field tells the
			// two requests apart.
			return accessor.execute("http://bus.example/smartPublicTransportation/Route", getRouteListParam,
					GetRouteListResult.class);
		}

		@Override
		protected void onPostExecute(GetRouteListResult result) {
			super.onPostExecute(result);
			// Ends the pull-to-refresh animation before the result is checked, so the list never
			// stays stuck refreshing after a failure.
			mListView.onRefreshComplete();
			new ResultCodeHandle(mMainActivity, result, new ResultCodeHandle.ResultCodeListener() {

				@Override
				public void resultCodeOk(BaseResult result) {
					// Replaces the adapter's data wholesale with the new route list before the
					// redraw.
					mRoutesLists = ((GetRouteListResult) result).getRoutesList();
					initViews();

				}
			});
		}

		/**
		 * Stops the network call and cancels the task in mGetRouteListTask. That is the one the
		 * pull-down handler calls this on.
		 */
		private void stop() {
			accessor.stop();
			if (mGetRouteListTask != null) {
				mGetRouteListTask.cancel(true);
			}
		}
	}

}
