/*
 * Shows the service points of one category, loaded from the backend and sorted nearest-first from
 * the user's position. onCreate reads the intent extras "id", "title" and "remark", then wires
 * views, listeners and the adapter. onResume and each pull start a GetHostsListTask, which
 * replaces helpList and sorts it before the adapter redraws. Each row shows tappable phone
 * numbers, an optional distance and an address that copies to the clipboard. Positions come from
 * getLocations: MenuActivityNew's own fix when that instance exists, otherwise this activity's
 * location listener, otherwise Constants.DEFALTLOCATION.
 */
package com.zenbefen.android.hz24.activity.civiccenter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.baidumap.LocationService;
import com.zenbefen.android.hz24.common.Constants;
import com.zenbefen.android.hz24.net.data.BanLiDetailParam;
import com.zenbefen.android.hz24.net.data.BanLiDetailResult;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.view.BanLiDialog;
import com.zenbefen.android.hz24.view.CommonTitlebar;
import com.zenbefen.android.hz24.view.LocationDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * description:办理点详情列表
 */

public class BanLiDetailActivity extends BaseActivity {

    /**
     * Captures the activity itself; the task uses it for its JSONAccessor and its toasts.
     */
    private Context mContext = this;
    private PullToRefreshListView mouthListView;
    private MoutListAdapter adapter;
    /**
     * Written only in onPostExecute and read by the adapter and the sort comparator; a load
     * replaces its contents whole rather than appending.
     */
    private List<BanLiDetailResult.Mainlist> helpList = new ArrayList<>();

    private CommonTitlebar titlebar;
    private BanLiDialog banLiDialog;
    private String categoryid;
    private String title;
    private String remark;
    /**
     * Index 0 holds latitude and index 1 longitude, filled by mListener; until a fix arrives both
     * stay Double.MIN_VALUE.
     */
    private double[] locations = {Double.MIN_VALUE, Double.MIN_VALUE};
    /**
     * Value held in AppApplication.banLiBookMap for this category; null means the remark dialog
     * has not yet been shown for it.
     */
    private String isFirst = null;

