/*
 * Shows a pull-to-refresh list of routes fetched from a server. findViews attaches the adapter and
 * the refresh listener, then puts the list into its refreshing state. A pull-down stops any
 * running GetRouteListTask and starts a new one. The task builds its request from mType and the
 * optional coordinates. Its callback stores the returned list in mRoutesLists, which
 * RouteListAdapter reads for every row. The shared fields are written by the callback and read by
 * the adapter, both on the main thread, and are read from the background thread only when the
 * request is built.
 */
package com.zenbefen.android.hz24.bus.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.bus.data.RoutesList;
import com.zenbefen.android.hz24.bus.net.data.GetRouteListParam;
import com.zenbefen.android.hz24.bus.net.data.GetRouteListResult;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.util.ResultCodeHandle;

import java.util.List;

public class ViewPagerFragment3 extends BaseFragment {
	/**
	 * Set by the cast in onAttach. It is the Context for the JSON accessor, for row inflation and
	 * for ResultCodeHandle.
	 */
	private RouteCollectionActivity mMainActivity;
	/**
	 * Sent as the type field of every request, whichever action is chosen.
	 */
	private int mType;
	/**
	 * Null until the first successful response. getCount treats null as zero rows.
	 */
	private List<RoutesList> mRoutesLists;
	private RouteListAdapter mRouteListAdapter;
	private PullToRefreshListView mListView;
	/**
	 * The most recently started task, kept so a new pull-down can stop it first.
	 */
	private GetRouteListTask mGetRouteListTask;
	/**
	 * A nearby-route request is made only when both mLatitude and mLongitude are non-null.
	 */
	private String mLatitude;
	private String mLongitude;
	
	@Override
	public void onAttach(Activity activity) {
		// Throws ClassCastException if the host is any other activity type.
		this.mMainActivity = (RouteCollectionActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.viewpager_listview, null);
		Log.i("lljViewPagerFragment3", "" + mType);
		// Uses the same both-non-null test as the request, so coordinates are logged only when
		// they will be sent.
		if(mLatitude != null && mLongitude != null){
			Log.i("lljViewPagerFragment3", mLatitude);
			Log.i("lljViewPagerFragment3", mLongitude);
		}
		findViews(view);
		return view;
	}

