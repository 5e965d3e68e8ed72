/*
 * Shows one bus route's details from Intent extras: a header with start time, total duration and
 * seat count, and a fixed list of the route's stations. onCreate runs setup in a set order: the
 * extras are copied into fields first, so the adapter and header have data when the views are
 * bound. Those fields are shared state, read when each row is bound and when building the two
 * outgoing intents. The map button forwards the route fields to OrderRoadMapActivity. Tapping a
 * row's order icon opens OrderPayActivity with that row's station as "my_start", but only after
 * checkLogin passes and when mCanOrder is 0.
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
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.bus.data.StationVo;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.util.ArrayList;

/**
 * 预定路线详情界面
 */
public class OrderRoadDetailActivity extends BaseActivity {
    private LinearLayout mBackLi;
    private LinearLayout mMapLi;

    private TextView mBusStartDateTv;
    private TextView mDuringTimeTv;
    private TextView mSeatNumTv;
    private PullToRefreshListView mRoadPullLv;

    private OrderRoadAdapter mOrderRoadAdapter;

    private String mSysDateStr;
    private String mInvalidDateStrList;
    /**
     * Set from the extras with -1 when the extra is absent. The inline comments mark 0 as bookable
     * and 1 as not bookable; any other value, including the -1 default, gives every row a
     * transparent order icon, and taps on it do nothing.
     */
    private int mCanOrder;
    /**
     * Defaults to -1, so a missing price extra shows as "-1" in every row.
     */
    private int mPriceInt;
    private int mRoadIdInt;
    private String mAllSeatsStr;
    /**
     * Remaining seat count as text, applied to every row alike; when null, setText is skipped for
     * the remaining-seats view.
     */
    private String mEnmpty;
    private String mOperateDateStr;
    private String mRoadNameStr;
    private String mStartTimeStr;
    private String mAllTimeStr;
    private String mPickStationStr;
    private String mEndStationStr;
    private int mType;
    private MyLoadingDialog mProgressDialog;