    /**
     * Assigned only by startLocationService, so it stays null whenever MenuActivityNew supplies
     * positions; onDestroy checks for that.
     */
    private LocationService locationService;

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "办理点详情列表";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banli_detail);
        getIntentData();
        findViews();
        addListners();
        initDatas();

        // When MenuActivityNew.mMenuActivity exists, getLocations asks it instead, so no second
        // location client is started here.
        if (MenuActivityNew.mMenuActivity == null) {
            startLocationService();
        }
    }

    private void getIntentData() {
        // Any of these may be null if the caller left the extra out; categoryid is both the
        // request parameter and the key into banLiBookMap.
        categoryid = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        remark = getIntent().getStringExtra("remark");
    }

    private void findViews() {
        titlebar = findViewById(R.id.titlebar);
        mouthListView = findViewById(R.id.mouth_list_view);
        // The right title text opens the remark dialog, so it is shown only when a remark was
        // passed.
        if (!CommonUtils.isEmptyString(remark)) {
            titlebar.getRightTextView().setVisibility(View.VISIBLE);
        } else {
            titlebar.getRightTextView().setVisibility(View.INVISIBLE);
        }
        // The dialog's showDialog callback offers the LocationDialog when distances are off; that
        // dialog's notifys redraws the list so rows re-read AppApplication.showDistance.
        banLiDialog = new BanLiDialog(BanLiDetailActivity.this, new BanLiDialog.ShowInterface() {
            @Override
            public void showDialog() {
                if (!AppApplication.showDistance) {
                    LocationDialog locationDialog = new LocationDialog(BanLiDetailActivity.this, new LocationDialog.NotifyInterface() {
                        @Override
                        public void notifys() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    locationDialog.show();
                }
            }
        });
        // The remark dialog can only be closed through its own controls.
        banLiDialog.setCanceledOnTouchOutside(false);
        if (!CommonUtils.isEmptyString(remark)) {
            banLiDialog.changeView(remark);
        }
    }

    private void addListners() {
        // Only the pull-down gesture is enabled; the pull-up handler reloads the same list anyway.
        mouthListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mouthListView.setRefreshing();
        mouthListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                new GetHostsListTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                new GetHostsListTask().execute();
            }
        });

        titlebar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titlebar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                banLiDialog.show();
            }
        });

    }

    /**
     * Must run after findViews, because it uses titlebar and banLiDialog.
     */
    private void initDatas() {
        if (!CommonUtils.isEmptyString(title)) {
            titlebar.setCenterText(title.trim());
        } else {
            titlebar.setCenterText("");
        }
        adapter = new MoutListAdapter();
        mouthListView.setAdapter(adapter);
        // Shows the remark dialog automatically only on the first visit to a category that has a
        // remark, then stores "true" so later visits skip it.
        isFirst = AppApplication.banLiBookMap.get(categoryid);
        if (!CommonUtils.isEmptyString(remark) && isFirst == null) {
            banLiDialog.show();
            AppApplication.banLiBookMap.put(categoryid, "true");
        }
        // Offers the location prompt directly only when the remark dialog is not open; while it is
        // open, its showDialog callback is what offers the prompt.
        if (!AppApplication.showDistance && !banLiDialog.isShowing()) {
            LocationDialog locationDialog = new LocationDialog(BanLiDetailActivity.this, new LocationDialog.NotifyInterface() {
                @Override
                public void notifys() {
                    adapter.notifyDataSetChanged();
                }
            });
            locationDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first start right after onCreate, so returning from another screen
        // always reloads the list.
        new GetHostsListTask().execute();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before stopping, so the shared application LocationService no longer writes
        // into this activity's locations array once it is gone.
        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
        super.onDestroy();
    }


    /**
     * A new instance is used for each load; overlapping loads each replace helpList, and the last
     * one to finish wins.
     */
    class GetHostsListTask extends AsyncTask<BaseParam, Void, BanLiDetailResult> {
        /**
         * Created per task and stopped in onPostExecute after the request is finished.
         */
        private JSONAccessor accessor = new JSONAccessor(mContext, 1);

        @Override
        protected BanLiDetailResult doInBackground(BaseParam... params) {
            BanLiDetailParam param = new BanLiDetailParam();
            // The request carries the GETMAINLISTDATA action and the category id; the JSON reply
            // is parsed into BanLiDetailResult.
            param.setAction("GETMAINLISTDATA");
            param.setCategoryid(categoryid);
            BanLiDetailResult result = accessor.execute("https://backend.example/api/home", param, BanLiDetailResult.class);

            return result;
        }

        @Override
        protected void onPostExecute(BanLiDetailResult result) {
            super.onPostExecute(result);
            // The spinner is cleared and the accessor stopped before the result is checked, so
            // both happen on failure too; a null result leaves the list as it was, with no
            // message.
            mouthListView.onRefreshComplete();
            accessor.stop();
            if (null != result) {
                // A code of 1 means success; any other code shows the server's message, and a null
                // mainlist keeps the previous rows.
                if (result.getCode() == 1) {
                    List<BanLiDetailResult.Mainlist> categorylist = result.getMainlist();
                    if (categorylist != null) {
                        helpList.clear();
                        helpList.addAll(categorylist);
                        // Sorts nearest first. getDistance parses the raw strings and places rows
                        // with a missing coordinate last; a malformed coordinate still throws here.
                        Collections.sort(helpList, new Comparator<BanLiDetailResult.Mainlist>() {
                            @Override
                            public int compare(BanLiDetailResult.Mainlist
                                                       o1, BanLiDetailResult.Mainlist o2) {
                                // Each comparison reads the current position through getDistance,
                                // so the order reflects the fix available when the reply arrives.
                                return Double.compare(getDistance(o1.getLongitude(), o1.getLatitude()),
                                        getDistance(o2.getLongitude(), o2.getLatitude()));
                            }
                        });
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    ;

    /**
     * Reads helpList directly; a row's position is both its index and its item id.
     */
    class MoutListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return helpList != null ? helpList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return helpList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            // Recycled rows keep their MyHolder in the view tag, so findViewById runs only once
            // per inflated row.
            MyHolder holder;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_banli_detail, parent, false);
                holder = new MyHolder(view);
                view.setTag(holder);
            } else {
                holder = (MyHolder) view.getTag();
            }


            BanLiDetailResult.Mainlist mainlist = helpList.get(pos);

            if (!CommonUtils.isEmptyString(mainlist.getService_name())) {
                holder.title_tv.setText(mainlist.getService_name());
            } else {
                holder.title_tv.setText("");
            }
            // Cleared on every bind because a recycled row still holds the phone views of the row
            // it showed before.
            holder.pink_ll.removeAllViews();
            if (!CommonUtils.isEmptyString(mainlist.getTel())) {
                // A comma-separated tel field becomes one tappable text per number; for example
                // "a,b" yields two entries, and each dials its own value.
                final String[] tels = mainlist.getTel().split(",");
                if (tels.length > 0) {
                    for (int i = 0; i < tels.length; i++) {
                        TextView mTextView = new TextView(BanLiDetailActivity.this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mTextView.setLayoutParams(params);
                        mTextView.setText(tels[i]);
                        mTextView.setTextColor(Color.parseColor("#7E7E7E"));
                        // Copies the loop index into a final local so each click listener dials
                        // its own number.
                        final int index = i;
                        mTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                call(tels[index]);
                            }
                        });

                        holder.pink_ll.addView(mTextView);
                    }
                }

            }

            if (!CommonUtils.isEmptyString(mainlist.getRun_time())) {
                // 办理时间
                holder.time_tv.setText(mainlist.getRun_time());
            } else {
                holder.time_tv.setText("");
            }
            // Distance is shown only when AppApplication.showDistance is set; otherwise the view
            // is removed from the layout.
            if (AppApplication.showDistance) {
                holder.distance_tv.setVisibility(View.VISIBLE);
                // Both coordinates must be non-empty, because setDistance parses them with
                // Double.parseDouble.
                if (!CommonUtils.isEmptyString(mainlist.getLatitude()) &&
                        !CommonUtils.isEmptyString(mainlist.getLongitude())) {
                    setDistance(holder.distance_tv, mainlist.getLongitude(), mainlist.getLatitude());
                } else {
                    holder.distance_tv.setText("");
                }
            } else {
                holder.distance_tv.setVisibility(View.GONE);
            }
            if (!CommonUtils.isEmptyString(mainlist.getAddress())) {
                //地址
                Bitmap recordBitmap
                        = BitmapFactory.decodeResource(getResources(), com.zenbefen.android.hz24.R.drawable.copy_icon);
                ImageSpan recordImageSpan = new ImageSpan(BanLiDetailActivity.this, recordBitmap);

                // Two spaces are appended and the image span covers the last one, so the copy icon
                // is drawn after the text; for "ABC" the string is 5 characters long and the span
                // covers index 4 to 5.
                String address = mainlist.getAddress() + "  ";
                int index = address.length();
                SpannableString spanString = new SpannableString(address);
                spanString.setSpan(recordImageSpan, index - 1, index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // subSequence(0, index) spans the whole string, so the text keeps the image span.
                holder.address_tv.setText(spanString.subSequence(0, index));

                holder.address_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the raw address, without the added spaces or icon.
                        cmb.setText(mainlist.getAddress());
                        Toast.makeText(BanLiDetailActivity.this, "复制成功", Toast.LENGTH_LONG).show();
                    }
                });


            } else {
                holder.address_tv.setText("");
                // Clears the listener so a recycled row cannot copy the previous row's address.
                holder.address_tv.setOnClickListener(null);
            }
            return view;
        }

        /**
         * Caches the row views of item_banli_detail; the phone texts are added at bind time into
         * pink_ll.
         */
        class MyHolder {

            TextView title_tv;

            TextView distance_tv;

            TextView phone_tv;

            TextView time_tv;

            TextView address_tv;

            LinearLayout pink_ll;

            public MyHolder(View v) {
                title_tv = (TextView) v.findViewById(R.id.title_tv);
                distance_tv = (TextView) v.findViewById(R.id.distance_tv);
                time_tv = (TextView) v.findViewById(R.id.time_tv);
                address_tv = (TextView) v.findViewById(R.id.address_tv);
                pink_ll = (LinearLayout) v.findViewById(R.id.pink_ll);
            }

        }

    }

    ;


    private void call(final String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    /***
     * 距离
     *
     * @param targetlongitude
     * @param targetlatitude
     */
    private void setDistance(TextView tv, String targetlongitude, String targetlatitude) {

        // LatLng takes latitude first, so the target string arguments are swapped here. Values
        // under 100 read as "< 100 m". Values over 1000 are divided by 1000 and rounded half-up to
        // one decimal, so 2345.6 becomes "2.3 km". Values from 100 to 1000 keep one decimal, so
        // 456.78 becomes "456.8 m", and exactly 1000 becomes "1000.0 m".
        LatLng sourceLatLng = new LatLng(Double.parseDouble(targetlatitude), Double.parseDouble(targetlongitude));
        double[] mLocations = getLocations();
        LatLng testLatLng = new LatLng(mLocations[0], mLocations[1]);
        double distance_value = com.zenbefen.android.hz24.util.CommonUtils.getDistance(sourceLatLng, testLatLng);
        BigDecimal distance_value_big = new BigDecimal(distance_value);
        if (distance_value < 100) {// 距离小于100，直接返回<100m
            tv.setText("< 100 m");
        } else if (distance_value > 1000) {// 距离大于1000米
            // The division needs no rounding mode, because a BigDecimal built from a double is a
            // finite decimal, and dividing it by 1000 still ends.
            distance_value_big = distance_value_big.divide(new BigDecimal(1000));// 米-》千米
            distance_value_big = distance_value_big.setScale(1, BigDecimal.ROUND_HALF_UP);
            tv.setText(distance_value_big.doubleValue() + " km");
        } else {
            distance_value_big = distance_value_big.setScale(1, BigDecimal.ROUND_HALF_UP);
            tv.setText(distance_value_big.doubleValue() + " m");
        }
    }

    /***
     * 距离
     *
     * @param targetlongitude
     * @param targetlatitude
     */
    private double getDistance(String targetlongitude, String targetlatitude) {

        // Returning Double.MAX_VALUE lets rows with no coordinates sort after every real distance
        // without any parsing.
        if (CommonUtils.isEmptyString(targetlongitude) || CommonUtils.isEmptyString(targetlatitude)) {
            return Double.MAX_VALUE;
        }
        LatLng sourceLatLng = new LatLng(Double.parseDouble(targetlatitude), Double.parseDouble(targetlongitude));
        double[] mLocations = getLocations();
        // Index 0 of the location array is latitude, matching LatLng's argument order.
        LatLng testLatLng = new LatLng(mLocations[0], mLocations[1]);
        return com.zenbefen.android.hz24.util.CommonUtils.getDistance(sourceLatLng, testLatLng);

    }


    private void startLocationService() {
        // Uses the location service held by AppApplication; the listener is registered before
        // start so the first fix reaches locations.
        locationService = ((AppApplication) getApplication()).locationService;
        //注册监听
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        //启动定位
        locationService.start();
    }

    /**
     * Returns the default location when either entry still holds the Double.MIN_VALUE marker, so a
     * half-filled array is never used. Otherwise it returns the locations field itself.
     */
    public double[] getLocations() {
        if (MenuActivityNew.mMenuActivity == null) {
            if (locations.length == 2) {
                if (locations[0] == Double.MIN_VALUE || locations[1] == Double.MIN_VALUE) {
                    Log.i("aihangzhou", "DEFALTLOCATION");
                    return Constants.DEFALTLOCATION;
                }
                Log.i("aihangzhou", "locations");
                return locations;
            } else {
                Log.i("aihangzhou", "DEFALTLOCATION");
                return Constants.DEFALTLOCATION;
            }

        } else {
            Log.i("aihangzhou", "MenuActivity.mMenuActivity.getLocations()");
            return MenuActivityNew.mMenuActivity.getLocations();
        }
    }

    /*****
     *
     * 定位结果回调
     *
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // Overwrites the shared array in place with every fix, so getLocations and the
            // comparator always read the latest one.
            locations[0] = location.getLatitude();
            locations[1] = location.getLongitude();

        }

    };

}
