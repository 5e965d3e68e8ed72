/*
 * Shows a pull-to-refresh list of bus routes inside RouteCollectionActivity and opens a route page
 * once that route's details have been fetched. A pull-down starts GetRouteListMapTask, which reads
 * mType, mLatitude and mLongitude; a successful result replaces mRoutesListsMap and redraws the
 * list through RouteListMapAdapter. Tapping a row, or a row's order button, stores in mRoadType
 * which page should open and starts OrderRoadTask. When that task succeeds it chooses the target
 * activity from mRoadType and copies the route's fields into intent extras. Both tasks read and
 * write the fragment's fields, so the filter and mRoadType must be set before the matching task
 * runs.
 */
package com.zenbefen.android.hz24.bus.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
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

/**
 * Fragment whose host must be a RouteCollectionActivity, because onAttach casts the activity
 * without checking its type.
 */
public class ViewPagerFragment2 extends BaseFragment {
	private PullToRefreshListView mListViewMap;
	private RouteListMapAdapter mRouteListMapAdapter;

	private RouteCollectionActivity mMainActivity;
	/**
	 * Rows currently shown; null until the first successful list request, and replaced as a whole
	 * by each later one.
	 */
	private List<RoutesList> mRoutesListsMap;

	private GetRouteListMapTask mGetRouteListMapTask;
	/**
	 * Latest route detail result, used only to build the intent for the next page.
	 */
	private GetRouteDetailResult mGetRouteDetailResult;

	/**
	 * Route category sent with every list request.
	 */
	private int mType;
	/**
	 * Only when both coordinates are non-null does the list request become a search around them.
	 */
	private String mLatitude;
	private String mLongitude;

	// 路线详情加载后要打开的页面：0、1 地图页；2 预订详情；3 征集详情
	private int mRoadType = -1;

	/**
	 * Detail task most recently started; the progress dialog's cancel listener stops this task and
	 * clears the field.
	 */
	private OrderRoadTask mOrderRoadTask;

	/**
	 * 加载信息对话框
	 */
	private MyLoadingDialog mProgressDialog;