	private void findViews(View view) {
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_vp_content);
		mRouteListAdapter = new RouteListAdapter();
		// The adapter goes on the inner ListView returned by getRefreshableView, not on the
		// pull-to-refresh wrapper.
		mListView.getRefreshableView().setAdapter(mRouteListAdapter);
		// Only pull-down does any work. Pull-up is left empty, and the mode set below allows
		// pulling from the start only.
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						
						// 停止之前的请求
						if (mGetRouteListTask != null) {
							// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so
							// a stale response cannot overwrite the newer one.
							mGetRouteListTask.stop();
						}
						// 开启新的网络请求
						doRequest();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}

				});
		// Row clicks are accepted but do nothing.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Shows the refreshing state as soon as the list is built.
		mListView.setRefreshing();
	}

	/**
	 * 获取列表网络数据
	 */
	private void doRequest() {
		// A new task is needed each time because an AsyncTask can be executed only once.
		mGetRouteListTask = new GetRouteListTask();
		mGetRouteListTask.execute();
	}
	
	/**
	 * 刷新列表
	 */
	private void initViews() {
		// Makes the ListView query getCount and getView again against the new mRoutesLists.
		mRouteListAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取列表网络数据结果
	 * 
	 */
	private class GetRouteListTask extends
			AsyncTask<GetRouteListParam, Void, GetRouteListResult> {

		/**
		 * Each task has its own accessor, so stop() ends only this task's request.
		 */
		JSONAccessor accessor = new JSONAccessor(mMainActivity, 1);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected GetRouteListResult doInBackground(
				GetRouteListParam... params) {
			// The varargs params are ignored, and the request is built from the fragment's fields.
			accessor.enableJsonLog(true);

			GetRouteListParam param = new GetRouteListParam();
			// With both coordinates set, the action is getAroundRouteList and the coordinates are
			// sent. If either is null, the action is getRouteList and no coordinates are sent.
			if (mLatitude != null && mLongitude != null) {
				param.setLatitude(mLatitude);
				param.setLongitude(mLongitude);
				param.setAction("getAroundRouteList");
			} else {
				param.setAction("getRouteList");
			}
			param.setType(mType);
			
			return accessor.execute("http://bus.example/smartPublicTransportation/Route",
					param, GetRouteListResult.class);
		}

		@Override
		protected void onPostExecute(GetRouteListResult result) {
			super.onPostExecute(result);
			// Runs before the result code is checked, so the refresh indicator stops on failure as
			// well as on success.
			mListView.onRefreshComplete();
			// Only the ok callback changes the list. Any other outcome leaves the previous rows
			// shown.
			new ResultCodeHandle(mMainActivity, result,
					new ResultCodeHandle.ResultCodeListener() {

						@Override
						public void resultCodeOk(BaseResult result) {
							// Replaces the list reference wholesale. A null routesList in the
							// response shows an empty list.
							mRoutesLists = ((GetRouteListResult) result).getRoutesList();
							initViews();
						}
					});
		}

		/**
		 * 停止请求
		 */
		private void stop() {
			// Stops the accessor's request and then cancels the task with interruption.
			accessor.stop();
			if (mGetRouteListTask != null) {
				mGetRouteListTask.cancel(true);
			}
		}
	}

	
	/**
	 * 适配器
	 */
	class RouteListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Zero rows while no response has arrived.
			return mRoutesLists == null ? 0 : mRoutesLists.size();
		}

		@Override
		public Object getItem(int position) {
			// Valid only for positions below getCount, when the list is non-null.
			return mRoutesLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold hold = null;
			// Inflates a row and looks up its views once. Recycled rows get their holder back from
			// the tag.
			if (convertView == null) {
				convertView = View.inflate(mMainActivity,R.layout.road_listview_item, null);
				hold = new ViewHold();
				hold.startTimeTv = (TextView) convertView
						.findViewById(R.id.tv_start_time3);
				hold.startStationTv = (TextView) convertView
						.findViewById(R.id.tv_station_start3);
				hold.endStationTv = (TextView) convertView
						.findViewById(R.id.tv_station_end3);
				hold.collectTv = (TextView) convertView
						.findViewById(R.id.tv_collect);
				hold.remainSeatTv = (TextView) convertView
						.findViewById(R.id.tv_remain_seat3);
				hold.stopNumTv = (TextView) convertView
						.findViewById(R.id.tv_stop_station_num3);
				hold.orderTv = (TextView) convertView
						.findViewById(R.id.tv_order3);
				hold.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(hold);
			} else {
				hold = (ViewHold) convertView.getTag();
			}

			// A null entry leaves a recycled row showing its previous contents.
			RoutesList routesVo = mRoutesLists.get(position);
			if (routesVo != null) {
				hold.startTimeTv.setText(routesVo.getTime());
				hold.startStationTv.setText(routesVo.getStart());
				hold.endStationTv.setText(routesVo.getEnd());
				// Type "0" shows the seat count and sets the seat view visible again, because a
				// recycled type "1" row may have hidden it. Type "1" hides it. Any other value or
				// null leaves these views as they were.
				if(routesVo.getType()!=null&&routesVo.getType().equals("0")){
					hold.collectTv.setText("空位：");
					hold.remainSeatTv.setVisibility(View.VISIBLE);
					hold.remainSeatTv.setText(routesVo.getSeats());
					hold.orderTv.setBackgroundResource(R.drawable.route_reserve);
				}else if(routesVo.getType()!=null&&routesVo.getType().equals("1")){
					hold.collectTv.setText("征集中...");
					hold.remainSeatTv.setVisibility(View.GONE);
					hold.tv.setVisibility(View.GONE);
					hold.orderTv.setBackgroundResource(R.drawable.route_collect_icon);
				}
				// Every row gets the same fixed label.
				hold.stopNumTv.setText("经停站");
			}
			return convertView;
		}

		/**
		 * Caches a row's views so getView avoids repeated findViewById calls.
		 */
		class ViewHold {
			private TextView startTimeTv, startStationTv, endStationTv,
					remainSeatTv, stopNumTv,collectTv,tv;
			private TextView orderTv;
		}

	}

}
