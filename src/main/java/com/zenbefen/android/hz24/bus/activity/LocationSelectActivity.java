/*
 * Lets the user pick a point on a Baidu map and returns it to the caller. The screen starts at
 * latitude and longitude passed in as string extras and searches for the nearest bus stop within
 * 10000 m; the first hit re-centres the map and becomes the address. When the user finishes
 * dragging, the map centre becomes the coordinates and the nearby search runs again. The search
 * button geocodes typed text within Hangzhou. Every callback writes the same three fields,
 * mLatitude, mLongitude and mAddrStr, so the last callback wins. The confirm button returns those
 * fields under keys chosen by the caller's "flag" extra.
 */
package com.zenbefen.android.hz24.bus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;

import java.util.List;

/**
 * 地点选择地图 界面
 */
public class LocationSelectActivity extends BaseActivity {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;

	/** 返回按钮 **/
	private LinearLayout mBack;
	/** 搜索框 **/
	private EditText mSearchInput;
	/** 搜索按钮 **/
	private Button mSearchBtn;
	/** 确定按钮 **/
	private Button mConfirmBtn;
	/** 地址编码搜索 **/
	private GeoCoder mSearch;
	/** 附近公交车站搜索插件 **/
	private PoiSearch mPoiSearch;
	/**
	 * Default address; geocode failure resets to it, and confirm returns it if no search has
	 * replaced it.
	 */
	private String mAddrStr = "上城区环城东路1号";
	/** 当前选中位置的纬度和经度 **/
	private String mLatitude;
	/**
	 * The coordinates are stored as strings because they arrive and are returned as string extras;
	 * a double becomes a string by concatenation with "".
	 */
	private String mLongitude;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_select_layout);
		// Both extras must be present and numeric, because they are parsed with Double.parseDouble
		// further down in onCreate.
		mLatitude = getIntent().getStringExtra("mLatitude");
		mLongitude = getIntent().getStringExtra("mLongitude");
		mSearch = GeoCoder.newInstance();
		mPoiSearch = PoiSearch.newInstance();

		// The listener is registered before the first searchNearby call so that call's result is
		// delivered.
		mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

			@Override
			public void onGetPoiResult(PoiResult result) {
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					return;
				} else {
					// Only the first POI is used, and its location and name are checked separately
					// because either may be missing.
					List<PoiInfo> mResult = result.getAllPoi();
					if (mResult != null && mResult.size() != 0) {
						if(mResult.get(0).location!=null){
							mLatitude = mResult.get(0).location.latitude+"";
							mLongitude = mResult.get(0).location.longitude+"";
							MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
							.target(mResult.get(0).location).zoom(16).build());
							mBaiduMap.setMapStatus(msu);
						}
						if(mResult.get(0).name != null){
							mAddrStr = mResult.get(0).name;
							// The name is copied into the search box so the visible text matches
							// the address that confirm returns.
							mSearchInput.setText(mAddrStr);
						}

					}

				}

			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
			}

			@Override
			public void onGetPoiIndoorResult(PoiIndoorResult result) {
			}

		});
		findViews();
		// The map is only available after findViews has bound mMapView.
		mBaiduMap = mMapView.getMap();
		setonClickListener();
		//隐藏百度地图上自带的控件
		mMapView.removeViewAt(2);
		mMapView.removeViewAt(1);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		LatLng point = new LatLng(Double.parseDouble(mLatitude),Double.parseDouble(mLongitude));
		// The first search uses keyword "公交站" (bus stop), a 10000 m radius around the passed-in
		// point, and page 1.
		mPoiSearch.searchNearby(new PoiNearbySearchOption().location(point).pageNum(1).keyword("公交站").radius(10000)); 
	
	}

	/**
	 * 初始化控件
	 */ 
	private void findViews() {
		mBack = (LinearLayout) findViewById(R.id.li_back);
		mSearchInput = (EditText) findViewById(R.id.search_input);
		mSearchBtn = (Button) findViewById(R.id.search);
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mConfirmBtn =  (Button) findViewById(R.id.confirm);

	}

	/**
	 * 设置监听事件
	 */
	private void setonClickListener() {
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSearchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				//隐藏软键盘
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mSearchBtn.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// The lookup is limited to the city "杭州" and uses the trimmed text; its answer
				// arrives in onGetGeoCodeResult.
				mSearch.geocode(new GeoCodeOption().city("杭州").address(mSearchInput.getText().toString().trim()));
			}
		});
		
	mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The address is always returned; the coordinates are returned only when flag is 1
				// or 2.
				intent.putExtra("INTENT_EXTRA_SELECT_LOCTION", mAddrStr);
				// flag 1：起点，2：终点
				if(getIntent().getIntExtra("flag", -1)==1){
					intent.putExtra("INTENT_LATITUDE", mLatitude);
					intent.putExtra("INTENT_LONGITUDE", mLongitude);
					setResult(1, intent);
				}else if(getIntent().getIntExtra("flag", -1)==2){
					intent.putExtra("INTENT_E_LATITUDE", mLatitude);
					intent.putExtra("INTENT_E_LONGITUDE", mLongitude);
					setResult(2, intent);
				}
				finish();
				
				
			}
		});

		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				if (status != null) {
					// After a drag, the centre of the map becomes the selected point even before a
					// nearby stop is found.
					mLatitude = status.target.latitude + "";
					mLongitude = status.target.longitude + "";
					MyLocationData locData = new MyLocationData.Builder().direction(100).latitude(status.target.latitude)
							.longitude(status.target.longitude).build();
					// Moves the my-location marker to the new map centre.
					mBaiduMap.setMyLocationData(locData);
					LatLng point = new LatLng(status.target.latitude, status.target.longitude);
					// Looks up the nearest bus stop around the new centre; its result can
					// overwrite the coordinates and the address again.
					mPoiSearch.searchNearby(new PoiNearbySearchOption().location(point).pageNum(1).keyword("公交站").radius(10000));
				}

			}

			@Override
			public void onMapStatusChange(MapStatus status) {
			}

			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}

		});
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(LocationSelectActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
					mLatitude = "30.249861";
					mLongitude = "120.18848";
					mAddrStr = "上城区环城东路1号";
					// These are the same fixed fallback coordinates as the default fields, and the
					// map is re-centred on them at zoom 16.
					LatLng latlng = new LatLng(30.249861, 120.18848);
					MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
							.target(latlng).zoom(16.0F).build());
					mBaiduMap.setMapStatus(msu);

				} else {
					if (result.getPoiList() != null && result.getPoiList().size() > 0) {
						// The address of the first POI, not its name, becomes the selected
						// address.
						String stationName = result.getPoiList().get(0).address;
						mAddrStr = stationName;
						mSearchInput.setText(mAddrStr);

					}

				}
				
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
				if(geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR){
					Toast.makeText(LocationSelectActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
					// This branch resets the fields to the fixed defaults but does not move the
					// map.
					mLatitude = "30.249861";
					mLongitude = "120.18848";
					mAddrStr = "上城区环城东路1号";
					return;
				}
					mLatitude = geoCodeResult.getLocation().latitude + "";
					mLongitude = geoCodeResult.getLocation().longitude + "";
					// The stored address is the typed text, not a name taken from the geocode
					// result.
					mAddrStr = mSearchInput.getText().toString().trim();
					// No zoom is given here, so the map keeps its current zoom level.
					MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(geoCodeResult.getLocation()).build());
					mBaiduMap.setMapStatus(msu);
			}
		});
		}

	
	@Override  
	protected void onDestroy() {  
	    super.onDestroy(); 
	    // The Baidu MapView must be sent the activity's destroy, resume and pause events, which
	    // these overrides pass on.
	    mMapView.onDestroy();  
	}
	@Override
	protected void setBaiduTitle() {
		baiduTitle = "地点选择地图画面";

	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
}
