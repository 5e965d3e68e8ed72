/*
 * Shows bus route lists in four tabs, either as a plain list pager or as a map with a second pager
 * laid over it. The two ViewPagers are kept on the same tab: a page change in either one moves the
 * other and updates the bottom tab highlights. The map centre comes from a device location fix or
 * from the end of a map drag, and is kept as text in mLatitude and mLongitude. Each centre update
 * calls notifyDataSetChanged on both adapters, so their fragments are handed the new coordinates.
 * The map icon in the title bar switches between list and map mode, and starts or stops location
 * updates to match.
 */
package com.zenbefen.android.hz24.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.listener.OnMyPageChangeListener;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交列表界面
 **/

public class RouteCollectionActivity extends BaseActivity {

    private RelativeLayout mModuleAll, mModuleRe, mModuleColl, mModuleopen;
    private TextView mModuleAllNSelect, mModuleReNSelect, mModuleCollNSelect, mModuleOpenNSelect;
    private LinearLayout mBackLi, mInforLi;
    private ImageView mMapIv;
    private TextView mSearchTv;
    private RelativeLayout mRl;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private List<TextView> mTextViews;
    /**
     * Route category that picks the opening tab: -1 opens page 0, 1 opens page 1, 2 opens page 2
     * and 0 opens page 3. getIntentData overwrites the -1 default with 0 when the extra is
     * missing, so a bare intent opens page 3.
     */
    public int mType = -1;
    private FragmentManager mFragmentManager;
    private ViewPager mViewPager, mViewPagerMap;
    private RoadPageAdapter mRoadPageAdapter;
    private RoadPageMapAdapter mRoadPageMapAdapter;
    /**
     * Text form of the last known map centre. It stays null until the first location fix or the
     * first finished map drag, so pages built before then receive null coordinates.
     */
    private String mLatitude;
    private String mLongitude;
    //声明LocationClient类
    private LocationClient mLocClient;
    private MyLoadingDialog mProgressDialog;
    private int mStationlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_list_layout);
        // Order matters here. mTextViews must exist before findViews fills it. findViews creates
        // mBaiduMap and mLocClient, which addListener registers on. initViews runs last because it
        // reads mType and needs the pagers and listeners in place.
        mTextViews = new ArrayList<TextView>();
        initDialog();
        getIntentData();
        findViews();
        addListener();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the MapView, which the map SDK requires for the map
        // to resume and pause drawing.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Location updates are stopped only if they are running; list mode may already have
        // stopped them.
        if (mLocClient.isStarted())
            mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Clearing mMapView makes the location callback drop any fix that arrives after
        // destruction.
        mMapView = null;
        super.onDestroy();
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle="更多路线界面";
    }

    private void initDialog() {
        mProgressDialog = new MyLoadingDialog(this);
        mProgressDialog.setMessage(getString(R.string.wating));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(true);
    }

    private void getIntentData() {
        // A missing extra yields 0, which initViews maps to page 3, not to the "all" page.
        mType = getIntent().getIntExtra("key_road_type", 0);
        mStationlist = getIntent().getIntExtra("stationlist",0);
    }

    private void findViews() {
        mFragmentManager = getSupportFragmentManager();
        mRl = (RelativeLayout) findViewById(R.id.rl);
        //标题栏
        mBackLi = (LinearLayout) findViewById(R.id.li_back);
        mSearchTv = (TextView) findViewById(R.id.tv_search);
        mMapIv = (ImageView) findViewById(R.id.iv_map);
        mInforLi = (LinearLayout) findViewById(R.id.li_infor);

        //下方菜单栏
        mModuleAll = (RelativeLayout) findViewById(R.id.route_all);
        mModuleRe = (RelativeLayout) findViewById(R.id.route_reserve);
        mModuleColl = (RelativeLayout) findViewById(R.id.route_collection);
        mModuleopen = (RelativeLayout) findViewById(R.id.seem_open);


        mMapView = (MapView) findViewById(R.id.mv_route);

        mModuleAllNSelect = (TextView) findViewById(R.id.route_all_not_selected);
        mModuleReNSelect = (TextView) findViewById(R.id.route_reserve_not_selected);
        mModuleCollNSelect = (TextView) findViewById(R.id.route_collection_not_selected);
        mModuleOpenNSelect = (TextView) findViewById(R.id.seem_open_not_selected);

        mTextViews.add(mModuleAllNSelect);
        mTextViews.add(mModuleReNSelect);
        mTextViews.add(mModuleCollNSelect);
        mTextViews.add(mModuleOpenNSelect);
        //viewPager
        mViewPager = (ViewPager) findViewById(R.id.vp_road);
        mViewPagerMap = (ViewPager) findViewById(R.id.vp_road_map);

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // The higher index is removed first, so that index 1 still names the same child it did
        // before the first removal.
        mMapView.removeViewAt(2);
        mMapView.removeViewAt(1);
        mBaiduMap.setMyLocationEnabled(true);
        // Fixed starting centre at zoom 16, shown until a location fix or drag moves the map. It
        // is not copied into mLatitude/mLongitude, so pages still get null until then.
        LatLng latLng = new LatLng(30.249861,120.188480);
        //地图状态改变相关属性
        MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(16).build();
        //定义MapStatusUpdate对象
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);

        initLocationClient();
    }

    private void initLocationClient() {
        mLocClient = new LocationClient(this);
        // GPS is enabled, and fixes are requested in the "bd09ll" coordinate type so they can be
        // placed straight on the map without conversion.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        mLocClient.setLocOption(option);
    }

    private void addListener() {
        ButtonListener mListener = new ButtonListener();
        mBackLi.setOnClickListener(mListener);
        mSearchTv.setOnClickListener(mListener);
        mMapIv.setOnClickListener(mListener);
        mInforLi.setOnClickListener(mListener);
        mModuleAll.setOnClickListener(mListener);
        mModuleRe.setOnClickListener(mListener);
        mModuleColl.setOnClickListener(mListener);
        mModuleopen.setOnClickListener(mListener);
        // Keeps the map pager on the same page as the list pager. The echo back through the other
        // listener stops because setting a ViewPager to the page it already shows reports no new
        // selection.
        mViewPager.setOnPageChangeListener(new OnMyPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePageSelect(position);
                mViewPagerMap.setCurrentItem(position);
            }
        });

        mViewPagerMap.setOnPageChangeListener(new OnMyPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePageSelect(position);
                mViewPager.setCurrentItem(position);
            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // When a drag or zoom settles, the new centre becomes the search point. The
                // location dot is moved there with a fixed direction of 100, the map is recentred
                // without changing zoom, and both pagers are refreshed.
                mLatitude = mapStatus.target.latitude + "";
                mLongitude = mapStatus.target.longitude + "";
                // 当地图状态完成时，更新baiduMap的状态
                MyLocationData locData = new MyLocationData.Builder()
                        .direction(100)
                        .latitude(mapStatus.target.latitude)
                        .longitude(mapStatus.target.longitude)
                        .build();

                mBaiduMap.setMyLocationData(locData);

                LatLng latLng = new LatLng(mapStatus.target.latitude,mapStatus.target.longitude);
                //地图状态改变相关属性
                MapStatus mMapStatus = new MapStatus.Builder().target(latLng).build();
                //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                //改变地图状态
                mBaiduMap.setMapStatus(mMapStatusUpdate);
                // Because getItemPosition returns POSITION_NONE, this makes each attached fragment
                // pass through instantiateItem again and receive the new coordinates.
                mRoadPageAdapter.notifyDataSetChanged();
                mRoadPageMapAdapter.notifyDataSetChanged();
            }
        });

        mLocClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // Ignores empty fixes and any fix delivered after onDestroy has cleared mMapView.
                if (location == null || mMapView == null)
                    return;

                // The accuracy circle uses the fix radius. Unlike the drag handler, a real fix
                // supplies this value.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();

                mBaiduMap.setMyLocationData(locData);

                // A location fix overwrites any centre chosen by dragging, and the map then
                // follows the fix.
                mLatitude = location.getLatitude() + "";
                mLongitude = location.getLongitude() + "";
                LatLng latLng = new LatLng(location.getLatitude(),location.getLongitude());

                //地图状态改变相关属性
                MapStatus mMapStatus = new MapStatus.Builder().target(latLng).build();
                //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                //改变地图状态
                mBaiduMap.setMapStatus(mMapStatusUpdate);
                mRoadPageAdapter.notifyDataSetChanged();
                mRoadPageMapAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * List index equals page position, in the order All, Reserve, Collection, Open. For example,
     * position 2 selects the Collection label and clears the other three. Any position outside
     * 0..3 clears all four.
     */
    private void updatePageSelect(int position) {
        for (int i = 0; i < mTextViews.size(); i++) {
            mTextViews.get(i).setSelected(i == position);
        }
    }

    private void initViews() {
        // Opens in map mode unless the map icon is already selected. This is the same switch as
        // the map branch of the icon click.
        if (!mMapIv.isSelected()) {
            if(!mLocClient.isStarted())
                mLocClient.start();
            mMapIv.setSelected(true);
            mMapView.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            mViewPagerMap.setVisibility(View.VISIBLE);
        }

        // Both adapters share one fragment manager. FragmentPagerAdapter tags fragments by
        // container id and position, so the two pagers keep separate fragments.
        mRoadPageAdapter = new RoadPageAdapter(mFragmentManager);
        mViewPager.setAdapter(mRoadPageAdapter);

        mRoadPageMapAdapter = new RoadPageMapAdapter(mFragmentManager);
        mViewPagerMap.setAdapter(mRoadPageMapAdapter);

        // Only case -1 sets the highlights by hand, because moving a fresh pager to page 0 reports
        // no selection. For pages 1 to 3, setCurrentItem fires onPageSelected, which sets the
        // highlights. Any other mType leaves both pagers on page 0 with no highlight.
        switch (mType) {
            case -1:
                mModuleAllNSelect.setSelected(true);
                mModuleReNSelect.setSelected(false);
                mModuleCollNSelect.setSelected(false);
                mModuleOpenNSelect.setSelected(false);
                mViewPager.setCurrentItem(0);
                mViewPagerMap.setCurrentItem(0);
                break;
            case 0:
                mViewPager.setCurrentItem(3);
                mViewPagerMap.setCurrentItem(3);
                break;
            case 1:
                mViewPager.setCurrentItem(1);
                mViewPagerMap.setCurrentItem(1);
                break;
            case 2:
                mViewPager.setCurrentItem(2);
                mViewPagerMap.setCurrentItem(2);
                break;
        }
    }


    /**
     * Pager shown over the map. It has four pages of ViewPagerFragment2, one per route category.
     */
    class RoadPageMapAdapter extends FragmentPagerAdapter {

        public RoadPageMapAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when no fragment with this position's tag exists yet. After that,
            // super.instantiateItem reattaches the existing one.
            return new ViewPagerFragment2();
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Page position is mapped back to the category value the same way initViews maps mType
            // to a page: 0→-1, 1→1, 2→2, 3→0. The current centre is passed on each call, including
            // reattachment after a refresh.
            ViewPagerFragment2 fragment = (ViewPagerFragment2) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    fragment.updateDate(-1, mLatitude, mLongitude);
                    break;
                case 1:
                    fragment.updateDate(1, mLatitude, mLongitude);
                    break;
                case 2:
                    fragment.updateDate(2, mLatitude, mLongitude);
                    break;
                case 3:
                    fragment.updateDate(0, mLatitude, mLongitude);
                    break;
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as changed makes notifyDataSetChanged detach and reattach all
            // attached fragments, which is what pushes fresh coordinates into them.
            return POSITION_NONE;
        }
    }

    /**
     * Pager shown in list mode. It uses the same four-page layout and position-to-category mapping
     * as RoadPageMapAdapter, but with ViewPagerFragment, and adds logging around the standard
     * callbacks.
     */
    class RoadPageAdapter extends FragmentPagerAdapter {

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            Log.i("llj", position + "setPrimaryItem");
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            Log.i("llj", "finishUpdate");
            super.finishUpdate(container);
        }

        public RoadPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return new ViewPagerFragment();
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.i("llj", position + "instantiateItem");
            // Returns the fragment already registered for this position, or one new from getItem.
            // The cast holds because getItem only ever creates ViewPagerFragment.
            ViewPagerFragment fragment = (ViewPagerFragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    fragment.updateDate(-1, mLatitude, mLongitude);
                    break;
                case 1:
                    fragment.updateDate(1, mLatitude, mLongitude);
                    break;
                case 2:
                    fragment.updateDate(2, mLatitude, mLongitude);
                    break;
                case 3:
                    fragment.updateDate(0, mLatitude, mLongitude);
                    break;
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Same forced refresh as the map adapter: every attached page is rebuilt through
            // instantiateItem on notifyDataSetChanged.
            return POSITION_NONE;
        }

    }

    /**
     * Handles every click on the title bar and the bottom tabs, dispatching by view id. Tab clicks
     * set both pagers, and the resulting onPageSelected updates the tab highlights.
     */
    class ButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.li_back:
                    finish();
                    break;
                case R.id.tv_search:
                    startActivity(new Intent(RouteCollectionActivity.this, RouteSearchActivity.class));
                    break;
                case R.id.iv_map:
                    // Toggles between modes. Entering map mode starts location updates if needed
                    // and shows the map with its overlay pager.
                    if (!mMapIv.isSelected()) {
                        if(!mLocClient.isStarted())
                            mLocClient.start();
                        mMapIv.setSelected(true);
                        mMapView.setVisibility(View.VISIBLE);
                        mViewPager.setVisibility(View.GONE);
                        mViewPagerMap.setVisibility(View.VISIBLE);
                    } else {
                        mMapIv.setSelected(false);
                        mMapView.setVisibility(View.GONE);
                        mViewPager.setVisibility(View.VISIBLE);
                        mViewPagerMap.setVisibility(View.GONE);
                        // Leaving map mode stops location updates, so no fixes refresh the pages
                        // while the map is hidden.
                        if(mLocClient.isStarted())
                            mLocClient.stop();
                    }
                    break;
                case R.id.li_infor:
                    // MyRouteActivity opens only when checkLogin returns true for this view.
                    if (checkLogin(mInforLi)) {
                        startActivity(new Intent(RouteCollectionActivity.this, MyRouteActivity.class));
                    }
                    break;
                case R.id.route_all:
                    mViewPager.setCurrentItem(0);
                    mViewPagerMap.setCurrentItem(0);
                    break;
                case R.id.route_reserve:
                    mViewPager.setCurrentItem(1);
                    mViewPagerMap.setCurrentItem(1);
                    break;
                case R.id.route_collection:
                    mViewPager.setCurrentItem(2);
                    mViewPagerMap.setCurrentItem(2);
                    break;
                case R.id.seem_open:
                    // Page 3 corresponds to category 0 in both adapters.
                    mViewPager.setCurrentItem(3);
                    mViewPagerMap.setCurrentItem(3);
                default:
                    break;
            }
        }
    }

}