    /**
     * Null when the "station_list" extra is absent; getCount then reports zero rows, so getView
     * never reads it.
     */
    private ArrayList<StationVo> mStationVos;

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "预定路线详情界面";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_road_detail_layout);

        // getIntentData must run before findViews, because findViews attaches the adapter, which
        // reads mStationVos. findViews must also run before addListeners and initViews, since both
        // use the views it looks up.
        initDialog();
        getIntentData();
        findViews();
        addListeners();
        initViews();
    }

    private void initDialog() {
        mProgressDialog = new MyLoadingDialog(this);
        mProgressDialog.setMessage("请稍候...");
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Back can dismiss the dialog, but touches outside it cannot.
        mProgressDialog.setCancelable(true);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mSysDateStr = intent.getStringExtra("INTENT_EXTRA_SYSTEMDATE");
        mInvalidDateStrList = intent.getStringExtra("INTENT_EXTRA_CANNOTSELECTEDDATE");
        // Numeric extras fall back to -1; string extras and the station list come back null when
        // missing.
        mCanOrder = intent.getIntExtra("INTENT_EXTRA_CAN_ORDER", -1);
        mPriceInt = intent.getIntExtra("INTENT_EXTRA_PRICE", -1);
        mRoadIdInt = intent.getIntExtra("INTENT_EXTRA_ROUTID", -1);
        mRoadNameStr = intent.getStringExtra("INTENT_EXTRA_ROADNAME");
        mStartTimeStr = intent.getStringExtra("INTENT_EXTRA_STARTTIME");
        mAllTimeStr = intent.getStringExtra("INTENT_EXTRA_ALLTIME");
        mPickStationStr = intent.getStringExtra("INTENT_EXTRA_STARTSTATION");
        mEndStationStr = intent.getStringExtra("INTENT_EXTRA_ENDSTATION");
        mOperateDateStr = intent.getStringExtra("INTENT_EXTRA_OPERATEDATE");

        mAllSeatsStr = intent.getStringExtra("INTENT_EXTRA_SEATS");//总座位数
        mEnmpty = intent.getStringExtra("INTENT_EXTRA_ENMPTY_SEATS");//剩余座位数
        mType = intent.getIntExtra("INTENT_EXTRA_ORDER_TYPE",-1);
        mStationVos = intent.getParcelableArrayListExtra("station_list");
    }

    private void findViews() {
        mBackLi = (LinearLayout) findViewById(R.id.li_back);
        mMapLi = (LinearLayout) findViewById(R.id.li_map);

        mBusStartDateTv = (TextView) findViewById(R.id.tv_bus_start_date);
        mDuringTimeTv = (TextView) findViewById(R.id.tv_during_time);
        mSeatNumTv = (TextView) findViewById(R.id.tv_seat_num);
        mRoadPullLv = (PullToRefreshListView) findViewById(R.id.lv_road);
        mOrderRoadAdapter = new OrderRoadAdapter();
        // The adapter goes on the inner ListView from getRefreshableView; with the mode set to
        // DISABLED, pull gestures cannot refresh, so the list shows only what came in the Intent.
        mRoadPullLv.getRefreshableView().setAdapter(mOrderRoadAdapter);
        mRoadPullLv.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void addListeners() {
        mBackLi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMapLi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same keys this screen received, plus the station list, so the map
                // screen can show this route. The end station, remaining seats and order type are
                // not included.
                Intent intent = new Intent(OrderRoadDetailActivity.this, OrderRoadMapActivity.class);
                intent.putExtra("INTENT_EXTRA_SYSTEMDATE", mSysDateStr);
                intent.putExtra("INTENT_EXTRA_CANNOTSELECTEDDATE", mInvalidDateStrList);
                intent.putExtra("INTENT_EXTRA_CAN_ORDER", mCanOrder);
                intent.putExtra("INTENT_EXTRA_ROUTID", mRoadIdInt);
                intent.putExtra("INTENT_EXTRA_ROADNAME", mRoadNameStr);
                intent.putExtra("INTENT_EXTRA_STARTTIME", mStartTimeStr);
                intent.putExtra("INTENT_EXTRA_ALLTIME", mAllTimeStr);
                intent.putExtra("INTENT_EXTRA_STARTSTATION", mPickStationStr);

                intent.putExtra("INTENT_EXTRA_SEATS", mAllSeatsStr);
                intent.putExtra("INTENT_EXTRA_PRICE", mPriceInt);
                intent.putExtra("INTENT_EXTRA_OPERATEDATE", mOperateDateStr);

                intent.putParcelableArrayListExtra("station_list",mStationVos);
                startActivity(intent);
            }
        });
    }

    private void initViews() {
        mBusStartDateTv.setText(mStartTimeStr);
        mDuringTimeTv.setText(mAllTimeStr);
        // String concatenation turns a null seats extra into the text "null" followed by the
        // suffix.
        mSeatNumTv.setText(mAllSeatsStr + "座");
    }

    class OrderRoadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The null check lets the screen open with an empty list when no stations were passed.
            return mStationVos == null ? 0 : mStationVos.size();
        }

        @Override
        public Object getItem(int position) {
            // Has no null or range check; it relies on the list only asking for positions below
            // getCount.
            return mStationVos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row index doubles as the id, since stations carry no separate id here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHold viewHold;
            // Standard view-holder reuse: the child views are looked up once when a row is
            // inflated and cached in the tag, so recycled rows skip findViewById.
            if (convertView == null) {
                viewHold = new ViewHold();
                convertView = View.inflate(OrderRoadDetailActivity.this, R.layout.order_road_detail_lv_item, null);
                viewHold.roadTv = (TextView) convertView.findViewById(R.id.tv_road);
                viewHold.busImageIv = (ImageView) convertView.findViewById(R.id.iv_bus_image);
                viewHold.stationTv = (TextView) convertView.findViewById(R.id.tv_station);
                viewHold.perNumTv = (TextView) convertView.findViewById(R.id.tv_per_num);
                viewHold.remainNumTv = (TextView) convertView.findViewById(R.id.tv_remain_num);
                viewHold.tv = (TextView) convertView.findViewById(R.id.tv);
                viewHold.seat_line = (ImageView)convertView.findViewById(R.id.seat_line);
                viewHold.orderIv = (ImageView) convertView.findViewById(R.id.iv_order);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            if (mStationVos.get(position) != null) {
                viewHold.roadTv.setText(mStationVos.get(position).getStation_name());//站名
                // Row role comes from position: with 3 stations, 0 is the start, 1 a stop and 2
                // the end. The position != 0 test makes a single-station list show its only row as
                // the start, not the end.
                if (position == 0) {
                    viewHold.busImageIv.setImageResource(R.drawable.order_detail_bus_start);
                    viewHold.stationTv.setText("起点站");
                } else if (position != 0 && position == mStationVos.size() - 1) {
                    viewHold.busImageIv.setImageResource(R.drawable.order_detail_bus_end);
                    viewHold.stationTv.setText("终点站");
                } else {
                    viewHold.busImageIv.setImageResource(R.drawable.bus_bus_icon);
                    viewHold.stationTv.setText("停靠站");
                }

                // Appending "" converts the int price to text; every row shows the same per-ticket
                // price.
                viewHold.perNumTv.setText(mPriceInt + "");//每张多少钱

                if (mEnmpty != null) {
                    viewHold.remainNumTv.setText(mEnmpty);//还剩多少张票
                }

                // Each branch sets the icon again on every bind, because recycled rows would
                // otherwise keep the icon from the row they last showed.
                if (mCanOrder == 0) {
                    //可预定
                    if (position != 0 && position == mStationVos.size() - 1) {
                        //最后一站
                        viewHold.orderIv.setImageResource(R.color.transparent);
                        viewHold.seat_line.setVisibility(View.GONE);
                        viewHold.tv.setVisibility(View.GONE);
                    } else {
                        // Visibility is set back to VISIBLE because this row may be a recycled
                        // last-station row that had these views hidden.
                        viewHold.seat_line.setVisibility(View.VISIBLE);
                        viewHold.tv.setVisibility(View.VISIBLE);
                        viewHold.orderIv.setImageResource(R.drawable.order_road_soon_order_icon);
                    }
                } else if (mCanOrder == 1) {
                    //不可预定
                    if (position != 0 && position == mStationVos.size() - 1) {
                        //最后一站
                        viewHold.orderIv.setImageResource(R.color.transparent);
                    } else {
                        // For sold-out trips, non-final rows hide the seat line and label and show
                        // the sold-out icon.
                        viewHold.seat_line.setVisibility(View.GONE);
                        viewHold.tv.setVisibility(View.GONE);
                        viewHold.orderIv.setImageResource(R.drawable.order_detail_sell_out_icon);
                    }
                } else {
                    // For any mCanOrder other than 0 or 1, the order icon is cleared.
                    viewHold.orderIv.setImageResource(R.color.transparent);
                }

                // A new listener is attached on every bind so that it captures this row's
                // position, replacing any listener left by the recycled view.
                viewHold.orderIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // checkLogin is given the list view and must return true before anything
                        // opens; a false result means no navigation happens from this tap.
                        if (checkLogin(mRoadPullLv)) {
                            // The check is made again at tap time, so icons in sold-out or unknown
                            // states open nothing.
                            if (mCanOrder == 0) {
                                Intent intent = new Intent(OrderRoadDetailActivity.this, OrderPayActivity.class);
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
                                // The tapped station becomes the boarding point passed to the pay
                                // screen; with stations A, B, C, tapping the row at position 1
                                // sends "B".
                                intent.putExtra("my_start",mStationVos.get(position).getStation_name());

                                intent.putExtra("INTENT_EXTRA_ORDER_TYPE",mType);

                                startActivity(intent);

                            }
                        }
                    }
                });
            }

            return convertView;
        }

        /**
         * Holds the child views of one row so they can be reused through the row's tag; it is used
         * only inside getView.
         */
        class ViewHold {
            private TextView roadTv;
            private ImageView busImageIv;
            private TextView stationTv;
            private TextView perNumTv;
            private TextView remainNumTv;
            private TextView tv;
            private ImageView orderIv;
            private ImageView seat_line;
        }
    }
}