	@Override
	public void onAttach(Activity activity) {
		// Stored before super.onAttach; later used as the context for the dialog, the row
		// inflation and both network accessors.
		mMainActivity = (RouteCollectionActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.viewpager_listview_map, null);
		// The dialog is built here because OrderRoadTask shows it, and such a task can only start
		// after findViews has wired the list.
		initDialog();
		findViews(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Statistics follow the fragment's visible lifetime, and onPause closes what onResume
		// opens.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * 初始化对话框
	 */
	private void initDialog() {
		// The back key cancels the dialog and fires the listener set by OrderRoadTask; touching
		// outside it does nothing.
		mProgressDialog = new MyLoadingDialog(mMainActivity);
		mProgressDialog.setMessage("加载中...");
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setCancelable(true);
	}

	/**
	 * Called by the host to change the filter. The values are stored first, so the next
	 * GetRouteListMapTask reads them; the list is put into its refreshing state only if it already
	 * exists. For example, updateDate(1, null, null) leads to a getRouteList request with type 1.
	 */
	public void updateDate(int type, String lat, String lng) {
		mType = type;
		mLatitude = lat;
		mLongitude = lng;
		if (mListViewMap != null) {
			mListViewMap.setRefreshing();
		}
	}

	private void findViews(View mRootView) {
		mListViewMap = (PullToRefreshListView) mRootView
				.findViewById(R.id.lv_vp_content);
		mRouteListMapAdapter = new RouteListMapAdapter();
		mListViewMap.getRefreshableView().setAdapter(mRouteListMapAdapter);
		mListViewMap
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel("正在搜索周边的路线......");
						// The earlier list request is stopped before a new one starts, so a
						// cancelled older task cannot reach onPostExecute and overwrite newer
						// rows.
						if (mGetRouteListMapTask != null) {
							mGetRouteListMapTask.stop();
						}
						doRequest();
					}

					// Pull-up does nothing, and PULL_FROM_START below leaves only the pull-down
					// gesture.
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}
				});

		mListViewMap.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// 列表带下拉刷新头部，位置需减一
				if (mRoutesListsMap != null
						&& mRoutesListsMap.get(position - 1) != null) {
					// The row type decides the page. "0" and "2" set mRoadType 1, which opens
					// OrderRoadMapActivity; "1" sets 0, which opens CollectRoadMapActivity; any
					// other type does nothing. For example, list position 2 reads rows index 1.
					String type = mRoutesListsMap.get(position - 1).getType();
					if (type != null) {
						if (type.equals("0")) {
							mRoadType = 1;
							mOrderRoadTask = new OrderRoadTask(mRoutesListsMap.get(
									position - 1).getRouteid());
							mOrderRoadTask.execute();

						} else if (type.equals("1")) {
							mRoadType = 0;
							mOrderRoadTask = new OrderRoadTask(mRoutesListsMap.get(
									position - 1).getRouteid());
							mOrderRoadTask.execute();

						} else if (type.equals("2")) {
							mRoadType = 1;
							mOrderRoadTask = new OrderRoadTask(mRoutesListsMap.get(
									position - 1).getRouteid());
							mOrderRoadTask.execute();

						}
					}
				}
			}
		});
		// Only pull-down is enabled, and the list asks for its first refresh as soon as it is
		// built.
		mListViewMap.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListViewMap.setRefreshing();
	}

	/**
	 * A new task is made each time because an AsyncTask can be executed only once.
	 */
	private void doRequest() {
		mGetRouteListMapTask = new GetRouteListMapTask();
		mGetRouteListMapTask.execute();

	}

	private void initViewsMap() {
		// Needed because mRoutesListsMap now points to a different list, which the adapter reads
		// directly.
		mRouteListMapAdapter.notifyDataSetChanged();
	}

	/*
	 * 路线列表适配器
	 */
	class RouteListMapAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as zero rows, so getItem and getView are never asked for a
			// position while no data has arrived.
			return null == mRoutesListsMap ? 0 : mRoutesListsMap.size();
		}

		@Override
		public Object getItem(int position) {
			return mRoutesListsMap.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are list positions, not route ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold holder;
			// A row is inflated once and its holder is kept in the view's tag. Recycled rows keep
			// any text this method does not overwrite, such as the stop count when
			// getStationList() returns null.
			if (null == convertView) {
				convertView = View.inflate(mMainActivity,
						R.layout.road_listview_item, null);
				holder = new ViewHold();
				holder.startTimeTv = (TextView) convertView
						.findViewById(R.id.tv_start_time3);
				holder.startStationTv = (TextView) convertView
						.findViewById(R.id.tv_station_start3);
				holder.endStationTv = (TextView) convertView
						.findViewById(R.id.tv_station_end3);
				holder.collectTv = (TextView) convertView.findViewById(R.id.tv_collect);
				holder.remainSeatTv = (TextView) convertView
						.findViewById(R.id.tv_remain_seat3);
				holder.stopNumTv = (TextView) convertView
						.findViewById(R.id.tv_stop_station_num3);
				holder.orderTv = (TextView) convertView
						.findViewById(R.id.tv_order3);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);

				convertView.setTag(holder);
			} else {
				holder = (ViewHold) convertView.getTag();
			}
			// The order button is hidden on every row before the row is filled.
			holder.orderTv.setVisibility(View.GONE);

			final RoutesList routesList = mRoutesListsMap.get(position);
			if (routesList != null) {
				holder.startTimeTv.setText(routesList.getTime());
				holder.startStationTv.setText(routesList.getStart());
				holder.endStationTv.setText(routesList.getEnd());
				if (routesList.getStationList() != null) {
					// For example, a station list of size 5 shows 经停5站.
					holder.stopNumTv.setText("经停"
							+ routesList.getStationList().size() + "站");
				}

				if (routesList.getType() != null && routesList.getType().equals("0")) {
					// A can_ordered value of 0 shows the free-seats label; any other value clears
					// the label.
					if (routesList.getCan_ordered() == 0) {
						holder.collectTv.setText("有空位");
					} else {
						holder.collectTv.setText("");
					}
					holder.remainSeatTv.setVisibility(View.GONE);
					holder.tv.setVisibility(View.GONE);
					holder.remainSeatTv.setText(routesList.getSeats());

					holder.orderTv.setBackgroundResource(R.drawable.route_reserve);

					// A final copy lets the anonymous listener reach this row's holder.
					final ViewHold viewHold = holder;
					viewHold.orderTv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Booking continues only when checkLogin returns true for the clicked
							// view.
							if (checkLogin(viewHold.orderTv)) {

								if (routesList.getType().equals("0")) {

									// 预订
									mRoadType = 2;
									mOrderRoadTask = new OrderRoadTask(
											routesList.getRouteid());
									mOrderRoadTask.execute();
								}
							}

						}
					});
				} else if (routesList.getType() != null && routesList.getType().equals("1")) {
					holder.collectTv.setText("征集中...");
					holder.remainSeatTv.setVisibility(View.GONE);
					holder.tv.setVisibility(View.GONE);
					// The collecting rows use the collect icon, and their click sets mRoadType 3
					// for CollectRoadDetailActivity.
					holder.orderTv
							.setBackgroundResource(R.drawable.route_collect_icon);
					final ViewHold viewHold = holder;
					viewHold.orderTv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (checkLogin(viewHold.orderTv)) {
								if (routesList.getType().equals("1")) {
									// 征集
									mRoadType = 3;
									mOrderRoadTask = new OrderRoadTask(
											routesList.getRouteid());
									mOrderRoadTask.execute();

								}
							}
						}
					});
				} else if (routesList.getType() != null && routesList.getType().equals("2")) {
					// 预订（要根据有无空位判断）
					if (routesList.getCan_ordered() == 0) {
						// Same seat rule as type "0": a can_ordered value of 0 shows the label.
						holder.collectTv.setText("有空位");
					} else {
						holder.collectTv.setText("");
					}
					holder.remainSeatTv.setVisibility(View.GONE);
					holder.tv.setVisibility(View.GONE);
					holder.remainSeatTv.setText(routesList.getSeats());
					holder.orderTv
							.setBackgroundResource(R.drawable.route_reserve);
					final ViewHold viewHold = holder;
					viewHold.orderTv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (checkLogin(viewHold.orderTv)) {
								if (routesList.getType().equals("2")) {
									// 预订
									mRoadType = 2;
									mOrderRoadTask = new OrderRoadTask(
											routesList.getRouteid());
									mOrderRoadTask.execute();
								}
							}
						}
					});
				}
			}
			return convertView;
		}

		class ViewHold {
			private TextView startTimeTv, startStationTv, endStationTv,
					collectTv, remainSeatTv, stopNumTv, orderTv, tv;
		}
	}

	private class GetRouteListMapTask extends
			AsyncTask<GetRouteListParam, Void, GetRouteListResult> {
		/**
		 * Each task has its own accessor, so stop() aborts only that task's request.
		 */
		JSONAccessor accessor = new JSONAccessor(mMainActivity, 1);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected GetRouteListResult doInBackground(GetRouteListParam... params) {
			accessor.enableJsonLog(true);
			GetRouteListParam param = new GetRouteListParam();
			// For example, lat "30.2" and lng "120.1" send getAroundRouteList with both values; if
			// either is null, only the getRouteList action and the type are sent.
			if (mLatitude != null && mLongitude != null) {
				// 进行的是周边搜索
				param.setLatitude(mLatitude);
				param.setLongitude(mLongitude);
				param.setAction("getAroundRouteList");
			}else{
				param.setAction("getRouteList");
			}
			param.setType(mType);
			return accessor.execute("http://api.example/smartPublicTransportation/Route", param,
					GetRouteListResult.class);
		}

		@Override
		protected void onPostExecute(GetRouteListResult result) {
			super.onPostExecute(result);

			// The refresh header is closed before the result is checked, so it stops on failures
			// too.
			mListViewMap.onRefreshComplete();
			// mRoutesListsMap is assigned only inside resultCodeOk, so on any other outcome the
			// old rows stay on screen.
			new ResultCodeHandle(mMainActivity,
					result, new ResultCodeHandle.ResultCodeListener() {

						@Override
						public void resultCodeOk(BaseResult result) {
							mRoutesListsMap=((GetRouteListResult)result).getRoutesList();
							//初始化界面
							initViewsMap();

						}
					});

		}

		/**
		 * Aborts the HTTP request and cancels the task held in mGetRouteListMapTask, which is this
		 * task when the call comes from onPullDownToRefresh.
		 */
		private void stop() {
			accessor.stop();
			if (mGetRouteListMapTask != null) {
				mGetRouteListMapTask.cancel(true);
			}
		}

	}

	private class OrderRoadTask extends
			AsyncTask<Void, Void, GetRouteDetailResult> {
		JSONAccessor accessor = new JSONAccessor(mMainActivity, 1);
		/**
		 * Route whose details are requested; taken from the clicked row.
		 */
		private int routeId;

		public OrderRoadTask(int routeID) {
			this.routeId = routeID;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The listener is set on every run so that cancelling the dialog always stops the
			// current detail task and clears the field.
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (mOrderRoadTask != null) {
						mOrderRoadTask.stop();
						mOrderRoadTask = null;
					}
				}
			});

			// The dialog is shown once even if several detail tasks start one after another.
			if (!mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}

		@Override
		protected GetRouteDetailResult doInBackground(Void... params) {
			accessor.enableJsonLog(true);
			GetRouteDetailParam param = new GetRouteDetailParam();
			param.setAction("getRouteDetail");
			// The user id is sent only when it is not blank after trimming; it must then parse as
			// an int, or parseInt throws on the background thread.
			if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid().trim())) {
				param.setUser_id(Integer.parseInt(AppApplication.mUserInfo
						.getUserid().trim()));
			}
			param.setRoute_id(routeId);
			return accessor.execute("http://api.example/smartPublicTransportation/Route", param,
					GetRouteDetailResult.class);
		}

		@Override
		protected void onPostExecute(GetRouteDetailResult result) {
			super.onPostExecute(result);

			// The dialog closes before the result is handled, whether the request succeeded or
			// not.
			mProgressDialog.dismiss();
			new ResultCodeHandle(mMainActivity,
					result, new ResultCodeHandle.ResultCodeListener() {

						@Override
						public void resultCodeOk(BaseResult result) {
							mGetRouteDetailResult = (GetRouteDetailResult) result;
							if (mGetRouteDetailResult != null) {
								Intent intent = null;
								// mRoadType, set by the click that started this task, picks the
								// activity: 0 CollectRoadMapActivity, 1 OrderRoadMapActivity, 2
								// OrderRoadDetailActivity, 3 CollectRoadDetailActivity.
								if (mRoadType == 0) {
									intent = new Intent(mMainActivity,
											CollectRoadMapActivity.class);
								} else if (mRoadType == 1) {
									intent = new Intent(mMainActivity,
											OrderRoadMapActivity.class);
								} else if (mRoadType == 2) {
									// 预订
									intent = new Intent(mMainActivity,
											OrderRoadDetailActivity.class);
								} else if (mRoadType == 3) {
									// 征集
									intent = new Intent(mMainActivity,
											CollectRoadDetailActivity.class);
								}
								// The system date, the invalid dates and can_ordered are put
								// before route info is checked.
								intent.putExtra("INTENT_EXTRA_SYSTEMDATE", mGetRouteDetailResult.getSys_date());
								intent.putExtra("INTENT_EXTRA_CANNOTSELECTEDDATE", mGetRouteDetailResult.getInvalid_date());
								intent.putExtra("INTENT_EXTRA_CAN_ORDER", mGetRouteDetailResult.getCan_ordered());
								// Without route info, no activity is started.
								if (mGetRouteDetailResult.getRouteInfo() != null) {
									intent.putExtra("INTENT_EXTRA_ROUTID",
											mGetRouteDetailResult.getRouteInfo()
													.getRoute_id());
									// The road name joins the start and end stations with an
									// arrow, so start A and end B give A→B.
									intent.putExtra("INTENT_EXTRA_ROADNAME",
											mGetRouteDetailResult.getRouteInfo()
													.getStart()
													+ "→"
													+ mGetRouteDetailResult
													.getRouteInfo().getEnd());
									intent.putExtra("INTENT_EXTRA_OPERATEDATE", mGetRouteDetailResult
											.getRouteInfo().getDate());
									intent.putExtra("INTENT_EXTRA_STARTTIME", mGetRouteDetailResult
											.getRouteInfo().getTime());
									intent.putExtra("INTENT_EXTRA_ALLTIME", mGetRouteDetailResult
											.getRouteInfo().getEstimatedtime());
									intent.putExtra("INTENT_EXTRA_STARTSTATION", mGetRouteDetailResult
											.getRouteInfo().getStart());
									intent.putExtra("INTENT_EXTRA_ENDSTATION", mGetRouteDetailResult
											.getRouteInfo().getEnd());
									intent.putExtra("INTENT_EXTRA_PRICE", mGetRouteDetailResult
											.getRouteInfo().getPrice());
									intent.putExtra("INTENT_EXTRA_SEATS", mGetRouteDetailResult
											.getRouteInfo().getSeats());
									intent.putExtra("station_list", mGetRouteDetailResult
											.getRouteInfo().getStationList());
									intent.putExtra("INTENT_EXTRA_ORDER_TYPE", mGetRouteDetailResult
											.getRouteInfo().getType());

									startActivity(intent);
								}

							}

						}
					});

		}

		/**
		 * Same steps as the list task: the accessor's request is aborted, then the task held in
		 * mOrderRoadTask is cancelled.
		 */
		private void stop() {
			accessor.stop();
			if (mOrderRoadTask != null) {
				mOrderRoadTask.cancel(true);
			}
		}
	}

}
