/*
 * Shows service offices for booking on a map and in a list the user can toggle, loading them from
 * a remote endpoint with one of two background tasks. onResume picks the task: with no affair id
 * it asks for nearby offices, otherwise for offices that handle the chosen affair name, and both
 * send the coordinates copied into locations by initViews. Each task's onPostExecute replaces
 * officeDatas, refreshes the adapter and adds one marker per office, storing the office in the
 * marker's Bundle so the marker listener can read it back. Tapping a marker or a list row opens
 * OrderServicesSecondActivity with the same extras, while adding or removing an affair updates
 * affairsId, affairName and the "my booking" strip.
 */
package com.zenbefen.android.hz24.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.civiccenter.OrderServicesSecondActivity;
import com.zenbefen.android.hz24.activity.civiccenter.ServiceDisActivity;
import com.zenbefen.android.hz24.baidumap.LocationService;
import com.zenbefen.android.hz24.common.Constants;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.OfficeListResult;
import com.zenbefen.android.hz24.net.data.OfficeListResult.OfficeListVo;
import com.zenbefen.android.hz24.net.data.OfficesRequestParam;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderServiceActivity extends BaseActivity{
	//预约页面
	private LinearLayout hasChosenLayout,chosenLineLayout;
	private TextView addServiceTv,serviceNameTv;
	private ImageView delServiceImg,titleBack,changeListIv,changeMapIv;
	
	private ListView placesList;
	private OfficesListAdapter adapter;
	/**
	 * Shared by the adapter and both tasks; the tasks refill it in place with clear and addAll, so
	 * the adapter keeps reading the same list object.
	 */
	private List<OfficeListVo>  officeDatas;
	private LocationService locationService;
	
	//事项id
	private long affairsId;
	private boolean isGetLoc;
	
	//当前定位x,y
	private double[] locations=new double[2];
	
	//页面销毁时需要取消的请求及其加载框
	private List<AsyncTask<?, ?, ?>> runningTasks=new ArrayList<AsyncTask<?, ?, ?>>();
	/**
	 * Each task adds itself and its dialog to these lists in onPreExecute and nothing removes
	 * them, so onDestroy cancels or dismisses every task and dialog started while the activity
	 * lived.
	 */
	private List<MyLoadingDialog> loadingDialogs=new ArrayList<MyLoadingDialog>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_service);
		
		// Intent data is read first because initViews shows affairName and affairsId, and
		// findViews must run before addListners because the listeners are attached to the views
		// and to mBaiduMap that findViews sets.
		getIntentDatas();
		findViews();
		addListners();
		initViews();
	}
	private void getIntentDatas() {
		// An id of 0 means no affair is chosen; showMyServiceLayout and onResume both branch on
		// it.
		affairsId=getIntent().getLongExtra("affairsId", 0);
		// getStringExtra can return null when the extra is absent, replacing the "" default, which
		// is why later code checks affairName for null.
		affairName=getIntent().getStringExtra("affairName");
	}
	@Override
	protected void setBaiduTitle() {
		baiduTitle="预约页面 第一步（地图）";
	}
	private void findViews() {
		//我的预约
		chosenLineLayout=(LinearLayout) findViewById(R.id.service_layout);
		addServiceTv=(TextView) findViewById(R.id.add_service_tv);
		hasChosenLayout=(LinearLayout) findViewById(R.id.chosen_service_ll);
		serviceNameTv=(TextView) findViewById(R.id.chosen_service_name_tv);
		delServiceImg=(ImageView) findViewById(R.id.del_service_iv);
		//顶部
		titleBack=(ImageView) findViewById(R.id.iv_back);
		changeListIv=(ImageView) findViewById(R.id.list_change_img);
		changeMapIv=(ImageView) findViewById(R.id.map_change_img);
		placesList=(ListView) findViewById(R.id.services_place_list);
		
		//地图
		mMapView=(MapView) findViewById(R.id.bmapsview);
		mMapView.showZoomControls(false);//隐藏zoom按钮
		mBaiduMap=mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		
		// Only the zoom level is set here; the centre is set in each task's onPostExecute.
		MapStatusUpdate msu=MapStatusUpdateFactory.zoomTo(14);
		mBaiduMap.setMapStatus(msu);
	}
	
	private void addListners() {
		titleBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//列表 切换
		changeListIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is laid over the map, so switching views only changes the list's
				// visibility and swaps the two tab icons; the map keeps its markers underneath.
				placesList.setVisibility(View.VISIBLE);
				changeListIv.setImageDrawable(getResources().getDrawable(R.drawable.service_lst_organ));
				changeMapIv.setImageDrawable(getResources().getDrawable(R.drawable.service_map_grey));
			}
		});
		//地图切换
		changeMapIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				placesList.setVisibility(View.GONE);
				changeListIv.setImageDrawable(getResources().getDrawable(R.drawable.list_grey_service));
				changeMapIv.setImageDrawable(getResources().getDrawable(R.drawable.servicem_ap_organ));
			}
		});
		//点击标注
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// The office was put under "info" when its marker was created in a task's
				// onPostExecute.
				OfficeListVo info=(OfficeListVo) marker.getExtraInfo().get("info");
				// An office with id 0 opens nothing, but the method still returns true, so the
				// click is treated as handled either way.
				if(info.getId()!=0){
					Intent intent=new Intent(OrderServiceActivity.this,OrderServicesSecondActivity.class);
					intent.putExtra("place_address",info.getAddress());
					intent.putExtra("place_phone", info.getPhone());
					intent.putExtra("officeId", info.getId());
					intent.putExtra("affairsName",affairName);
					intent.putExtra("affairsId", affairsId);
					intent.putExtra("transport_ways", info.getIntro());
					startActivity(intent);
				}
				return true;
			}
		});
		//添加预约
		addServiceTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(OrderServiceActivity.this,ServiceDisActivity.class);
				// onActivityResult checks only the result code, so request code 1 is not compared
				// there.
				startActivityForResult(intent, 1);
			}
		});
		//删除预约
		delServiceImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//初始化我的预约
				affairsId=0;
				// After clearing the choice the full nearby list is requested straight away,
				// because onResume, which normally starts the request, does not run here.
				affairName="";
				showMyServiceLayout(affairsId);
				//执行查询位置网络请求
				new OfficesListTask().execute(new OfficesRequestParam[0]);
			}
		});
		
	}
	
	/*接收新增加的服务事项，跟新本页面内容*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1010 updates the selection; any other result leaves affairsId and
		// affairName unchanged.
		if(resultCode==1010){
			affairsId=data.getLongExtra("affairsId", 0);
			affairName=data.getStringExtra("affairName");
			if(affairName!=null){
				serviceNameTv.setText(affairName);
			}
			showMyServiceLayout(affairsId);
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// onResume runs after onNewIntent, so the new affairsId and affairName decide which task
		// it starts.
		affairsId=intent.getLongExtra("affairsId", 0);
		affairName=intent.getStringExtra("affairName");
		if(affairName!=null){
			serviceNameTv.setText(affairName);
		}
		//更新我的预约
		showMyServiceLayout(affairsId);
	}
	//初始化页面布局
	private void initViews() {
		//初始化数据
		officeDatas=new ArrayList<OfficeListVo>();
		//设置为普通地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		//清除覆盖物
		mBaiduMap.clear();
		adapter=new OfficesListAdapter();
		placesList.setAdapter(adapter);
		
		// Coordinates are copied once from the menu activity; index 0 is later sent as latitude
		// and index 1 as longitude.
		locations[0]=MenuActivityNew.mMenuActivity.getLocations()[0];
		locations[1]=MenuActivityNew.mMenuActivity.getLocations()[1];
		if(affairName!=null){
			serviceNameTv.setText(affairName);
		}
		//更新我的预约
		showMyServiceLayout(affairsId);
	}
	//根据affairId是否为0 重置控制选择关联预约事项的位置布局
	private void showMyServiceLayout(long affairId){
		// With id 0 the strip shows the add button; any other id shows the chosen-affair row with
		// its delete icon.
		if(affairId==0){
			chosenLineLayout.setSelected(false);
			addServiceTv.setVisibility(View.VISIBLE);
			hasChosenLayout.setVisibility(View.GONE);
		}else{
			chosenLineLayout.setSelected(true);
			addServiceTv.setVisibility(View.GONE);
			hasChosenLayout.setVisibility(View.VISIBLE);
		}
	}
	
	
	class OfficesListAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return officeDatas!=null?officeDatas.size():0;
		}

		@Override
		public OfficeListVo getItem(int position) {
			return officeDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row and binds a click listener that reads officeDatas at
			// the captured position when tapped.
			View itemView=LayoutInflater.from(OrderServiceActivity.this).inflate(R.layout.offices_list_item, null);
			LinearLayout clickLayout=(LinearLayout) itemView.findViewById(R.id.click_layout);
			TextView nameTv=(TextView) itemView.findViewById(R.id.office_name_tv);
			TextView distanceTv=(TextView) itemView.findViewById(R.id.offices_distance_tv);
			if(officeDatas!=null){
				if(officeDatas.get(position).getName()!=null){
					nameTv.setText(officeDatas.get(position).getName());
				}
				//距离显示
				if(position==0){
					distanceTv.setText("推荐");
					distanceTv.setTextColor(Color.parseColor("#ff4f1e"));
				}else{
					// The raw distance is divided by 1000 in getDistance and shown with a km
					// suffix.
					distanceTv.setText(getDistance(officeDatas.get(position).getDistance()+"")+"km");
					distanceTv.setTextColor(Color.parseColor("#7f7f7f"));
				}
			}
			clickLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(OrderServiceActivity.this,OrderServicesSecondActivity.class);
					intent.putExtra("place_address",officeDatas.get(position).getAddress());
					intent.putExtra("place_phone", officeDatas.get(position).getPhone());
					intent.putExtra("officeId", officeDatas.get(position).getId());
					intent.putExtra("affairsName",affairName);
					intent.putExtra("transport_ways",officeDatas.get(position).getIntro());
					intent.putExtra("affairsId", affairsId);
					startActivity(intent);
				}
			});
			return itemView;
		}
	}
	
	//获取最近的办理点向服务器拉取数据
	private class OfficesListTask extends AsyncTask<OfficesRequestParam, Void, OfficeListResult>{
		MyLoadingDialog progressDialog;
		/**
		 * Each task has its own accessor; stop is called when the dialog is cancelled and again
		 * once the result arrives.
		 */
		JSONAccessor accessor=new JSONAccessor(OrderServiceActivity.this, 1);
		@Override
		protected OfficeListResult doInBackground(OfficesRequestParam... params) {
			// The params argument is ignored; the request is built from the action name and the
			// activity's current locations.
			OfficesRequestParam requestParam=new OfficesRequestParam();
			requestParam.setAction("officeList");
			requestParam.setLatitude(locations[0]);
			requestParam.setLongitude(locations[1]);
			requestParam.setRangel(0);
			return accessor.execute("https://api.citysvc.example/ihangzhou/affairs", requestParam,OfficeListResult.class);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new MyLoadingDialog(OrderServiceActivity.this);
			// Registering here, on the main thread, lets onDestroy cancel this task and dismiss
			// its dialog.
			runningTasks.add(this);
			loadingDialogs.add(progressDialog);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("正在为您查找附近的办理点...");
			// Cancelling the dialog, e.g. with Back, both stops the request and closes the
			// activity.
			progressDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					accessor.stop();
					finish();
				}
			});
			progressDialog.show();
		}
		@Override
		protected void onPostExecute(OfficeListResult result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			accessor.stop();
			// Clearing removes the markers of any earlier load, and the map is then centred on the
			// fixed default location, not on the user's coordinates.
			mBaiduMap.clear();
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(Constants.DEFALTLOCATION[0], Constants.DEFALTLOCATION[1]));
			mBaiduMap.setMapStatus(msu);
			if(result!=null){
				if(result.getCode()==1){
					if(result.getOfficeList()!=null){
						// The list and markers change only on code 1 with a non-null office list;
						// a non-null result with another code shows the server message, and a null
						// result shows a generic network error.
						officeDatas.clear();
						officeDatas.addAll(result.getOfficeList());
						adapter.notifyDataSetChanged();
						//list列表更新数据，同时地图上添加marker
						for(OfficeListVo vo:officeDatas){
							LatLng point=new LatLng(vo.getLatitude(), vo.getLongitude());
							MarkerOptions options=new MarkerOptions().position(point)
									.title(vo.getName()).icon(bitmap).zIndex(5);
							// The marker gets the same red pin for every office; the Bundle
							// attached below is what the marker listener reads.
							Marker marker=(Marker) mBaiduMap.addOverlay(options);
							//将当前办理点的信息加入到Bundle
							Bundle info=new Bundle();
							info.putSerializable("info", vo);
							marker.setExtraInfo(info);
						}
					}
				}else{
					Toast.makeText(OrderServiceActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(OrderServiceActivity.this, "网络请求数据异常", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	//地图相关
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	
	BitmapDescriptor centerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_center_point);
	BitmapDescriptor bitmap=BitmapDescriptorFactory.fromResource(R.drawable.pin_red);
	Marker marker=null;
	@Override
	protected void onPause() {
		super.onPause();
		// The map view has to be told about each activity lifecycle change, so onPause, onResume
		// and onDestroy are all forwarded.
		mMapView.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		//呼叫网络请求
		if(affairsId==0){
			//执行查询位置网络请求
			new OfficesListTask().execute(new OfficesRequestParam[0]);
		}else{
			// With a non-zero id but a null or empty name, no request is sent and the earlier list
			// and markers stay on screen.
			if(affairName!=null&&!affairName.equals("")){
				new GetPlacesByServiceTask() .execute(new GetPlacesByServiceParam[0]);
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tasks that have already finished are also cancelled; calling cancel on them has no
		// effect.
		for(AsyncTask<?, ?, ?> task:runningTasks){
			task.cancel(true);
		}
		for(MyLoadingDialog dialog:loadingDialogs){
			dialog.dismiss();
		}
		mMapView.onDestroy();
		bitmap.recycle();
	}
	private String getDistance(String distance){
		//获取距离
		double toltal=Double.parseDouble(distance);
		toltal=toltal/1000;
		distance=toltal+"";
		distance=distance.substring(distance.indexOf("."), distance.length());
		if(distance.length()>2){
			distance=(toltal+"").substring(0, (toltal+"").indexOf(".")+3);
		}else{
			distance=toltal+"";
		}
		return distance;
	}

	/**
	 * Starts as "" and is overwritten by the launching intent, onNewIntent or onActivityResult,
	 * and reset to "" by the delete button.
	 */
	private String affairName="";
	
	//根据事项查询附近办理点
	private class GetPlacesByServiceTask extends AsyncTask<GetPlacesByServiceParam, Void, OfficeListResult>{
		MyLoadingDialog progressDialog;
		JSONAccessor accessor=new JSONAccessor(OrderServiceActivity.this, 1);
		@Override
		protected OfficeListResult doInBackground(GetPlacesByServiceParam... params) {
			// Same flow as OfficesListTask, but the request carries the chosen affair name and its
			// own action instead of the range value.
			GetPlacesByServiceParam requestParam=new GetPlacesByServiceParam();
			requestParam.setAction("AffairOfficeList");
			requestParam.setAffair_name(affairName);
			requestParam.setLatitude(locations[0]);
			requestParam.setLongitude(locations[1]);
			return accessor.execute("https://api.citysvc.example/ihangzhou/affairs", requestParam,OfficeListResult.class);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new MyLoadingDialog(OrderServiceActivity.this);
			runningTasks.add(this);
			loadingDialogs.add(progressDialog);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("正在为您查找附近的办理点...");
			progressDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					accessor.stop();
					finish();
				}
			});
			progressDialog.show();
		}
		@Override
		protected void onPostExecute(OfficeListResult result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			accessor.stop();
			// From here on the result handling matches OfficesListTask, so a change to one usually
			// needs the same change in the other.
			mBaiduMap.clear();
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(Constants.DEFALTLOCATION[0], Constants.DEFALTLOCATION[1]));
			mBaiduMap.setMapStatus(msu);
			if(result!=null){
				if(result.getCode()==1){
					if(result.getOfficeList()!=null){
						officeDatas.clear();
						officeDatas.addAll(result.getOfficeList());
						adapter.notifyDataSetChanged();
						//list列表更新数据，同时地图上添加marker
						for(OfficeListVo vo:officeDatas){
							LatLng point=new LatLng(vo.getLatitude(), vo.getLongitude());
							MarkerOptions options=new MarkerOptions().position(point)
									.title(vo.getName()).icon(bitmap).zIndex(5);
							Marker marker=(Marker) mBaiduMap.addOverlay(options);
							//将当前办理点的信息加入到Bundle
							Bundle info=new Bundle();
							info.putSerializable("info", vo);
							marker.setExtraInfo(info);
						}
					}
				}else{
					Toast.makeText(OrderServiceActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(OrderServiceActivity.this, "网络请求数据异常", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Request body for GetPlacesByServiceTask, holding the affair name and the two coordinates
	 * next to whatever BaseParam carries, such as the action.
	 */
	class GetPlacesByServiceParam extends BaseParam{
		double latitude;
		double longitude;
		
		String affair_name;
		public double getLatitude() {
			return latitude;
		}
		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}
		public double getLongitude() {
			return longitude;
		}
		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}
		public String getAffair_name() {
			return affair_name;
		}
		public void setAffair_name(String affair_name) {
			this.affair_name = affair_name;
		}
	}
}
