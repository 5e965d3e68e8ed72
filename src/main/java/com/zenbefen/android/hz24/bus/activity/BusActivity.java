/*
 * Builds the custom-bus home screen: a banner pager, a grid of at most four hot routes, two route
 * lists of at most four rows each, rows of document buttons at the bottom, and links to the
 * search, route-collection, my-route and new-route screens. onResume puts the pull-to-refresh view
 * into its refreshing state, and the pull-down callback runs doRequest, which starts the
 * station-list and home-info requests. A successful home-info result refills the shared lists that
 * the adapters read, then starts the document request that rebuilds the bottom rows. Tapping a
 * route records a route kind in mRoadType and starts a route-detail request, whose result opens
 * the screen chosen by that kind. Each request is an AsyncTask whose result passes through
 * ResultCodeHandle, and only the OK callback changes the screen.
 */
package com.zenbefen.android.hz24.bus.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshScrollView;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.bus.data.DocVo;
import com.zenbefen.android.hz24.bus.net.data.GetDocInforResult;
import com.zenbefen.android.hz24.bus.net.data.GetHomeInfoResult;
import com.zenbefen.android.hz24.bus.net.data.GetRouteDetailParam;
import com.zenbefen.android.hz24.bus.net.data.GetRouteDetailResult;
import com.zenbefen.android.hz24.bus.net.data.GetRouteListParam;
import com.zenbefen.android.hz24.bus.net.data.GetStationInfoResult;
import com.zenbefen.android.hz24.bus.net.data.ProtocolResult;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.BannerVo;
import com.zenbefen.android.hz24.data.HotRouteVo;
import com.zenbefen.android.hz24.data.RoutesVo;
import com.zenbefen.android.hz24.listener.OnMyPageChangeListener;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.util.IndicateImageUtilLj;
import com.zenbefen.android.hz24.util.LinearListView;
import com.zenbefen.android.hz24.util.ResultCodeHandle;
import com.zenbefen.android.hz24.util.ViewHold;
import com.zenbefen.android.hz24.view.MyGridView;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交首页界面
 */
public class BusActivity extends BaseActivity {
    /**
     * mAllContain receives the bottom rows that initBottomViews inflates, and it is emptied on
     * each rebuild. mBackLi and mInforLi are header click targets handled by MyBusListener.
     */
    private LinearLayout mBackLi, mAllContain, mInforLi;
    private TextView mHomeTitleTv;
    private ViewPager mImageVp;
    private LinearLayout mPointContainLi;
    private TextView mSearchTv;

    //引导图联机类
    private IndicateImageUtilLj indicateImage;
    private TextView mMore1Tv;
    private MyGridView mMyGridView;
    private TextView mMore2Tv;
    private LinearListView mOpenLv1;
    private TextView mMore3Tv;
    private LinearListView mOpenLv2;
    private RelativeLayout mRl1, mRl2, mRl3;
    private Button mOpenNewRoad;
    private PullToRefreshScrollView mPullToRefreshView;
    /**
     * These lists back the pager and the three route sections. The adapters read them on every
     * getCount and getView call, so each refill happens in a main-thread callback and is followed
     * by notifyDataSetChanged.
     */
    private List<BannerVo> bannerVos = new ArrayList<BannerVo>();
    private List<HotRouteVo> mHotRouteVos = new ArrayList<HotRouteVo>();
    /**
     * Rows for the first route list, mOpenLv1, which is filled from the home info's hotinvented
     * list.
     */
    private List<RoutesVo> mRoutesVos = new ArrayList<RoutesVo>();
    /**
     * Rows for the second route list, mOpenLv2, which is filled from the home info's routes list.
     */
    private List<RoutesVo> mRoutesVos2 = new ArrayList<RoutesVo>();

    private Resources mResources;

    private MyGridViewAdapter mMyGridViewAdapter;
    private OpenAdapter1 openAdapter1;
    private OpenAdapter2 openAdapter2;
    /**
     * Station names from the last station-info response that was non-empty. It stays null until
     * such a response arrives, and a later empty or failed response keeps the previous value.
     */
    private ArrayList<String> list;

    /**
     * Holds the most recent route-detail result. It is read only inside OrderRoadTask's OK
     * callback.
     */
    private GetRouteDetailResult mGetRouteDetailResult;

    //请求公交首页信息
    private BusDetailTask mBusDetailTask;
    //请求公交首页底部信息
    private BusDocTask mBusDocTask;
    //请求线路详情
    private OrderRoadTask mOrderRoadTask;

