/*
 * Shows the stops of a collected route as a list, using route data passed in through the Intent,
 * with pull-to-refresh disabled. The map bar forwards the same route extras to
 * CollectRoadMapActivity. Every row except the last, or the only row when there is just one, gets
 * a join button. The button first passes checkLogin, then opens RoadJoinActivity with the route
 * extras, the end station and the tapped stop's name. initViews changes the list only when
 * mGetRouteDetailResult holds route info.
 */
package com.zenbefen.android.hz24.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.bus.data.RouteInfoVo;
import com.zenbefen.android.hz24.bus.data.StationVo;
import com.zenbefen.android.hz24.bus.net.data.GetRouteDetailResult;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.util.ArrayList;

/**
 * 
 * 类描述： 征集路线详情界面
 * 
 */
public class CollectRoadDetailActivity extends BaseActivity {
	private LinearLayout mBackLi;
	private LinearLayout mMapLi;
	private PullToRefreshListView mCollectRoadPullLv;
	private CollectRoadAdapter mCollectRoadAdapter;

	// 系统时间日期
	private String mSysTimeStr;
	/**
	 * Despite its name this is a single String, forwarded unchanged to the next screens.
	 */
	private String mInvalidDateStrList;
	/**
	 * The order flag and the route id are -1 when their Intent extras are missing.
	 */
	private int mCanOrder;
	private int mRoadIdInt;
	private String mRoadNameStr;
	private String mStartTimeStr;
	private String mAllTimeStr;
	private String mPickStationStr;
	private GetRouteDetailResult mGetRouteDetailResult;

	/**
	 * Backs the adapter. It is null when the "station_list" extra is absent, and getCount then
	 * reports zero rows.
	 */
	private ArrayList<StationVo> mStationVos;

	private String mEndStationStr;

	private MyLoadingDialog mProgressDialog;

