/*
 * Shows a collected bus route on a Baidu map. Station extras from the launching intent become
 * route plan nodes, and a driving search through those nodes is started. The result is drawn as a
 * polyline with start, stop and pass-by markers. A ViewPager shows the same stations one page
 * each; selecting a page recenters the map and pops an info window for that station. The detail
 * bar and each page's join button forward the received extras to further screens.
 */
package com.zenbefen.android.hz24.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.bus.data.StationVo;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 征集路线地图Activity
 */
public class CollectRoadMapActivity extends BaseActivity {

    private LinearLayout mBackLi;
    private TextView mMapStartTv;
    private ImageView mToIv;
    private TextView mMapEndTv;
    private LinearLayout mDetailLi;
    private ViewPager mStationVp;
    private MapView mMapView;
    /**
     * Baidu map controller taken from the MapView; its location layer is turned on in findViews
     * and off in onDestroy.
     */
    private BaiduMap mBaiduMap;
    private MyLoadingDialog mProgressDialog;
    private RoutePlanSearch mRoutePlanSearch;
    /**
     * Route origin built from the station at index 0; it stays null unless at least two stations
     * arrive and the first has a non-empty name, and while null no driving search is started.
     */
    private PlanNode stNode;
    /**
     * Route destination built from the station at the last index, under the same conditions as
     * stNode.
     */
    private PlanNode enNode;
    /**
     * Every station with a non-empty name, in list order and including the first and last, handed
     * to the search as pass-by points.
     */
    private List<PlanNode> mPlanNodes = new ArrayList<PlanNode>();
    /**
     * Polyline points collected from the driving result's step entrances; as a field, each result
     * appends to the same list.
     */
    private List<LatLng> mLatLngs = new ArrayList<LatLng>();