    /**
     * Set by the item click listeners just before an OrderRoadTask starts: 0 for a hot-route grid
     * cell and 1 for a row in either route list. The task reads it only when its result arrives,
     * so a different tap made while a request is running changes which screen that earlier result
     * opens. The value -1 means no route has been tapped yet.
     */
    private int mRoadType = -1;

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "定制公交";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_layout);
        findViews();
        addListeners();
        initViews();
        new ProtocolTask().execute();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mPullToRefreshView.setRefreshing();
    }

    /**
     * Looks up every view once and caches it in a field; every later method uses these fields, so
     * this must run before addListeners and initViews.
     */
    private void findViews() {
        mResources = getResources();

        mHomeTitleTv = (TextView) findViewById(R.id.tv_bus_title);

        mPullToRefreshView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_view);
        // Only pulling from the top is enabled, which matches the empty onPullUpToRefresh callback
        // below.
        mPullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mBackLi = (LinearLayout) findViewById(R.id.li_back);
        mInforLi = (LinearLayout) findViewById(R.id.li_infor);

        mImageVp = (ViewPager) findViewById(R.id.vp_image);
        mPointContainLi = (LinearLayout) findViewById(R.id.li_point_contain);

        mSearchTv = (TextView) findViewById(R.id.tv_search);

        mMore1Tv = (TextView) findViewById(R.id.tv_more1);

        mMyGridView = (MyGridView) findViewById(R.id.gv_tv);

        mMore2Tv = (TextView) findViewById(R.id.tv_more2);

        mOpenLv1 = (LinearListView) findViewById(R.id.lv_open1);

        mMore3Tv = (TextView) findViewById(R.id.tv_more3);

        mOpenLv2 = (LinearListView) findViewById(R.id.lv_open2);

        mRl1 = (RelativeLayout) findViewById(R.id.rl1);
        mRl2 = (RelativeLayout) findViewById(R.id.rl2);
        mRl3 = (RelativeLayout) findViewById(R.id.rl3);

        mAllContain = (LinearLayout) findViewById(R.id.li_all_contain);

        // The button is placed with pixel margins taken from the stored screen size rather than by
        // the layout. For example, a 1080 by 1920 display with a 60 px status bar gives a left
        // margin of 1080 - 102 = 978 and a top margin of 1920 - 108 - 60 = 1752.
        mOpenNewRoad = (Button) findViewById(R.id.iv_open_new_road);

        ((RelativeLayout.LayoutParams) mOpenNewRoad.getLayoutParams()).leftMargin = Settings.DISPLAY_WIDTH - 102;
        ((RelativeLayout.LayoutParams) mOpenNewRoad.getLayoutParams()).topMargin = Settings.DISPLAY_HEIGHT - 108 - Settings.STATUS_BAR_HEIGHT;

        // The indicator helper receives both the pager and the dot container. initViews(result)
        // later configures its dots and auto-advance when there are at least two banners.
        indicateImage = new IndicateImageUtilLj(this, mImageVp, mPointContainLi);
    }

    /**
     * Attaches all listeners. The route click handlers share the mRoadType and mOrderRoadTask
     * fields with OrderRoadTask.
     */
    private void addListeners() {
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down is the only trigger that calls doRequest.
                doRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });

        mMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mHotRouteVos directly. Because the grid adapter shows at
                // most four cells, positions stay between 0 and 3.
                if (null != mHotRouteVos.get(position)) {
                    // Kind 0 makes the route-detail result open CollectRoadMapActivity. It is set
                    // before execute so that the value is in place when the result arrives.
                    mRoadType = 0;
                    mOrderRoadTask = new OrderRoadTask(mHotRouteVos.get(position).getRoute_id());
                    mOrderRoadTask.execute();
                }
            }
        });

        mOpenLv1.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                // The item comes from the list's adapter, which is OpenAdapter1 over mRoutesVos,
                // so the position matches the rendered row.
                RoutesVo routesVo = (RoutesVo) parent.getAdapter().getItem(position);
                if (null != routesVo) {
                    // Kind 1 makes the result open OrderRoadMapActivity. Both route lists use this
                    // same kind.
                    mRoadType = 1;
                    mOrderRoadTask = new OrderRoadTask(routesVo.getRoute_id());
                    mOrderRoadTask.execute();
                }
            }
        });

        mOpenLv2.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                // Same as the first list, but the adapter here is OpenAdapter2 over mRoutesVos2.
                RoutesVo routesVo = (RoutesVo) parent.getAdapter().getItem(position);
                if (null != routesVo) {
                    mRoadType = 1;
                    mOrderRoadTask = new OrderRoadTask(routesVo.getRoute_id());
                    mOrderRoadTask.execute();
                }
            }
        });

        mImageVp.setOnPageChangeListener(new OnMyPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Forwards each selected page to the indicator so that the highlighted dot follows
                // the pager.
                indicateImage.onPagerSelected(position);
            }

        });

        // A single listener instance serves every header button, "more" link, floating button and
        // placeholder, and it dispatches on the view id.
        MyBusListener myBusListener = new MyBusListener();

        mBackLi.setOnClickListener(myBusListener);

        mInforLi.setOnClickListener(myBusListener);

        mSearchTv.setOnClickListener(myBusListener);

        mMore1Tv.setOnClickListener(myBusListener);

        mMore2Tv.setOnClickListener(myBusListener);

        mMore3Tv.setOnClickListener(myBusListener);

        mOpenNewRoad.setOnClickListener(myBusListener);

        mRl1.setOnClickListener(myBusListener);

        mRl2.setOnClickListener(myBusListener);
        mRl3.setOnClickListener(myBusListener);
    }


    /**
     * Binds each adapter once. The adapters keep no copy of the data; they read the activity's
     * lists live, and a refill only needs notifyDataSetChanged.
     */
    private void initViews() {
        mMyGridViewAdapter = new MyGridViewAdapter();
        mMyGridView.setAdapter(mMyGridViewAdapter);

        openAdapter1 = new OpenAdapter1();
        mOpenLv1.setAdapter(openAdapter1);

        openAdapter2 = new OpenAdapter2();
        mOpenLv2.setAdapter(openAdapter2);
    }

    /**
     * 刷新
     */
    private void doRequest() {
        // Starts two independent requests that do not wait for each other: station info, which
        // fills list for the search and collection screens, and home info. The document request is
        // not started here; it runs only after home info succeeds.
        new GetRouteListTask().execute();

        // Replaces the mBusDetailTask field with a new task on each refresh. BusDetailTask.stop
        // clears this field when the task finishes.
        mBusDetailTask = new BusDetailTask();
        mBusDetailTask.execute();
    }

    /**
     * Rebuilds the bottom button rows. A fixed customer-service entry always comes first, then any
     * documents from the server, three entries per inflated row. For example, four server
     * documents make five entries: i = 0 to 2 fill the first row's three slots, and i = 3 and 4
     * fill the first two slots of a second row. A slot that receives no entry keeps the visibility
     * set by its layout.
     */
    private void initBottomViews(GetDocInforResult getDocInforResult) {
        // Clears the earlier rows first so that repeated refreshes do not stack duplicate rows.
        mAllContain.removeAllViews();

        View view = null;
        List<DocVo> docVos = new ArrayList<DocVo>();
        // The click handler compares titles against this entry's title to choose the dial path
        // instead of the document screen.
        DocVo temp = new DocVo("客服电话", "000-00000000");
        docVos.add(temp);
        // A null result, a null list or an empty list leaves only the customer-service entry.
        if (null != getDocInforResult && null != getDocInforResult.getDocList() && getDocInforResult.getDocList().size() > 0) {
            docVos.addAll(getDocInforResult.getDocList());
        }
        for (int i = 0; i < docVos.size(); i++) {
            // i % 3 chooses the slot. A new row is inflated and added only when the slot is 0, and
            // the view variable keeps that row for slots 1 and 2.
            int tag = i % 3;
            if (tag == 0) {
                view = View.inflate(this, R.layout.bus_home_bottom, null);
                mAllContain.addView(view);
            }

            // All three slots are looked up on every pass, but only the one matching the current
            // slot is filled below.
            TextView mLookIntoTv = (TextView) view.findViewById(R.id.tv_look_into);
            TextView mCustomizedRuleTv = (TextView) view.findViewById(R.id.tv_customized_rule);
            TextView mChargesStandardTv = (TextView) view.findViewById(R.id.tv_charges_standard);

            if (tag == 0) {
                // The document is captured as final so that the click listener created in this
                // pass keeps its own entry.
                final DocVo docVo = docVos.get(i);
                mLookIntoTv.setVisibility(View.VISIBLE);
                mLookIntoTv.setText(docVo.getBanner_title());

                mLookIntoTv.setBackgroundResource(R.drawable.bus_passenger_btn);
                mLookIntoTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The title decides the action: the customer-service entry shows a confirm
                        // dialog with the number, and any other title opens DocActivity with the
                        // entry's title and info.
                        if (docVo.getBanner_title().equals("客服电话")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(BusActivity.this);
                            builder.setMessage("您将拨打号码：" + docVo.getBanner_info());
                            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // ACTION_CALL places the call directly without going through
                                    // the dialer screen; Android allows this only when the app
                                    // holds the CALL_PHONE permission.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + docVo.getBanner_info()));
                                    startActivity(intent);
                                }
                            });
                            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }

                            });

                            builder.create();
                            builder.show();
                        } else {
                            // DocActivity receives the title and body text as the BANNER_TITLE and
                            // BANNER_INFO extras.
                            Intent toDocInir = new Intent(BusActivity.this, DocActivity.class);
                            if (docVo != null) {
                                toDocInir.putExtra("BANNER_TITLE", docVo.getBanner_title());
                                toDocInir.putExtra("BANNER_INFO", docVo.getBanner_info());
                            }
                            startActivity(toDocInir);
                        }
                    }
                });
            } else if (tag == 1) {
                // The second slot of the row is filled the same way, but it always opens
                // DocActivity because the customer-service entry is always at index 0.
                final DocVo docVo = docVos.get(i);
                mCustomizedRuleTv.setVisibility(View.VISIBLE);
                mCustomizedRuleTv.setText(docVo.getBanner_title());
                mCustomizedRuleTv.setBackgroundResource(R.drawable.bus_passenger_btn);
                mCustomizedRuleTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent toDocInir = new Intent(BusActivity.this, DocActivity.class);
                        if (docVo != null) {
                            toDocInir.putExtra("BANNER_TITLE", docVo.getBanner_title());
                            toDocInir.putExtra("BANNER_INFO", docVo.getBanner_info());
                        }
                        startActivity(toDocInir);

                    }
                });
            } else if (tag == 2) {
                // The third slot of the row, handled the same way as the second.
                final DocVo docVo = docVos.get(i);
                mChargesStandardTv.setVisibility(View.VISIBLE);
                mChargesStandardTv.setText(docVo.getBanner_title());
                mChargesStandardTv.setBackgroundResource(R.drawable.bus_passenger_btn);
                mChargesStandardTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent toDocInir = new Intent(BusActivity.this, DocActivity.class);
                        if (docVo != null) {
                            toDocInir.putExtra("BANNER_TITLE", docVo.getBanner_title());
                            toDocInir.putExtra("BANNER_INFO", docVo.getBanner_info());
                        }
                        startActivity(toDocInir);
                    }
                });
            }
        }

    }

    /**
     * Applies a successful home-info response. Each section is refilled when its list is non-null;
     * otherwise its RelativeLayout placeholder, which opens the new-route form, is shown in its
     * place. The method ends by starting the document request, so the bottom rows are requested
     * only after home info succeeds.
     */
    private void initViews(GetHomeInfoResult getHomeInfoResult) {
        // A null banner list leaves the banners and the pager adapter from the previous load
        // unchanged.
        if (null != getHomeInfoResult.getBannerList()) {
            bannerVos.clear();
            bannerVos.addAll(getHomeInfoResult.getBannerList());

            // With two or more banners, the pager gets the endless adapter plus dots and
            // auto-advance. With one banner, that banner's title replaces the header text and the
            // pager shows a single page. With none, the pager shows one blank white page.
            if (bannerVos.size() > 1) {
                mPointContainLi.setVisibility(View.VISIBLE);
                mImageVp.setAdapter(new ImagePagerAdapter(0));

                indicateImage.initPointView(10, bannerVos.size(), R.drawable.icon_point_white, R.drawable.icon_point_white_normal);//设置点
                indicateImage.initTask();
                indicateImage.startRepeat();
            } else if (bannerVos.size() == 1) {
                if (bannerVos.get(0) != null) {
                    mHomeTitleTv.setText(bannerVos.get(0).getBanner_title());
                }
                // Type 1 makes the adapter report exactly one page.
                mImageVp.setAdapter(new ImagePagerAdapter(1));
            } else if (bannerVos.size() == 0) {
                mImageVp.setAdapter(new ImagePagerAdapter(1));
            }
        }

        if (null != getHomeInfoResult.getHotRouteList()) {
            // The placeholder is hidden only while the grid has data to show.
            mRl1.setVisibility(View.GONE);
            mMyGridView.setVisibility(View.VISIBLE);
            mHotRouteVos.clear();
            mHotRouteVos.addAll(getHomeInfoResult.getHotRouteList());
            mHotRouteVos = getHomeInfoResult.getHotRouteList();
            // The grid shows at most four of these routes, as capped by
            // MyGridViewAdapter.getCount.
            mMyGridViewAdapter.notifyDataSetChanged();
        } else {
            mMyGridView.setVisibility(View.GONE);
            mRl1.setVisibility(View.VISIBLE);
        }

        // Fills the first route list. A null list shows the mRl2 placeholder instead.
        if (null != getHomeInfoResult.getHotinventedList()) {
            mRoutesVos.clear();
            mRoutesVos.addAll(getHomeInfoResult.getHotinventedList());
            mRl2.setVisibility(View.GONE);
            mOpenLv1.setVisibility(View.VISIBLE);
            openAdapter1.notifyDataSetChanged();
        } else {
            mOpenLv1.setVisibility(View.GONE);
            mRl2.setVisibility(View.VISIBLE);
        }

        // Fills the second route list. A null list shows the mRl3 placeholder instead.
        if (null != getHomeInfoResult.getRoutesList()) {
            mRoutesVos2.clear();
            mRoutesVos2.addAll(getHomeInfoResult.getRoutesList());
            mRl3.setVisibility(View.GONE);
            mOpenLv2.setVisibility(View.VISIBLE);
            openAdapter2.notifyDataSetChanged();
        } else {
            mOpenLv2.setVisibility(View.GONE);
            mRl3.setVisibility(View.VISIBLE);
        }

        //开始请求底部信息数据
        mBusDocTask = new BusDocTask();
        // The document request is started here, so a failed home-info response leaves the bottom
        // rows as they were.
        mBusDocTask.execute();

    }

    /**
     * Adapter for the hot-route grid. getCount returns the smaller of the list size and 4; for
     * example, 7 routes show 4 cells and 2 routes show 2.
     */
    class MyGridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mHotRouteVos.size() <= 4 ? mHotRouteVos.size() : 4;
        }

        @Override
        public Object getItem(int position) {
            return mHotRouteVos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A new cell is inflated only when there is no recycled view to reuse; child views
                // are then looked up through ViewHold.
                convertView = View.inflate(BusActivity.this, R.layout.hot_road_item_layout, null);
            }

            TextView mStartTimeTv = (TextView) ViewHold.get(convertView, R.id.tv_start_time1);
            TextView mTypeTv = (TextView) ViewHold.get(convertView, R.id.tv_type1);
            TextView mStationStartTv = (TextView) ViewHold.get(convertView, R.id.tv_station_start1);
            TextView mStationEndTv = (TextView) ViewHold.get(convertView, R.id.tv_station_end1);

            HotRouteVo hotRouteVo = mHotRouteVos.get(position);
            if (null != hotRouteVo) {
                // Null fields are shown as empty text so that a recycled cell does not keep text
                // from another route.
                mStartTimeTv.setText(hotRouteVo.getTime() == null ? "" : hotRouteVo.getTime());
                mStationStartTv.setText(hotRouteVo.getStart() == null ? "" : hotRouteVo.getStart());
                mStationEndTv.setText(hotRouteVo.getEnd() == null ? "" : hotRouteVo.getEnd());
                // Type "0" shows the already-running label and "1" shows the collecting label. Any
                // other type sets no label text.
                if (hotRouteVo.getType().equals("0")) {
                    mTypeTv.setText("已开行");
                } else if (hotRouteVo.getType().equals("1")) {
                    mTypeTv.setText("征集");
                }

            }
            return convertView;
        }

    }

    /**
     * Adapter for the first route list over mRoutesVos, capped at four rows in the same way as the
     * grid.
     */
    class OpenAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            return mRoutesVos.size() <= 4 ? mRoutesVos.size() : 4;
        }

        @Override
        public Object getItem(int position) {
            return mRoutesVos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Both route adapters inflate the same row layout, so both fill the same set of
                // child views.
                convertView = View.inflate(BusActivity.this, R.layout.bus_road_item_layout, null);
            }

            TextView mStartTimeTv = (TextView) ViewHold.get(convertView, R.id.tv_start_time);
            TextView mEndTimeTv = (TextView) ViewHold.get(convertView, R.id.tv_end_time);
            TextView mStationStartTv = (TextView) ViewHold.get(convertView, R.id.tv_station_start);
            TextView mStationEndTv = (TextView) ViewHold.get(convertView, R.id.tv_station_end);
            TextView mStopStationNumTv = (TextView) ViewHold.get(convertView, R.id.tv_stop_station_num);
            TextView mEmptyTv = (TextView) ViewHold.get(convertView, R.id.tv_empty);

            RoutesVo routesVo = mRoutesVos.get(position);
            if (null != routesVo) {
                // can_ordered 0 shows the tv_empty marker. INVISIBLE rather than GONE keeps its
                // space, so rows line up whether or not the marker is shown.
                if (routesVo.getCan_ordered() == 0) {

                    mEmptyTv.setVisibility(View.VISIBLE);
                } else {
                    mEmptyTv.setVisibility(View.INVISIBLE);
                }

                // Null strings are shown as empty text so that recycled rows do not keep old
                // values.
                mStartTimeTv.setText(routesVo.getTime() == null ? "" : routesVo.getTime());
                mEndTimeTv.setText(routesVo.getSeats() == null ? "" : routesVo.getSeats());
                mStationStartTv.setText(routesVo.getStart() == null ? "" : routesVo.getStart());
                mStationEndTv.setText(routesVo.getEnd() == null ? "" : routesVo.getEnd());

                // The stop count leaves out the first and last stations: a 5-station list shows
                // "经停3站", and a list of 2 or fewer shows "中途不停靠". A null station list sets no text
                // on the label.
                if (null != routesVo.getStationList()) {
                    if (routesVo.getStationList().size() <= 2) {
                        mStopStationNumTv.setText("中途不停靠");
                    } else {
                        mStopStationNumTv.setText("经停" + (routesVo.getStationList().size() - 2) + "站");
                    }
                }

            }
            return convertView;
        }

    }

    /**
     * Adapter for the second route list over mRoutesVos2. Apart from its data source, it renders
     * rows the same way as OpenAdapter1.
     */
    class OpenAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            return mRoutesVos2.size() <= 4 ? mRoutesVos2.size() : 4;
        }

        @Override
        public Object getItem(int position) {
            return mRoutesVos2.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(BusActivity.this, R.layout.bus_road_item_layout, null);
            }

            TextView mStartTimeTv = (TextView) ViewHold.get(convertView, R.id.tv_start_time);
            TextView mEndTimeTv = (TextView) ViewHold.get(convertView, R.id.tv_end_time);
            TextView mStationStartTv = (TextView) ViewHold.get(convertView, R.id.tv_station_start);
            TextView mStationEndTv = (TextView) ViewHold.get(convertView, R.id.tv_station_end);
            TextView mStopStationNumTv = (TextView) ViewHold.get(convertView, R.id.tv_stop_station_num);
            TextView mEmptyTv = (TextView) ViewHold.get(convertView, R.id.tv_empty);

            // Reads from mRoutesVos2, the same list that getItem returns to the click listener of
            // mOpenLv2.
            RoutesVo routesVo = mRoutesVos2.get(position);
            if (null != routesVo) {

                if (routesVo.getCan_ordered() == 0) {
                    mEmptyTv.setVisibility(View.VISIBLE);
                } else {
                    mEmptyTv.setVisibility(View.INVISIBLE);

                }

                mStartTimeTv.setText(routesVo.getTime() == null ? "" : routesVo.getTime());
                mEndTimeTv.setText(routesVo.getSeats() == null ? "" : routesVo.getSeats());
                mStationStartTv.setText(routesVo.getStart() == null ? "" : routesVo.getStart());
                mStationEndTv.setText(routesVo.getEnd() == null ? "" : routesVo.getEnd());

                // The same stop-count rule as the first list: station count minus 2, or the
                // non-stop text for 2 or fewer.
                if (null != routesVo.getStationList()) {
                    if (routesVo.getStationList().size() <= 2) {
                        mStopStationNumTv.setText("中途不停靠");
                    } else {
                        mStopStationNumTv.setText("经停" + (routesVo.getStationList().size() - 2) + "站");
                    }
                }

            }

            return convertView;
        }

    }


    /**
     * Pager adapter for the banners. Type 0 reports Integer.MAX_VALUE pages so that swiping seems
     * endless, and each position maps to banner position % size. Any other type reports a single
     * page.
     */
    class ImagePagerAdapter extends PagerAdapter {
        /**
         * Fixed when the adapter is built. initViews(result) creates a new adapter whenever the
         * banner count changes the mode.
         */
        private int type;

        public ImagePagerAdapter(int type) {
            this.type = type;
        }

        @Override
        public int getCount() {
            if (type == 0) {
                return Integer.MAX_VALUE;
            }
            return 1;
        }

        /**
         * A fresh ImageView is created for every page. For example, with 3 banners, position 7
         * shows banner 7 % 3 = 1. An empty list gives no banner, so the page is plain white.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 无轮播图时显示白色占位
            final BannerVo bannerVo = bannerVos.isEmpty() ? null : bannerVos.get(position % bannerVos.size());

            ImageView imageView = new ImageView(BusActivity.this);
            // The image is loaded at screen width and 44 dp high. The click listener captures this
            // page's banner and sends its id to ImageDetailActivity as the banner_id extra.
            if (null != bannerVo && bannerVo.getBanner_pic() != null) {
                LoadImage(BusActivity.this, bannerVo.getBanner_pic(), Settings.DISPLAY_WIDTH,
                        DensityUtils.dp2px(getApplicationContext(), 44.0F), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent toImageDetail = new Intent(
                                BusActivity.this,
                                ImageDetailActivity.class);
                        toImageDetail.putExtra("banner_id", bannerVo.getBanner_id());
                        startActivity(toImageDetail);
                    }
                });
            }else {
                // A banner with no picture, or no banner at all, gets a white background and no
                // click action.
                imageView.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            }

            // The view is added to the container and returned as the page key; isViewFromObject
            // matches on this same reference.
            container.addView(imageView);

            return imageView;
        }

        /**
         * Removes the page view when the pager drops it, so that only pages near the current one
         * stay attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Fetches the bus protocol once per onCreate and stores it in the static
     * AppApplication.mBusProtocol, but only when the response code is 1. A null or failed response
     * is silent and keeps the previous value.
     */
    private class ProtocolTask extends AsyncTask<Void, Void, Void> {
        ProtocolResult resultData;

        @Override
        protected Void doInBackground(Void... params) {
            // The accessor is created inside doInBackground, so this task keeps no reference that
            // could be stopped later.
            JSONAccessor accessor = new JSONAccessor(BusActivity.this, 1);
            accessor.enableJsonLog(true);
            BaseParam param = new BaseParam();
            param.setAction("getProtocol");
            // The action string tells the shared busHome endpoint which data set to return.
            resultData = accessor.execute("http://api.example/smartPublicTransportation/busHome", param, ProtocolResult.class);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (null != resultData && 1 == resultData.getCode()) {
                AppApplication.mBusProtocol = resultData.getProtocol();
            }

        }
    }

    /**
     * Fetches the document entries for the bottom rows. It is started only by initViews(result)
     * after a successful home-info response.
     */
    private class BusDocTask extends AsyncTask<Void, Void, GetDocInforResult> {
        /**
         * Created together with the task on the main thread and released in stop once the result
         * arrives.
         */
        JSONAccessor accessor = new JSONAccessor(BusActivity.this, 1);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected GetDocInforResult doInBackground(Void... voids) {
            accessor.enableJsonLog(true);
            BaseParam param = new BaseParam();
            param.setAction("getDocInfo");
            return accessor.execute("http://api.example/smartPublicTransportation/busHome", param, GetDocInforResult.class);
        }

        @Override
        protected void onPostExecute(GetDocInforResult getDocInforResult) {
            super.onPostExecute(getDocInforResult);
            // Releases the accessor and clears mBusDocTask before the result is handled, so the
            // next successful home-info response starts a new task.
            stop();
            // Only an OK result reaches initBottomViews; any other result is handled inside
            // ResultCodeHandle.
            new ResultCodeHandle(BusActivity.this, getDocInforResult, new ResultCodeHandle.ResultCodeListener() {
                @Override
                public void resultCodeOk(BaseResult data) {
                    initBottomViews((GetDocInforResult) data);
                }
            });
        }

        /**
         * Stops and drops the accessor, then cancels and clears whatever task mBusDocTask refers
         * to. When called from onPostExecute, the cancel does not stop the callback that is
         * already running.
         */
        private void stop() {
            if (null != accessor) {
                accessor.stop();
                accessor = null;
            }

            if (null != mBusDocTask) {
                mBusDocTask.cancel(true);
                mBusDocTask = null;
            }
        }
    }

    /**
     * Fetches the home screen data. It is started by doRequest on each pull-down.
     */
    private class BusDetailTask extends AsyncTask<Void, Void, GetHomeInfoResult> {
        JSONAccessor accessor = new JSONAccessor(BusActivity.this, 1);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected GetHomeInfoResult doInBackground(Void... voids) {
            accessor.enableJsonLog(true);
            BaseParam param = new BaseParam();
            param.setAction("getHomeInfo");
            return accessor.execute("http://api.example/smartPublicTransportation/busHome", param, GetHomeInfoResult.class);
        }

        @Override
        protected void onPostExecute(GetHomeInfoResult getHomeInfoResult) {
            super.onPostExecute(getHomeInfoResult);
            stop();
            // Ends the refresh indicator for every result, including failures, before the result
            // code is checked.
            mPullToRefreshView.onRefreshComplete();
            new ResultCodeHandle(BusActivity.this, getHomeInfoResult, new ResultCodeHandle.ResultCodeListener() {
                @Override
                public void resultCodeOk(BaseResult data) {
                    // On success, refills the sections and then starts the document request.
                    initViews((GetHomeInfoResult) data);
                }
            });

        }

        /**
         * Stops the accessor and clears mBusDetailTask, using the same pattern as BusDocTask.stop.
         */
        private void stop() {
            if (null != accessor) {
                accessor.stop();
                accessor = null;
            }

            if (null != mBusDetailTask) {
                mBusDetailTask.cancel(true);
                mBusDetailTask = null;
            }
        }
    }

    /**
     * Fetches the station-name list that the search and collection screens receive. It has no stop
     * step, and its accessor is not released after the request.
     */
    private class GetRouteListTask extends AsyncTask<GetRouteListParam, Void, GetStationInfoResult> {
        JSONAccessor accessor = new JSONAccessor(BusActivity.this, 1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected GetStationInfoResult doInBackground(GetRouteListParam... voids) {
            accessor.enableJsonLog(true);
            // Builds its own GetRouteListParam with only the action set, instead of using the
            // execute arguments.
            GetRouteListParam param = new GetRouteListParam();
            param.setAction("getStationInfo");
            return accessor.execute("http://api.example/smartPublicTransportation/busHome", param, GetStationInfoResult.class);
        }

        @Override
        protected void onPostExecute(GetStationInfoResult getStationInfoResult) {
            super.onPostExecute(getStationInfoResult);
            new ResultCodeHandle(BusActivity.this, getStationInfoResult, new ResultCodeHandle.ResultCodeListener() {
                @Override
                public void resultCodeOk(BaseResult data) {
                    GetStationInfoResult getStationInfoResult = (GetStationInfoResult) data;
                    // Replaces list only when the response holds at least one station, so an empty
                    // response keeps the previous list.
                    if(null!=getStationInfoResult&&null!=getStationInfoResult.getStationList()&&getStationInfoResult.getStationList().size()!=0){
                        list = getStationInfoResult.getStationList();
                    }
                }
            });
        }
    }


    /**
     * Fetches the detail of one route and, on success, opens the map or detail screen chosen by
     * mRoadType. A loading dialog is shown while the request runs.
     */
    private class OrderRoadTask extends AsyncTask<Void, Void, GetRouteDetailResult> {
        JSONAccessor accessor = new JSONAccessor(BusActivity.this, 1);
        MyLoadingDialog progressDialog;
        /**
         * The route id is fixed at construction by the click listener that created the task.
         */
        private int routeId;

        public OrderRoadTask(int routeId) {
            this.routeId = routeId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(BusActivity.this);
            // The dialog can be closed with back but not by touching outside it.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("提交中...");
            progressDialog.show();
        }

        @Override
        protected GetRouteDetailResult doInBackground(Void... voids) {
            accessor.enableJsonLog(true);
            GetRouteDetailParam param = new GetRouteDetailParam();
            param.setAction("getRouteDetail");
            // The user id is sent only when the trimmed id is non-empty. Integer.parseInt then
            // needs digits only; for example, " 42 " becomes 42, while a non-numeric id throws.
            if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid().trim())){
                param.setUser_id(Integer.parseInt(AppApplication.mUserInfo.getUserid().trim()));
            }

            // The route id is always sent, whether or not a user id was added.
            param.setRoute_id(routeId);
                return accessor.execute("http://api.example/smartPublicTransportation/Route", param, GetRouteDetailResult.class);
        }

        @Override
        protected void onPostExecute(GetRouteDetailResult getHomeInfoResult) {
            super.onPostExecute(getHomeInfoResult);
            // Releases the accessor and clears this task's field before the dialog is dismissed
            // and the result is handled.
            stop();
            progressDialog.dismiss();
            new ResultCodeHandle(BusActivity.this, getHomeInfoResult, new ResultCodeHandle.ResultCodeListener() {
                @Override
                public void resultCodeOk(BaseResult data) {
                    mGetRouteDetailResult = (GetRouteDetailResult) data;
                    if (null != mGetRouteDetailResult) {
                        Intent intent = null;
                        // Kind 0 opens CollectRoadMapActivity, kind 1 opens OrderRoadMapActivity
                        // and kind 2 opens OrderRoadDetailActivity, as read from mRoadType at the
                        // moment the result arrives.
                        if (mRoadType == 0) {
                            intent = new Intent(BusActivity.this, CollectRoadMapActivity.class);
                        } else if (mRoadType == 1) {
                            intent = new Intent(BusActivity.this, OrderRoadMapActivity.class);
                        } else if (mRoadType == 2) {
                            intent = new Intent(BusActivity.this, OrderRoadDetailActivity.class);
                        }
                        // The date and orderability extras come from the top level of the result;
                        // every route-specific extra below needs routeInfo.
                        intent.putExtra("INTENT_EXTRA_SYSTEMDATE", mGetRouteDetailResult.getSys_date());
                        intent.putExtra("INTENT_EXTRA_CANNOTSELECTEDDATE", mGetRouteDetailResult.getInvalid_date());
                        intent.putExtra("INTENT_EXTRA_CAN_ORDER", mGetRouteDetailResult.getCan_ordered());
                        // The screen opens only when the result carries routeInfo; without it, the
                        // request finishes with nothing opened.
                        if (null != mGetRouteDetailResult.getRouteInfo()) {
                            intent.putExtra("INTENT_EXTRA_ROUTID", mGetRouteDetailResult.getRouteInfo().getRoute_id());
                            // The road name joins the start and end with an arrow; for example,
                            // start A and end B give "A→B".
                            intent.putExtra("INTENT_EXTRA_ROADNAME", mGetRouteDetailResult.getRouteInfo().getStart() + "→" + mGetRouteDetailResult.getRouteInfo().getEnd());
                            intent.putExtra("INTENT_EXTRA_OPERATEDATE", mGetRouteDetailResult.getRouteInfo().getDate());
                            intent.putExtra("INTENT_EXTRA_STARTTIME", mGetRouteDetailResult.getRouteInfo().getTime());
                            intent.putExtra("INTENT_EXTRA_ALLTIME", mGetRouteDetailResult.getRouteInfo().getEstimatedtime());
                            intent.putExtra("INTENT_EXTRA_STARTSTATION", mGetRouteDetailResult.getRouteInfo().getStart());
                            intent.putExtra("INTENT_EXTRA_ENDSTATION", mGetRouteDetailResult.getRouteInfo().getEnd());

                            intent.putExtra("INTENT_EXTRA_PRICE", mGetRouteDetailResult.getRouteInfo().getPrice());
                            intent.putExtra("INTENT_EXTRA_SEATS", mGetRouteDetailResult.getRouteInfo().getSeats());
                            intent.putExtra("INTENT_EXTRA_ENMPTY_SEATS", mGetRouteDetailResult.getRouteInfo().getEmpty_seats());
                            intent.putExtra("INTENT_EXTRA_ORDER_TYPE", mGetRouteDetailResult.getRouteInfo().getType());
                            // The route's station list is passed under the key "station_list".
                            intent.putExtra("station_list", mGetRouteDetailResult.getRouteInfo().getStationList());

                            startActivity(intent);
                        }

                    }
                }
            });
        }

        /**
         * Stops the accessor, then cancels and clears mOrderRoadTask only when it still refers to
         * this task, so a newer task started by another tap keeps its reference.
         */
        private void stop() {
            if (null != accessor) {
                accessor.stop();
                accessor = null;
            }

            if (this == mOrderRoadTask) {
                mOrderRoadTask.cancel(true);
                mOrderRoadTask = null;
            }
        }
    }

    /**
     * Single click handler for the header, the "more" links, the floating button and the three
     * placeholders; it dispatches on the view id.
     */
    class MyBusListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.li_back:
                    finish();
                    break;
                case R.id.li_infor:
                    // The my-route screen opens only when checkLogin, given the tapped view,
                    // returns true.
                    if(checkLogin(mInforLi)){
                        Intent toMyRoute = new Intent(BusActivity.this, MyRouteActivity.class);
                        startActivity(toMyRoute);
                    }
                    break;
                case R.id.tv_search:    //站点搜索
                    Intent toRouteSearchActivity = new Intent(BusActivity.this, RouteSearchActivity.class);
                    // Passes the station list as is. It is still null if no station-info response
                    // with stations has arrived.
                    toRouteSearchActivity.putStringArrayListExtra("stationlist",list);
                    startActivity(toRouteSearchActivity);

                    break;
                case R.id.tv_more1:
                    Intent toRouteListActivity1 = new Intent(BusActivity.this, RouteCollectionActivity.class);
                    // Road type 1 comes from the first "more" link, 2 from the second and 0 from
                    // the third. The "stationlist" extra carries only the station count, as an
                    // int, and is added only after the list has loaded.
                    toRouteListActivity1.putExtra("key_road_type", 1);
                    if(null!=list){
                        toRouteListActivity1.putExtra("stationlist",list.size());
                    }

                    startActivity(toRouteListActivity1);

                    break;
                case R.id.tv_more2:
                    Intent toRouteListActivity2 = new Intent(BusActivity.this, RouteCollectionActivity.class);
                    toRouteListActivity2.putExtra("key_road_type", 2);
                    if(null!=list){
                        toRouteListActivity2.putExtra("stationlist",list.size());
                    }

                    startActivity(toRouteListActivity2);
                    break;
                case R.id.tv_more3:
                    Intent toRouteListActivity3 = new Intent(BusActivity.this, RouteCollectionActivity.class);
                    toRouteListActivity3.putExtra("key_road_type", 0);
                    if(null!=list){
                        toRouteListActivity3.putExtra("stationlist",list.size());
                    }
                    startActivity(toRouteListActivity3);
                    break;
                // The floating button and all three section placeholders open the same new-route
                // form, each after its own login check.
                case R.id.iv_open_new_road: //我要开新线按钮
                    if(checkLogin(mOpenNewRoad)){
                        Intent toOrderNewRoadActivity1 = new Intent(BusActivity.this, OrderNewRoadActivity.class);
                        startActivity(toOrderNewRoadActivity1);
                    }

                    break;
                case R.id.rl1: //我要开新线
                    if(checkLogin(mRl1)){
                        Intent toOrderNewRoadActivity = new Intent(BusActivity.this, OrderNewRoadActivity.class);
                        startActivity(toOrderNewRoadActivity);
                    }

                    break;
                case R.id.rl2: //我要开新线
                    if(checkLogin(mRl2)){
                        Intent toOrderNewRoadActivity2 = new Intent(BusActivity.this, OrderNewRoadActivity.class);
                        startActivity(toOrderNewRoadActivity2);
                    }

                    break;
                case R.id.rl3: //我要开新线
                    if(checkLogin(mRl3)){
                        Intent toOrderNewRoadActivity3 = new Intent(BusActivity.this, OrderNewRoadActivity.class);
                        startActivity(toOrderNewRoadActivity3);
                    }

                    break;
            }
        }

    }
}