	@Override
	protected void setBaiduTitle() {
		baiduTitle = "征集路线详情界面";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_road_detail_layout);
		initDialog();
		getIntentData();
		findViews();
		addListeners();
		// Must run after findViews, because it calls notifyDataSetChanged on the adapter created
		// there.
		initViews();
	}

	/**
	 * 初始化加载对话框
	 */
	private void initDialog() {
		mProgressDialog = new MyLoadingDialog(this);
		mProgressDialog.setMessage("请稍候...");
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setCancelable(true);
	}

	@SuppressWarnings("unchecked")
	private void getIntentData() {
		Intent intent = getIntent();
		// mSysTimeStr comes from the "INTENT_EXTRA_SYSTEMDATE" extra, and mStartTimeStr from
		// "INTENT_EXTRA_STARTTIME".
		mSysTimeStr = intent.getStringExtra("INTENT_EXTRA_SYSTEMDATE");
		mInvalidDateStrList = intent
				.getStringExtra("INTENT_EXTRA_CANNOTSELECTEDDATE");
		mCanOrder = intent.getIntExtra("INTENT_EXTRA_CAN_ORDER", -1);
		mRoadIdInt = intent.getIntExtra("INTENT_EXTRA_ROUTID", -1);
		mRoadNameStr = intent.getStringExtra("INTENT_EXTRA_ROADNAME");
		mStartTimeStr = intent.getStringExtra("INTENT_EXTRA_STARTTIME");
		mAllTimeStr = intent.getStringExtra("INTENT_EXTRA_ALLTIME");
		mPickStationStr = intent.getStringExtra("INTENT_EXTRA_STARTSTATION");
		// Reads the extra as a list of Parcelable StationVo objects; it returns null if the key is
		// missing.
		mStationVos = intent.getParcelableArrayListExtra("station_list");
		mEndStationStr = intent.getStringExtra("INTENT_EXTRA_ENDSTATION");
	}

	private void findViews() {
		mBackLi = (LinearLayout) findViewById(R.id.li_back);
		mMapLi = (LinearLayout) findViewById(R.id.li_map);
		mCollectRoadPullLv = (PullToRefreshListView) findViewById(R.id.lv_collect_road);
		// 成员listView对应的Adapter
		mCollectRoadAdapter = new CollectRoadAdapter();
		// The adapter goes on the inner ListView returned by getRefreshableView, not on the
		// pull-to-refresh wrapper.
		mCollectRoadPullLv.getRefreshableView().setAdapter(mCollectRoadAdapter);
		// 设置“列表项目”刷新模式
		mCollectRoadPullLv.setMode(PullToRefreshBase.Mode.DISABLED);

	}

	private void addListeners() {
		// 返回
		mBackLi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// MAP
		mMapLi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CollectRoadDetailActivity.this,
						CollectRoadMapActivity.class);
				// This screen forwards the system date under the "SYSTEMDATE" key, and it
				// leaves out the end station, unlike the join screen.
				intent.putExtra("INTENT_EXTRA_SYSTEMDATE", mSysTimeStr);
				intent.putExtra("INTENT_EXTRA_CANNOTSELECTEDDATE",
						mInvalidDateStrList);
				intent.putExtra("INTENT_EXTRA_CAN_ORDER", mCanOrder);
				intent.putExtra("INTENT_EXTRA_ROUTID", mRoadIdInt);
				intent.putExtra("INTENT_EXTRA_ROADNAME", mRoadNameStr);
				intent.putExtra("INTENT_EXTRA_STARTTIME", mStartTimeStr);
				intent.putExtra("INTENT_EXTRA_ALLTIME", mAllTimeStr);
				intent.putExtra("INTENT_EXTRA_STARTSTATION", mPickStationStr);
				intent.putExtra("station_list", mStationVos);
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化界面控件及数据
	 */
	private void initViews() {

		// Without a result or its route info, the method returns and leaves the list built from
		// the Intent extras.
		if (mGetRouteDetailResult == null
				|| mGetRouteDetailResult.getRouteInfo() == null) {
			return;
		}
		RouteInfoVo routeInfo = mGetRouteDetailResult.getRouteInfo();
		// Publishes the result in a static field of AppApplication, where it is visible across
		// activities.
		AppApplication.mGetRouteDetailResult = mGetRouteDetailResult;
		if (routeInfo.getStationList() != null) {
			// The station list from the Intent is replaced only when the route has a non-null
			// list, and the list view is told to redraw.
			mStationVos = routeInfo.getStationList();
			mCollectRoadAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 征集路线列表适配器
	 */
	class CollectRoadAdapter extends BaseAdapter {
		@Override
		public int getCount() {

			return mStationVos == null ? 0 : mStationVos.size();
		}

		@Override
		public Object getItem(int position) {
			// The position must lie in the range 0 to getCount() - 1; otherwise get throws
			// IndexOutOfBoundsException.
			return mStationVos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHold viewHold;
			View view = null;
			// A row layout is inflated only when there is no recycled view; its holder is stored
			// as a tag so recycled rows skip findViewById.
			if (convertView == null) {
				viewHold = new ViewHold();
				convertView = View.inflate(CollectRoadDetailActivity.this,
						R.layout.collect_road_detail_item, null);
				viewHold.roadTv = (TextView) convertView
						.findViewById(R.id.tv_road);
				viewHold.busImageIv = (ImageView) convertView
						.findViewById(R.id.iv_bus_image);
				viewHold.stationTv = (TextView) convertView
						.findViewById(R.id.tv_station);
				viewHold.hasjoinTv = (TextView) convertView
						.findViewById(R.id.tv_have_join);
				viewHold.wantJoinIv = (ImageView) convertView
						.findViewById(R.id.iv_want_join);
				viewHold.mVeLineIv = (ImageView) convertView
						.findViewById(R.id.iv_ve_line);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			view = convertView;
			// A null entry skips all binding, so the row keeps whatever a recycled view last
			// showed.
			if (mStationVos.get(position) != null) {

				viewHold.roadTv.setText(mStationVos.get(position)
						.getStation_name());
				
				// With 4 stops, row 0 is the start, row 3 is the end and rows 1 and 2 are stops.
				// With 1 stop, the position != 0 test keeps row 0 as the start.
				if (position == 0) {
					viewHold.busImageIv
							.setImageResource(R.drawable.order_detail_bus_start);
					viewHold.stationTv.setText("起点站");
				} else if (position != 0
						&& position == mStationVos.size() - 1) {
					viewHold.busImageIv
							.setImageResource(R.drawable.order_detail_bus_end);
					viewHold.stationTv.setText("终点站");
				} else {
					viewHold.busImageIv
							.setImageResource(R.drawable.bus_bus_icon);
					viewHold.stationTv.setText("停靠站");
				}
				// True for every row except the last, unless that row is also the first. With 4
				// stops, rows 0 to 2 show the joined count and the line, and row 3 hides them with
				// INVISIBLE, which keeps their space.
				if (position == 0
						|| position != mStationVos.size() - 1) {
					viewHold.hasjoinTv.setVisibility(View.VISIBLE);
					viewHold.hasjoinTv.setText(mStationVos.get(position)
							.getOrdered_num() + "人已加入");
					viewHold.mVeLineIv.setVisibility(View.VISIBLE);
				} else {
					viewHold.hasjoinTv.setVisibility(View.INVISIBLE);
					viewHold.mVeLineIv.setVisibility(View.INVISIBLE);
				}
				if (position == 0
						|| position != mStationVos.size() - 1) {
					// The last row's button image is set to a transparent color, but the click
					// listener below is still attached to it.
					viewHold.wantJoinIv
							.setImageResource(R.drawable.collect_road_want_join);
				} else {
					viewHold.wantJoinIv.setImageResource(R.color.transparent);
				}
				// A new listener is set on every bind and captures the final position, so a
				// recycled view always acts on the row it currently shows.
				viewHold.wantJoinIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View scurce) {
						// The join screen opens only when checkLogin returns true for the list
						// view.
						if (checkLogin(mCollectRoadPullLv)) {
							Intent intentRoad = new Intent(
									CollectRoadDetailActivity.this,
									RoadJoinActivity.class);
							intentRoad.putExtra("INTENT_EXTRA_SYSTEMDATE",
									mSysTimeStr);
							intentRoad.putExtra(
									"INTENT_EXTRA_CANNOTSELECTEDDATE",
									mInvalidDateStrList);
							intentRoad.putExtra("INTENT_EXTRA_CAN_ORDER",
									mCanOrder);
							intentRoad.putExtra("INTENT_EXTRA_ROUTID",
									mRoadIdInt);
							intentRoad.putExtra("INTENT_EXTRA_ROADNAME",
									mRoadNameStr);
							intentRoad.putExtra("INTENT_EXTRA_STARTTIME",
									mStartTimeStr);
							intentRoad.putExtra("INTENT_EXTRA_ALLTIME",
									mAllTimeStr);
							intentRoad.putExtra("INTENT_EXTRA_STARTSTATION",
									mPickStationStr);
							intentRoad.putExtra("INTENT_EXTRA_ENDSTATION",
									mEndStationStr);
							// Passes the tapped stop's name as "my_start" for the join screen.
							intentRoad.putExtra("my_start", mStationVos
									.get(position).getStation_name());
							startActivity(intentRoad);
						}
					}
				});

			}

			// Returns the recycled or newly inflated view after binding.
			return view;
		}

		/**
		 * 定义一个 ViewHold 来管理控件
		 */
		class ViewHold {
			/**
			 * 路线站点详细名称
			 */
			private TextView roadTv;
			/**
			 * 公交图标
			 */
			private ImageView busImageIv;
			/**
			 * 公交站点：起点站，停靠站，终点站
			 */
			private TextView stationTv;
			/**
			 * 已加入人数
			 */
			private TextView hasjoinTv;
			/**
			 * 我要加入按钮
			 */
			private ImageView wantJoinIv;
			/**
			 * 竖线
			 */
			private ImageView mVeLineIv;
		}

	}
}
