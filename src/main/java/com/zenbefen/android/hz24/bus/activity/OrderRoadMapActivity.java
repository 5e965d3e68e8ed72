/*
 * Shows a bus route on a Baidu map together with a swipeable strip of its stations, and lets the
 * user open the route detail screen or start an order from a station. onCreate reads the route
 * fields and station list from the launching Intent, turns station coordinates into plan nodes,
 * binds views and listeners, then fills the header, sets the pager adapter and starts a
 * driving-route search. The search callback draws the route polyline and one marker per station.
 * Both that callback and page swipes call getNodeInfor to centre the map on a station and show its
 * info window. The station list, order state and price are shared by the pager pages, the map
 * markers and the Intents passed on to later screens.
 */
package com.zenbefen.android.hz24.bus.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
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

public class OrderRoadMapActivity extends BaseActivity {

    private ViewPager mStationVp;
    private BaiduMap mBaiduMap;
    private LinearLayout mBackLi;
    private ImageView mToIv;
    private LinearLayout mDetailLi;
    private TextView mMapEndTv;
    private TextView mMapStartTv;

    @Override
    protected void setBaiduTitle() {
        // Assigns the inherited baiduTitle field with this screen's name.
        baiduTitle = "预定路线地图界面";
    }

    /**
     * One node per station with a non-empty name, in list order, including the first and last
     * stations; the whole list is handed to passBy for the driving search.
     */
    private List<PlanNode> mPlanNodes = new ArrayList<>();
    //路线规划的起点和终点
    private PlanNode stNode;
    private PlanNode enNode;
    private RoutePlanSearch mRoutePlanSearch;
    private MapView mMapView;
    /**
     * Points taken from the driving result's step entrances; because this is a field, each
     * successful search callback appends to what it already holds before the polyline is drawn.
     */
    private List<LatLng> mLatLngs = new ArrayList<>();
    private String mSysDateStr;
    private String mInvalidDateStrList;
    /**
     * Order state from the Intent, -1 when absent: 0 shows a book button on the pages, 1 shows a
     * sold-out label, and any other value hides the button.
     */
    private int mCanOrder;
    /**
     * Fare shown as text on every station page; -1 when the extra is missing.
     */
    private int mPriceInt;
    private int mRoadIdInt;
    private String mRoadNameStr;
    private String mStartTimeStr;
    private String mAllTimeStr;
    private String mPickStationStr;
    private String mEndStationStr;
    private String mOperateDateStr;
    private String mAllSeatsStr;
    private String mEnmpty;
    private MyLoadingDialog mProgressDialog;
    /**
     * Stations in route order. The markers, pager icons and info window labels all treat index 0
     * as the start, the last index (when it is not 0) as the end, and the rest as stops. Null when
     * the extra is absent.
     */
    private ArrayList<StationVo> mStationVos;
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_road_map_layout);
        initDialog();
        // getIntentData runs before initViews, which needs mStationVos and the plan nodes.
        // findViews creates mRoutePlanSearch before addListeners attaches its result listener, and
        // initViews runs last, so the search starts only after the listener is in place.
        getIntentData();
        findViews();
        addListeners();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must be told of each lifecycle change, so resume and pause are forwarded to
        // it here.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Tears down the route search, turns off the my-location layer that findViews enabled,
        // then destroys the MapView, all before super.onDestroy.
        mRoutePlanSearch.destroy();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Builds a loading dialog that ignores touches outside it but can still be cancelled with the
     * back key.
     */
    private void initDialog() {
        mProgressDialog = new MyLoadingDialog(this);
        mProgressDialog.setMessage("请稍候...");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(true);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mSysDateStr = intent.getStringExtra("INTENT_EXTRA_SYSTEMDATE");
        mInvalidDateStrList = intent.getStringExtra("INTENT_EXTRA_CANNOTSELECTEDDATE");
        // Numeric extras fall back to -1 when absent, so a missing order state lands in the
        // pager's hide-button branch.
        mCanOrder = intent.getIntExtra("INTENT_EXTRA_CAN_ORDER", -1);
        mPriceInt = intent.getIntExtra("INTENT_EXTRA_PRICE", -1);
        mRoadIdInt = intent.getIntExtra("INTENT_EXTRA_ROUTID", -1);
        mRoadNameStr = intent.getStringExtra("INTENT_EXTRA_ROADNAME");
        mStartTimeStr = intent.getStringExtra("INTENT_EXTRA_STARTTIME");
        mAllTimeStr = intent.getStringExtra("INTENT_EXTRA_ALLTIME");
        mPickStationStr = intent.getStringExtra("INTENT_EXTRA_STARTSTATION");
        mEndStationStr = intent.getStringExtra("INTENT_EXTRA_ENDSTATION");
        mOperateDateStr = intent.getStringExtra("INTENT_EXTRA_OPERATEDATE");
        mAllSeatsStr = intent.getStringExtra("INTENT_EXTRA_SEATS");
        mEnmpty = intent.getStringExtra("INTENT_EXTRA_ENMPTY_SEATS");
        mType = intent.getIntExtra("INTENT_EXTRA_ORDER_TYPE", -1);
        //-------站点数据申明-----
        mStationVos = intent.getParcelableArrayListExtra("station_list");
        // With fewer than two stations, stNode, enNode and mPlanNodes stay empty, so initViews
        // starts no search. Example with three named stations A, B, C: stNode is A, enNode is C,
        // and mPlanNodes holds A, B and C.
        if (mStationVos != null && mStationVos.size() >= 2) {
            for (int i = 0; i < mStationVos.size(); i++) {
                if (mStationVos.get(i) != null) {
                    StationVo stationVo = mStationVos.get(i);
                    // A station with an empty name is skipped entirely. If that station is the
                    // first or last one, stNode or enNode stays null and initViews starts no
                    // search.
                    if (!TextUtils.isEmpty(stationVo.getStation_name())) {
                        //设置点
                        if (i == 0) {
                            //起点
                            stNode = PlanNode.withLocation(new LatLng(Double.parseDouble(stationVo.getLatitude()),
                                    Double.parseDouble(stationVo.getLongitude())));
                        }
                        if (i != 0 && i == mStationVos.size() - 1) {
                            enNode = PlanNode.withLocation(new LatLng(Double.parseDouble(stationVo.getLatitude()),
                                    Double.parseDouble(stationVo.getLongitude())));
                        }
                        // Latitude and longitude arrive as strings and are parsed here. A null or
                        // non-numeric value throws, and this method does not catch it.
                        PlanNode planNode = PlanNode.withLocation(new LatLng(Double.parseDouble(stationVo.getLatitude()),
                                Double.parseDouble(stationVo.getLongitude())));
                        mPlanNodes.add(planNode);
                    }
                }
            }
        }

    }

    private void findViews() {
        mBackLi = findViewById(R.id.li_back);
        mMapStartTv = findViewById(R.id.tv_map_start);
        mToIv = findViewById(R.id.iv_to);
        mMapEndTv = findViewById(R.id.tv_map_end);
        mDetailLi = findViewById(R.id.li_detail);
        mStationVp = findViewById(R.id.vp_station);
        // Keeps two pages on each side of the current one alive, so nearby station pages are not
        // rebuilt while swiping; pages are separated by a 10-pixel margin.
        mStationVp.setOffscreenPageLimit(2);
        mStationVp.setPageMargin(10);
        mStationVp.setCurrentItem(1);
        // The search object is created here, before addListeners registers its callback and before
        // initViews starts the search.
        mRoutePlanSearch = RoutePlanSearch.newInstance();
        mMapView = findViewById(R.id.bmapsView);
        mBaiduMap = mMapView.getMap();
        //定位到我的位置
        mBaiduMap.setMyLocationEnabled(true);
    }

    private void addListeners() {
        mBackLi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderRoadMapActivity.this.finish();
            }
        });
        mDetailLi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the received route fields and the station list to the detail screen.
                // Unlike the pay Intent, it carries the seat counts and operate date but not the
                // end station.
                Intent intent = new Intent(OrderRoadMapActivity.this, OrderRoadDetailActivity.class);
                intent.putExtra("INTENT_EXTRA_SYSTEMDATE", mSysDateStr);
                intent.putExtra("INTENT_EXTRA_CANNOTSELECTEDDATE", mInvalidDateStrList);
                intent.putExtra("INTENT_EXTRA_CAN_ORDER", mCanOrder);
                intent.putExtra("INTENT_EXTRA_ROUTID", mRoadIdInt);
                intent.putExtra("INTENT_EXTRA_ROADNAME", mRoadNameStr);
                intent.putExtra("INTENT_EXTRA_STARTTIME", mStartTimeStr);
                intent.putExtra("INTENT_EXTRA_ALLTIME", mAllTimeStr);
                intent.putExtra("INTENT_EXTRA_STARTSTATION", mPickStationStr);
                intent.putExtra("INTENT_EXTRA_SEATS", mAllSeatsStr);
                intent.putExtra("INTENT_EXTRA_ENMPTY_SEATS", mEnmpty);
                intent.putExtra("INTENT_EXTRA_PRICE", mPriceInt);
                intent.putExtra("INTENT_EXTRA_OPERATEDATE", mOperateDateStr);
                intent.putExtra("INTENT_EXTRA_ORDER_TYPE", mType);
                intent.putParcelableArrayListExtra("station_list", mStationVos);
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
                // A null result, or any error code other than NO_ERROR, shows a not-found toast
                // and returns, so nothing is drawn.
                if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(OrderRoadMapActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    return;
                }
                if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Only the first returned route line is used. Each step contributes its
                    // entrance point, so the polyline runs straight between successive step
                    // entrances.
                    DrivingRouteLine drivingRouteLine = drivingRouteResult.getRouteLines().get(0);
                    List<DrivingRouteLine.DrivingStep> drivingStepList = drivingRouteLine.getAllStep();
                    for (DrivingRouteLine.DrivingStep step :
                            drivingStepList) {
                        mLatLngs.add(step.getEntrance().getLocation());
                    }
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.points(mLatLngs);
                    polylineOptions.color(Color.BLUE);
                    polylineOptions.width(10);
                    mBaiduMap.addOverlay(polylineOptions);
                    //添加描点
                    if (mStationVos != null && mStationVos.size() >= 1) {
                        // Zooms to level 16 around the first station before the markers are added.
                        double lat = Double.parseDouble(mStationVos.get(0).getLatitude());
                        double lng = Double.parseDouble(mStationVos.get(0).getLongitude());
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16.0f));
                    }

                    // Three marker images chosen by index: start for index 0, stop for the last
                    // index, pause for every station in between. With two stations only start and
                    // stop are used; with one, only start.
                    BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.drawable.collect_raod_start_icon);
                    BitmapDescriptor pauseIcon = BitmapDescriptorFactory.fromResource(R.drawable.collect_raod_pause_icon);
                    BitmapDescriptor stopIcon = BitmapDescriptorFactory.fromResource(R.drawable.collect_raod_stop_icon);

                    if (mStationVos != null) {
                        for (int i = 0; i < mStationVos.size(); i++) {
                            //设置点
                            if (i == 0) {
                                //起点
                                LatLng latLng = new LatLng(Double.parseDouble(mStationVos.get(i).getLatitude()), Double.parseDouble(mStationVos.get(i).getLongitude()));
                                OverlayOptions overlayOptions = new MarkerOptions().position(latLng).icon(startIcon);
                                mBaiduMap.addOverlay(overlayOptions);
                            } else if (i != 0 && i == mStationVos.size() - 1) {
                                //终点
                                LatLng latLng = new LatLng(Double.parseDouble(mStationVos.get(i).getLatitude()), Double.parseDouble(mStationVos.get(i).getLongitude()));
                                OverlayOptions overlayOptions = new MarkerOptions().position(latLng).icon(stopIcon);
                                mBaiduMap.addOverlay(overlayOptions);
                            } else {
                                LatLng latLng = new LatLng(Double.parseDouble(mStationVos.get(i).getLatitude()), Double.parseDouble(mStationVos.get(i).getLongitude()));
                                OverlayOptions overlayOptions = new MarkerOptions().position(latLng).icon(pauseIcon);
                                mBaiduMap.addOverlay(overlayOptions);
                            }
                        }
                    }
                    //显示信息窗口
                    getNodeInfor(0);
                }
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });

        mStationVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page index is used directly as a station index. This works because the
                // adapter sizes itself from mStationVos, so pages and stations share the same
                // order.
                getNodeInfor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //通过坐标拿到信息窗口
    private void getNodeInfor(int i) {
        // Called with 0 or a pager position. The size check covers the empty list, and get(i) then
        // receives an index the pager derived from mStationVos.
        if (mStationVos != null && mStationVos.size() != 0 && mStationVos.get(i) != null) {
            final LatLng pt = new LatLng(Double.parseDouble(mStationVos.get(i).getLatitude()),
                    Double.parseDouble(mStationVos.get(i).getLongitude()));
            // Pans to the station without changing zoom, so after the route callback the view
            // stays at level 16 but moves to this station.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(pt));
            View layout = View.inflate(this, R.layout.map_pop_layout, null);
            TextView stationNameTv = layout.findViewById(R.id.tv_station_name);
            TextView stationTypeTv = layout.findViewById(R.id.tv_station_type);
            stationNameTv.setText(mStationVos.get(i).getStation_name());
            // Same index rule as the markers: 0 is the start, a last index above 0 is the end, and
            // anything else is a stop.
            if (i == 0) {
                stationTypeTv.setText("起点站");
            } else if (i != 0 && i == mStationVos.size() - 1) {
                stationTypeTv.setText("终点站");
            } else {
                stationTypeTv.setText("停靠站");
            }
            // Anchors the info window at the station point with no vertical offset; the popup view
            // is inflated afresh on every call.
            InfoWindow mInfoWindow = new InfoWindow(layout, pt, 0);
            mBaiduMap.showInfoWindow(mInfoWindow);
        }
    }

    private void initViews() {
        // The header's start and end names need at least two stations, and only then is the arrow
        // between them made visible.
        if (mStationVos != null && mStationVos.size() >= 2) {
            if (mStationVos.get(0) != null) {
                mMapStartTv.setText(mStationVos.get(0).getStation_name());
            }
            if (mStationVos.get(mStationVos.size() - 1) != null) {
                mMapEndTv.setText(mStationVos.get(mStationVos.size() - 1).getStation_name());
            }
            mToIv.setVisibility(View.VISIBLE);
        }
        // Setting the adapter builds the first pages from mStationVos, which getIntentData has
        // already filled.
        mStationVp.setAdapter(new MyPagerAdapter());
        //搜索驾车路线
        if (mPlanNodes.size() != 0 && stNode != null && enNode != null) {
            // This search runs only when a start node, an end node and at least one pass-by node
            // exist. Its result arrives in
            // onGetDrivingRouteResult, which draws the route and markers.
            mRoutePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode)
                    .passBy(mPlanNodes)
                    .to(enNode));
        }
    }

    // 站点翻页适配器
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Returns zero pages when the Intent had no station list, so the pager stays empty.
            return mStationVos == null ? 0 : mStationVos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are identified by their root view, which instantiateItem returns as the key
            // object.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A fresh page view is inflated for each position the pager requests; the offscreen
            // limit of 2 bounds how many exist at once.
            View view = View.inflate(OrderRoadMapActivity.this, R.layout.order_road_map_vp_item, null);
            ImageView iconIv = view.findViewById(R.id.iv_station_icon);
            TextView nameTv = view.findViewById(R.id.tv_station_name);
            TextView remainNumTv = view.findViewById(R.id.tv_remain_num);
            TextView wantIv = view.findViewById(R.id.iv_want);
            TextView perNumTv = view.findViewById(R.id.tv_per_num);
            ImageView seatLineIv = view.findViewById(R.id.seaat_line);
            TextView tipTv = view.findViewById(R.id.tv);
            // For a null station the view is still returned but never added to the container, so
            // that page shows nothing.
            if (mStationVos.get(position) != null) {
                if (position == 0) {
                    iconIv.setImageResource(R.drawable.order_map_start_station_icon);
                } else if (position != 0 && position == mStationVos.size() - 1) {
                    iconIv.setImageResource(R.drawable.order_map_stop_station_icon);
                } else {
                    iconIv.setImageResource(R.drawable.order_map_pause_station_icon);
                }
                nameTv.setText(mStationVos.get(position).getStation_name());
                // The price is shown as a plain number; a missing extra shows -1.
                perNumTv.setText("" + mPriceInt);
                // State 0: every page except the end page (a last index above 0) gets an active
                // book button plus the seat line and tip. The end page hides the button and
                // collapses the seat line and tip. With a single station, index 0 counts as the
                // start and shows the button.
                if (mCanOrder == 0) {
                    if (position != 0 && position == mStationVos.size() - 1) {
                        wantIv.setVisibility(View.INVISIBLE);
                        seatLineIv.setVisibility(View.GONE);
                        tipTv.setVisibility(View.GONE);
                    } else {
                        wantIv.setVisibility(View.VISIBLE);
                        wantIv.setBackgroundResource(R.drawable.shape_soon_order_back);
                        wantIv.setText("立即预订");
                        seatLineIv.setVisibility(View.VISIBLE);
                        tipTv.setVisibility(View.VISIBLE);
                    }
                } else if (mCanOrder == 1) {
                    // State 1: the seat line and tip are always collapsed, and every page except
                    // the end page shows a sold-out label.
                    seatLineIv.setVisibility(View.GONE);
                    tipTv.setVisibility(View.GONE);
                    if (position != 0 && position == mStationVos.size() - 1) {
                        wantIv.setVisibility(View.INVISIBLE);
                    } else {
                        wantIv.setVisibility(View.VISIBLE);
                        wantIv.setBackgroundResource(R.drawable.shape_sell_out_back);
                        wantIv.setText("已售完");
                    }
                } else {
                    // Any other state hides only the button; the seat line and tip keep whatever
                    // visibility the layout gives them.
                    wantIv.setVisibility(View.INVISIBLE);
                }
                wantIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // checkLogin receives the clicked view, and its boolean result gates the
                        // order. Even when it returns true, only state 0 opens the pay screen.
                        boolean isLog = checkLogin(wantIv);
                        if (isLog && mCanOrder == 0) {
                            Intent intent = new Intent(OrderRoadMapActivity.this, OrderPayActivity.class);
                            intent.putExtra("INTENT_EXTRA_SYSTEMDATE", mSysDateStr);
                            intent.putExtra("INTENT_EXTRA_CANNOTSELECTEDDATE", mInvalidDateStrList);
                            intent.putExtra("INTENT_EXTRA_CAN_ORDER", mCanOrder);
                            intent.putExtra("INTENT_EXTRA_PRICE", mPriceInt);

                            intent.putExtra("INTENT_EXTRA_ROUTID", mRoadIdInt);
                            intent.putExtra("INTENT_EXTRA_ROADNAME", mRoadNameStr);
                            intent.putExtra("INTENT_EXTRA_STARTTIME", mStartTimeStr);
                            intent.putExtra("INTENT_EXTRA_ALLTIME", mAllTimeStr);
                            intent.putExtra("INTENT_EXTRA_STARTSTATION", mPickStationStr);

                            intent.putExtra("INTENT_EXTRA_ENDSTATION", mEndStationStr);

                            // Tells the pay screen which station this page belongs to, using the
                            // page's own position rather than the current pager item.
                            intent.putExtra("my_start", mStationVos.get(position).getStation_name());
                            intent.putExtra("INTENT_EXTRA_ORDER_TYPE", mType);
                            startActivity(intent);
                        }
                    }
                });
                // The view is added only after its listener is set; the pager removes it again in
                // destroyItem.
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }
}