    /**
     * The system date comes from "INTENT_EXTRA_SYSTEMDATE" and is forwarded under the same key.
     */
    private String mSysTimeStr, mInvalidDateStrList;
    /**
     * Holds -1 when the launching intent has no INTENT_EXTRA_CAN_ORDER; it is forwarded unchanged.
     */
    private int mCanOrder;
    // 路线id
    private int mRoadIdInt;
    // 路线名
    private String mRoadNameStr;
    // 首站发车时间
    private String mStartTimeStr;
    // 线路总时间
    private String mAllTimeStr;
    // 起点站名
    private String mPickStationStr;
    // 所有站点
    private ArrayList<StationVo> mStationVos;
    // 终点站名
    private String mEndStationStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_road_map_layout);
        // findViews must run before addListeners because it creates mRoutePlanSearch and
        // mBaiduMap, which the listeners use, and initViews must come last so the route listener
        // is attached before drivingSearch fires.
        initDialog();
        getIntentData();
        findViews();
        addListeners();
        initViews();
    }

    @Override
    protected void setBaiduTitle() {
        this.baiduTitle = "征集路线地图";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView follows the activity lifecycle: it is resumed after the activity and paused
        // before it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the route search and turns off the location layer enabled in findViews before
        // the MapView itself is destroyed.
        mRoutePlanSearch.destroy();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        super.onDestroy();
    }

    // 初始化ProgressDialog
    private void initDialog() {
        mProgressDialog = new MyLoadingDialog(this);
        mProgressDialog.setMessage("请稍候...");
        // The loading dialog can be dismissed with back but not by touching outside it.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(true);
    }

    /**
     * 获取Intent传递的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        // 系统时间
        mSysTimeStr = intent.getStringExtra("INTENT_EXTRA_SYSTEMDATE");
        // 不可选日期列表
        mInvalidDateStrList = intent.getStringExtra("INTENT_EXTRA_CANNOTSELECTEDDATE");
        // 线路是否可订票
        mCanOrder = intent.getIntExtra("INTENT_EXTRA_CAN_ORDER", -1);
        // 线路id
        mRoadIdInt = intent.getIntExtra("INTENT_EXTRA_ROUTID", -1);
        // 线路名
        mRoadNameStr = intent.getStringExtra("INTENT_EXTRA_ROADNAME");
        // 首站发车时间
        mStartTimeStr = intent.getStringExtra("INTENT_EXTRA_STARTTIME");
        // 线路总时间
        mAllTimeStr = intent.getStringExtra("INTENT_EXTRA_ALLTIME");
        // 起点站名
        mPickStationStr = intent.getStringExtra("INTENT_EXTRA_STARTSTATION");
        // 所有站点
        mStationVos = intent.getParcelableArrayListExtra("station_list");
        // 终点站名
        mEndStationStr = intent.getStringExtra("INTENT_EXTRA_ENDSTATION");
        // Nodes are built only for two or more stations; null entries and stations with empty
        // names are skipped, and latitude and longitude must parse as decimal strings or
        // Double.parseDouble throws. For named stations A, B, C, D: stNode is A, enNode is D and
        // mPlanNodes holds A, B, C, D.
        if (null != mStationVos && mStationVos.size() >= 2) {
            for (int i = 0; i < mStationVos.size(); i++) {
                if (mStationVos.get(i) != null) {
                    StationVo stationVo = mStationVos.get(i);
                    if (!TextUtils.isEmpty(stationVo.getStation_name())) {
                        if (i == 0) {
                            stNode = PlanNode.withLocation(new LatLng(Double.parseDouble(stationVo.getLatitude()), Double.parseDouble(stationVo.getLongitude())));
                        }
                        // If the last station is skipped for an empty name, enNode stays null and
                        // initViews starts no search.
                        if (i != 0 && i == mStationVos.size() - 1) {
                            enNode = PlanNode.withLocation(new LatLng(Double.parseDouble(stationVo.getLatitude()), Double.parseDouble(stationVo.getLongitude())));
                        }
                        PlanNode node = PlanNode.withLocation(new LatLng(Double.parseDouble(stationVo.getLatitude()), Double.parseDouble(stationVo.getLongitude())));
                        mPlanNodes.add(node);
                    }
                }
            }
        }
    }

    /**
     * 初始化控件元素
     */
    private void findViews() {
        mBackLi = (LinearLayout) findViewById(R.id.li_back);
        mMapStartTv = (TextView) findViewById(R.id.tv_map_start);
        mToIv = (ImageView) findViewById(R.id.iv_to);
        mMapEndTv = (TextView) findViewById(R.id.tv_map_end);
        mDetailLi = (LinearLayout) findViewById(R.id.li_detail);
        mStationVp = (ViewPager) findViewById(R.id.vp_station);
        // Keeps up to two pages on each side of the current one alive, with a 10 pixel gap between
        // pages.
        mStationVp.setOffscreenPageLimit(2);
        mStationVp.setPageMargin(10);
        mStationVp.setCurrentItem(1);
        // Created here so addListeners can attach the route listener to it; onDestroy releases it.
        mRoutePlanSearch = RoutePlanSearch.newInstance();
        mMapView = (MapView) findViewById(R.id.bmapsView);
        // 获取地图控制器
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
    }

    /**
     * 添加监听器
     */
    private void addListeners() {
        // 点击事件监听
        mBackLi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 点击事件监听
        mDetailLi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 传递数据
                Intent intent = new Intent(CollectRoadMapActivity.this, CollectRoadDetailActivity.class);
                intent.putExtra("INTENT_EXTRA_SYSTEMDATE", mSysTimeStr);
                intent.putExtra("INTENT_EXTRA_CANNOTSELECTEDDATE", mInvalidDateStrList);
                intent.putExtra("INTENT_EXTRA_CAN_ORDER", mCanOrder);
                intent.putExtra("INTENT_EXTRA_ROUTID", mRoadIdInt);
                intent.putExtra("INTENT_EXTRA_ROADNAME", mRoadNameStr);
                intent.putExtra("INTENT_EXTRA_STARTTIME", mStartTimeStr);
                intent.putExtra("INTENT_EXTRA_ALLTIME", mAllTimeStr);
                intent.putExtra("INTENT_EXTRA_STARTSTATION", mPickStationStr);
                intent.putExtra("station_list", mStationVos);
                intent.putExtra("INTENT_EXTRA_ENDSTATION", mEndStationStr);
                startActivity(intent);
            }
        });
        mRoutePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                // A null result or any error code shows the not-found toast; only null and the
                // ambiguous-address code return early, so other errors skip drawing but still
                // reach getNodeInfor(0) at the end.
                if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(CollectRoadMapActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                }
                if (drivingRouteResult == null || drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    return;
                }
                if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Only the first suggested route line is used; each step contributes its
                    // entrance point, so the polyline runs from step entrance to step entrance.
                    DrivingRouteLine line = drivingRouteResult.getRouteLines().get(0);
                    for (DrivingRouteLine.DrivingStep s : line.getAllStep()) {
                        mLatLngs.add(s.getEntrance().getLocation());
                    }
                    // 开始画路线
                    PolylineOptions options = new PolylineOptions();
                    options.points(mLatLngs);
                    // ARGB value for fully opaque blue.
                    options.color(0xFF0000FF);
                    options.width(10);
                    // 在地图上绘制线段
                    mBaiduMap.addOverlay(options);
                    if (null != mStationVos && mStationVos.size() >= 1) {
                        // Centers on the first station at zoom level 16, the same level
                        // getNodeInfor uses.
                        mBaiduMap.setMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(mStationVos.get(0).getLatitude()), Double.parseDouble(mStationVos.get(0).getLongitude())), 16.0f));
                    }
                    BitmapDescriptor startIcon = BitmapDescriptorFactory
                            .fromResource(R.drawable.collect_raod_start_icon);
                    BitmapDescriptor pauseIcon = BitmapDescriptorFactory
                            .fromResource(R.drawable.collect_raod_pause_icon);
                    BitmapDescriptor stopIcon = BitmapDescriptorFactory
                            .fromResource(R.drawable.collect_raod_stop_icon);
                    if (null != mStationVos) {
                        // Index 0 gets the start icon, the last index the stop icon and every
                        // other index the pause icon; a one-station list gets only the start icon
                        // because the i != 0 test keeps index 0 out of the stop branch.
                        for (int i = 0; i < mStationVos.size(); i++) {
                            if (i == 0) {
                                LatLng mPickPointLatLng = new LatLng(Double.parseDouble(mStationVos.get(i).getLatitude()), Double.parseDouble(mStationVos.get(i).getLongitude()));
                                // 开始站点
                                MarkerOptions startOp = new MarkerOptions().position(mPickPointLatLng).icon(startIcon);
                                // 在地图上添加站点
                                mBaiduMap.addOverlay(startOp);
                            } else if (i != 0 && i == mStationVos.size() - 1) {
                                LatLng mPickPointLatLng = new LatLng(Double.parseDouble(mStationVos.get(i).getLatitude()), Double.parseDouble(mStationVos.get(i).getLongitude()));
                                // 结束站点
                                MarkerOptions endOp = new MarkerOptions().position(mPickPointLatLng).icon(stopIcon);
                                // 在地图上添加站点
                                mBaiduMap.addOverlay(endOp);
                            } else {
                                LatLng mPickPointLatLng = new LatLng(Double.parseDouble(mStationVos.get(i).getLatitude()), Double.parseDouble(mStationVos.get(i).getLongitude()));
                                // 途径站
                                MarkerOptions pauseOp = new MarkerOptions().position(mPickPointLatLng).icon(pauseIcon);
                                // 在地图上添加站点
                                mBaiduMap.addOverlay(pauseOp);
                            }
                        }
                    }
                }
                // 弹出第一个站点的选项
                getNodeInfor(0);
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
            }
        });
        // Viewpager滑动切换
        mStationVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the map popup on the same station as the visible page, since page
                // positions equal station indices.
                getNodeInfor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 根据位置获取站点信息
     *
     * @param index
     */
    private void getNodeInfor(int index) {
        // Callers pass 0 or a pager position, both below the list size when it is non-empty; a
        // station whose coordinates do not parse makes Double.parseDouble throw.
        if (null != mStationVos && mStationVos.size() != 0) {
            if (mStationVos.get(index) != null) {
                LatLng latLng = new LatLng(Double.parseDouble(mStationVos.get(index).getLatitude()), Double.parseDouble(mStationVos.get(index).getLongitude()));
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 16));
                View view = View.inflate(this, R.layout.map_pop_layout, null);
                TextView mStationNameTv = (TextView) view.findViewById(R.id.tv_station_name);
                TextView mStationTypeTv = (TextView) view.findViewById(R.id.tv_station_type);
                mStationNameTv.setText(mStationVos.get(index).getStation_name());
                // Labels match the marker icons: index 0 is the origin, the last index the
                // terminus, others are stops; with 3 stations, index 2 reads 终点站.
                if (index == 0) {
                    mStationTypeTv.setText("起点站");
                } else if (index != 0 && index == mStationVos.size() - 1) {
                    mStationTypeTv.setText("终点站");
                } else {
                    mStationTypeTv.setText("停靠站");
                }
                // A y offset of 0 places the popup at the station's coordinate with no shift.
                InfoWindow mInfoWindow = new InfoWindow(view, latLng, 0);
                mBaiduMap.showInfoWindow(mInfoWindow);
            }
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // Header names are set only for two or more stations, and only then does the arrow between
        // them become visible.
        if (null != mStationVos && mStationVos.size() >= 2) {
            if (mStationVos.get(0) != null) {
                mMapStartTv.setText(mStationVos.get(0).getStation_name());
            }
            if (mStationVos.get(mStationVos.size() - 1) != null) {
                mMapEndTv.setText(mStationVos.get(mStationVos.size() - 1).getStation_name());
            }
            mToIv.setVisibility(View.VISIBLE);
        }
        mStationVp.setAdapter(new MyPagerAdapter());
        // 设置起终点并搜索
        if (mPlanNodes.size() != 0 && stNode != null && enNode != null) {
            mRoutePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).passBy(mPlanNodes).to(enNode));
        }
    }

    /**
     * 站点ViewPager适配器
     */
    class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A null list gives zero pages, so instantiateItem is not reached.
            return null == mStationVos ? 0 : mStationVos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the inflated page view itself as the page key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = View.inflate(CollectRoadMapActivity.this, R.layout.collect_road_map_vp_item,
                    null);
            ImageView ivCurrent = (ImageView) view.findViewById(R.id.iv_station_icon);
            TextView mStationNameTv = (TextView) view.findViewById(R.id.tv_station_name);
            TextView mHasJoinTv = (TextView) view.findViewById(R.id.tv_has_join);
            // Declared final so the click listener can pass it to checkLogin.
            final ImageView wantIv = (ImageView) view.findViewById(R.id.iv_want);
            if (mStationVos.get(position) != null) {
                mStationNameTv.setText(mStationVos.get(position).getStation_name());
                if (position == 0) {
                    ivCurrent.setImageResource(R.drawable.order_map_start_station_icon);
                } else if (position != 0 && position == mStationVos.size() - 1) {
                    ivCurrent.setImageResource(R.drawable.order_map_stop_station_icon);
                } else {
                    ivCurrent.setImageResource(R.drawable.order_map_pause_station_icon);
                }
                // The last station (any index but 0) shows no joined count and a transparent join
                // image; the origin and middle stops show the ordered count, e.g. 5 becomes 5人已加入.
                if (position != 0 && position == mStationVos.size() - 1) {
                    mHasJoinTv.setVisibility(View.INVISIBLE);
                } else {
                    mHasJoinTv.setVisibility(View.VISIBLE);
                    mHasJoinTv.setText(mStationVos.get(position).getOrdered_num() + "人已加入");
                }
                if (position != 0 && position == mStationVos.size() - 1) {
                    wantIv.setImageResource(R.color.transparent);
                } else {
                    wantIv.setImageResource(R.drawable.collect_road_want_join);
                }
                wantIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // checkLogin from BaseActivity decides whether to proceed; the join screen
                        // opens only on a true result.
                        if (checkLogin(wantIv)) {// 登录成功，进行跳转
                            Intent intent = new Intent(CollectRoadMapActivity.this, RoadJoinActivity.class);
                            intent.putExtra("INTENT_EXTRA_SYSTEMDATE", mSysTimeStr);
                            intent.putExtra("INTENT_EXTRA_CANNOTSELECTEDDATE", mInvalidDateStrList);
                            intent.putExtra("INTENT_EXTRA_CAN_ORDER", mCanOrder);
                            intent.putExtra("INTENT_EXTRA_ROUTID", mRoadIdInt);
                            intent.putExtra("INTENT_EXTRA_ROADNAME", mRoadNameStr);
                            intent.putExtra("INTENT_EXTRA_STARTTIME", mStartTimeStr);
                            intent.putExtra("INTENT_EXTRA_ALLTIME", mAllTimeStr);
                            intent.putExtra("INTENT_EXTRA_STARTSTATION", mPickStationStr);
                            intent.putExtra("INTENT_EXTRA_ENDSTATION", mEndStationStr);
                            // Besides the forwarded route extras, my_start carries the name of the
                            // station whose page was tapped.
                            intent.putExtra("my_start", mStationVos.get(position).getStation_name());
                            intent.putExtra("station_list", mStationVos);
                            startActivity(intent);
                        }
                    }
                });
                // A page is attached to the container only when its station is non-null, but the
                // view is returned either way.
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    }
}
