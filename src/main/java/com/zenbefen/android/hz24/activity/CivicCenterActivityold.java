/*
 * Drives a civic-center home screen with three server-fed sections (hot service categories in a
 * grid, nearby offices with distances, and notices), plus shortcuts for scanning, ordering,
 * suggestions and the user's own affairs. Each onResume starts three AsyncTasks and at once fills
 * the lists from JSON cached in SharedPreferences. When a result arrives, each task caches it
 * again and refills the list its adapter reads. The adapters read the activity's list fields
 * directly, so data changes by replacing those fields or their contents and then notifying. The
 * office query's location comes from this activity's own listener or from MenuActivityNew when
 * that instance exists, and scanner results return through onActivityResult to start one of two
 * submit tasks.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.google.gson.Gson;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.civiccenter.AffairsListActivity;
import com.zenbefen.android.hz24.activity.civiccenter.ServiceDetailActivity;
import com.zenbefen.android.hz24.activity.civiccenter.ServiceDisActivity;
import com.zenbefen.android.hz24.activity.civiccenter.ServiceFlActivity;
import com.zenbefen.android.hz24.baidumap.LocationService;
import com.zenbefen.android.hz24.common.Constants;
import com.zenbefen.android.hz24.net.data.BarcodeResult;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.HotServicesResult;
import com.zenbefen.android.hz24.net.data.MyParam;
import com.zenbefen.android.hz24.net.data.NoticeResult;
import com.zenbefen.android.hz24.net.data.OfficeListResult;
import com.zenbefen.android.hz24.net.data.OfficesRequestParam;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.view.MyGridView;
import com.zenbefen.android.hz24.view.MyListView;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseActivity, which supplies the baiduTitle field and the addPoint method used below.
 */
public class CivicCenterActivityold extends BaseActivity {
    private LocationService locationService;
    /**
     * Index 0 holds latitude and index 1 holds longitude; getLocations turns a sentinel in either
     * slot into Constants.DEFALTLOCATION.
     */
    private double[] locations = {Double.MIN_VALUE, Double.MIN_VALUE};

    private Context mContext;
    private LinearLayout scanningLayout, orderLayout, suggestLayout, myThingsLayout;// 扫一扫Layout, 订单Layout，我要建议Layout
    private MyGridView hotServicesGv;// 热点服务Grid View
    private TextView moreServicesTv;// 更多服务

    private MyListView recommendTransactPlacesLv;// 离我最近的办理点
    private TransactPlacesLvAdapter transactPlacesLvAdapter;

    private NoticeAdapter noticeAdapter;

    private List<OfficeListResult.OfficeListVo> officeList;// 办理地点数据

    /**
     * Set from the scanned code's state parameter in onActivityResult and read by
     * AfaterCaptureTask on its worker thread, so it must be assigned before that task is executed.
     */
    private String machine_ip;

    private HotServicersGvAdapter hotAdapter;

    private MyListView noticeListView;
    /**
     * The adapters read these list fields directly; getShareData replaces them wholesale, while
     * the tasks clear and refill them in place.
     */
    List<NoticeResult.NoticeVo> noticeList;
    List<HotServicesResult.HotServiceVo> hotServicesData;

    /**
     * PrefsFile store holding the last JSON of each section, so the screen has content before the
     * network answers.
     */
    private SharedPreferences mPreferences;

    /**
     * Registered only in startLocationService, so it receives callbacks only while this activity
     * runs the location service itself.
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // This only records the latest fix; the office request reads it later through
            // getLocations. Before the first callback both values are Double.MIN_VALUE, the
            // fallback sentinel.
            locations[0] = location.getLatitude();
            locations[1] = location.getLongitude();

            Log.i("aihangzhou", location.getLatitude() + "---" + location.getLongitude());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_civic_center_old);
        mContext = this;
        mPreferences = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        findViews();
        addListenr();
        initViews();
        // The service is started only when no MenuActivityNew instance exists, because
        // getLocations then borrows that activity's fix; onDestroy stops the service only if this
        // method started it.
        if (MenuActivityNew.mMenuActivity == null)
            startLocationService();
    }

    private void findViews() {
        scanningLayout = (LinearLayout) findViewById(R.id.scanning_tv);
        orderLayout = (LinearLayout) findViewById(R.id.order_tv);
        suggestLayout = (LinearLayout) findViewById(R.id.suggext_tv);
        myThingsLayout = (LinearLayout) findViewById(R.id.my_things_tv);
        hotServicesGv = (MyGridView) findViewById(R.id.hot_services_gv);
        moreServicesTv = (TextView) findViewById(R.id.more_services_tv);
        recommendTransactPlacesLv = (MyListView) findViewById(R.id.recommend_transact_places_list);
        noticeListView = (MyListView) findViewById(R.id.notice_list);
    }

    private void addListenr() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When this is the only activity in the tracked list, finishing alone would leave
                // no screen, so the main menu is opened first.
                if (AppApplication.mActivityList.size() == 1)
                    startActivity(new Intent(CivicCenterActivityold.this, MenuActivityNew.class));
                finish();
            }
        });
        scanningLayout.setOnClickListener(new View.OnClickListener() {// 扫一扫
            @Override
            public void onClick(View v) {
                // A null or empty user id counts as logged out and sends the user to login instead
                // of the scanner.
                if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
                    String packName = AppApplication.myAppLication.getPackageName();
                    // Permission is checked through the package manager rather than requested; on
                    // denial the app's system settings page is opened so the camera can be granted
                    // there.
                    boolean flag = AppApplication.myAppLication.getPackageManager().checkPermission("android.permission.CAMERA", packName) == PackageManager.PERMISSION_GRANTED;
                    if (flag) {
                        startActivityForResult(new Intent(mContext, CaptureActivity.class), 1);
                    } else {
                        CommonUtils.getAppDetailSettingIntent(mContext.getApplicationContext());
                        Toast.makeText(mContext, "需要摄像头权限", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
        myThingsLayout.setOnClickListener(new View.OnClickListener() {// 我的事务

            @Override
            public void onClick(View v) {
                if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
                    startActivity(new Intent(mContext, MyServicesListActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
        orderLayout.setOnClickListener(new View.OnClickListener() {// 我要预约
            @Override
            public void onClick(View v) {
                // Both the order shortcut and the more-services link open the same service list in
                // order mode, flagged as coming from the home screen.
                startActivity(new Intent(mContext, ServiceDisActivity.class).putExtra("goToOrder", true).putExtra("fromHome", true));
            }
        });
        moreServicesTv.setOnClickListener(new View.OnClickListener() {// 更多热点服务

            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ServiceDisActivity.class).putExtra("goToOrder", true).putExtra("fromHome", true));
            }
        });

        suggestLayout.setOnClickListener(new View.OnClickListener() {//我要建议

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CivicCenterActivityold.this, RequestListActivity.class);
                startActivity(intent);

            }
        });

        noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A notice without a content URL does nothing on tap.
                if (!TextUtils.isEmpty(noticeList.get(position).getContent_url())) {
                    if (CommonUtils.isNeedLoginUrl(noticeList.get(position).getContent_url())) {
                        if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                            // For pages that need a login, the user id is appended as an
                            // AES128-encrypted userid query parameter; without a logged-in user,
                            // the login screen opens instead.
                            String url = noticeList.get(position).getContent_url() + "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                            Intent intent = new Intent();
                            intent.setClass(CivicCenterActivityold.this, WebViewActivity.class);
                            intent.putExtra("vedio_url_myhelp", url);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(CivicCenterActivityold.this, LoginActivity.class));
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(CivicCenterActivityold.this, WebViewActivity.class);
                        intent.putExtra("vedio_url_myhelp", noticeList.get(position).getContent_url());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void startLocationService() {
        // The LocationService instance is owned by AppApplication; this activity only registers
        // its listener and starts or stops it.
        locationService = ((AppApplication) getApplication()).locationService;
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
        Log.i("aihangzhou", "startLocationService");
    }

    public double[] getLocations() {
        // Delegation comes first: while a MenuActivityNew instance exists, its fix is returned and
        // the local array is ignored, which matches onCreate skipping the service start in that
        // case.
        if (MenuActivityNew.mMenuActivity == null) {
            if (locations.length == 2) {
                // Either coordinate still at the sentinel means no usable fix; for example, if the
                // listener has never fired, both slots are Double.MIN_VALUE and the default
                // location is returned.
                if (locations[0] == Double.MIN_VALUE || locations[1] == Double.MIN_VALUE) {
                    Log.i("aihangzhou", "DEFALTLOCATION");
                    return Constants.DEFALTLOCATION;
                } else {
                    Log.i("aihangzhou", "locations");
                    return locations;
                }
            } else {
                Log.i("aihangzhou", "DEFALTLOCATION");
                return Constants.DEFALTLOCATION;
            }
        } else {
            Log.i("aihangzhou", "MenuActivity.mMenuActivity.getLocations()");
            return MenuActivityNew.mMenuActivity.getLocations();
        }

    }

    @Override
    public void onBackPressed() {
        // Same rule as the title-bar back button.
        if (AppApplication.mActivityList.size() == 1)
            startActivity(new Intent(CivicCenterActivityold.this, MenuActivityNew.class));
        finish();
    }

    private void initViews() {
        // Empty lists are created before onResume starts the tasks, so their clear and addAll
        // calls have a list to work on.
        noticeList = new ArrayList<NoticeResult.NoticeVo>();
        noticeAdapter = new NoticeAdapter();
        noticeListView.setAdapter(noticeAdapter);

        hotAdapter = new HotServicersGvAdapter();
        hotServicesGv.setAdapter(hotAdapter);
        hotServicesData = new ArrayList<HotServicesResult.HotServiceVo>();
        officeList = new ArrayList<OfficeListResult.OfficeListVo>();
        transactPlacesLvAdapter = new TransactPlacesLvAdapter();
        recommendTransactPlacesLv.setAdapter(transactPlacesLvAdapter);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 1997 and 1998 are result codes set by CaptureActivity and are told apart here,
        // independent of requestCode. 1997 stores the machine address and starts the activation
        // request; 1998 looks up the scanned line code.
        if (resultCode == 1997) {
            // A missing scanner extra skips the request.
            String barcode = data.getStringExtra("capture_result");
            if (barcode != null) {
                machine_ip = getStateIp(barcode);
                new AfaterCaptureTask().execute();
            }
        } else if (resultCode == 1998) {
            String barcode = data.getStringExtra("capture_result");
            if (barcode != null) {
                new LineCodeGetAffairsListTask(barcode).execute();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 取扫码结果中 "state=" 参数的值，去掉 "#" 之后的部分
    private String getStateIp(String result) {
        String strIp = "";
        // Every segment containing state overwrites strIp, so the last such segment wins; with
        // none, the result is empty.
        String[] split = result.split("&");
        for (int i = 0; i < split.length; i++) {
            if (split[i].contains("state")) {
                // substring(6) drops the six characters of state=, which assumes the key starts
                // the segment.
                strIp = split[i].substring(6);
                if (strIp.contains("#")) {
                    strIp = strIp.substring(0, strIp.indexOf("#"));
                }
            }
        }
        return strIp;
    }

    private void getShareData() {
        String noticeData = mPreferences.getString("PREFS_KEY_SERVICE", "");
        // This local String shadows the hotServicesData field, which is why the assignment below
        // needs this.
        String hotServicesData = mPreferences.getString("PREFS_KEY_HOT_SERVICES", "");
        String officeListData = mPreferences.getString("PREFS_KEY_SUGGSET_OFFICES", "");

        Gson gson = new Gson();
        // Gson returns null for an empty string, so on a first run with nothing cached each list
        // stays as it was.
        NoticeResult noticeResult = gson.fromJson(noticeData, NoticeResult.class);
        HotServicesResult hotServicesResult = gson.fromJson(hotServicesData, HotServicesResult.class);
        OfficeListResult officeListResult = gson.fromJson(officeListData, OfficeListResult.class);

        if (hotServicesResult != null && hotServicesResult.getAffairsList() != null) {
            this.hotServicesData = hotServicesResult.getAffairsList();
            hotAdapter.notifyDataSetChanged();
        }

        if (officeListResult != null && officeListResult.getOfficeList() != null) {
            officeList = officeListResult.getOfficeList();
            transactPlacesLvAdapter.notifyDataSetChanged();
        }

        if (noticeResult != null && noticeResult.getNoticeList() != null) {
            noticeList = noticeResult.getNoticeList();
            noticeListView.deferNotifyDataSetChanged();
        }
    }

    private void initNoticeData(NoticeResult model) {
        SharedPreferences.Editor editor = mPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(model);
        editor.putString("PREFS_KEY_NOTICE_DATA", json);
        // commit writes synchronously on the calling thread, which here is the main thread inside
        // onPostExecute.
        editor.commit();
    }

    private void initHotServicesData(HotServicesResult model) {
        SharedPreferences.Editor editor = mPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(model);
        editor.putString("PREFS_KEY_HOT_SERVICES", json);
        editor.commit();
    }

    private void initSuggestOfficeData(OfficeListResult model) {
        SharedPreferences.Editor editor = mPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(model);
        editor.putString("PREFS_KEY_SUGGSET_OFFICES", json);
        editor.commit();
    }

    // 米转公里，保留两位小数（截断）
    private String getDistance(String distance) {
        // Meters become kilometers by truncating the string, not by rounding: 1234.0 gives 1.234
        // and then 1.23, while 500 gives 0.5 and Math.min keeps all of it because fewer than two
        // decimals exist. Double.parseDouble throws on non-numeric input.
        String dis = "" + Double.parseDouble(distance) / 1000;
        dis = dis.substring(0, Math.min(dis.length(), dis.indexOf(".") + 3));
        return dis;
    }

    class NoticeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return noticeList != null ? noticeList.size() : 0;
        }

        @Override
        public NoticeResult.NoticeVo getItem(int position) {
            return noticeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Rows are reused through the ViewHolder tag, whereas the other two adapters inflate a
            // fresh row on every call.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.notice_list_item_layout, parent, false);

                holder.titleName = (TextView) convertView.findViewById(R.id.notice_name);
                holder.noticeTime = (TextView) convertView.findViewById(R.id.notice_time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.titleName.setText(noticeList.get(position).getTitle());
            holder.noticeTime.setText(noticeList.get(position).getPublish_time());
            return convertView;
        }

        class ViewHolder {
            TextView titleName;
            TextView noticeTime;
        }
    }

    @Override
    protected void setBaiduTitle() {
        // Supplies the screen title through the baiduTitle field inherited from BaseActivity.
        baiduTitle = "杭州市民中心";
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume refetches all three sections, and each task fills only its own list, so
        // their completion order does not matter.
        new OfficesListTask().execute();
        new GetHotServicesTask().execute();
        new GetNoticeDataTask().execute();
        // This runs after the tasks start, but their onPostExecute can only run on the main thread
        // once onResume returns, so cached data is shown first and network results replace it.
        getShareData();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationService is set only in startLocationService, so it is null when the menu
        // activity's location was used.
        if (locationService != null) {
            locationService.stop();
        }
    }

    /**
     * Sends a scanned line code to the affair service and opens a screen based on the answer.
     */
    class LineCodeGetAffairsListTask extends AsyncTask<MyParam, Void, BarcodeResult> {

        /**
         * Created with the task on the main thread; stop is called once the result arrives.
         */
        JSONAccessor accessor = new JSONAccessor(CivicCenterActivityold.this, 1);
        MyLoadingDialog progressDialog;
        private String barcode;

        public LineCodeGetAffairsListTask(String barcode) {
            this.barcode = barcode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(CivicCenterActivityold.this);
            // The dialog can be dismissed with back, but not by touching outside it.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("正在获取...");
            progressDialog.show();
        }

        @Override
        protected BarcodeResult doInBackground(MyParam... params) {
            MyParam param = new MyParam();
            param.setAction("barcode");
            param.setBarcode(barcode);
            BarcodeResult result = accessor.execute("https://service.example/civic/affairservice", param, BarcodeResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(BarcodeResult result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            accessor.stop();
            if (result != null) {
                if (result.getCode() == 1) {
                    // 查询办事分类
                    if (result.getAffair_order_id() != 0) {
                        Intent intent = new Intent(CivicCenterActivityold.this, ServiceDetailActivity.class);
                        intent.putExtra("orderId", result.getAffair_order_id());
                        intent.putExtra("linecode", true);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(mContext, AffairsListActivity.class).
                                putExtra("barcode", barcode));
                    }
                } else {
                    Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "网络请求数据异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class GetHotServicesTask extends AsyncTask<BaseParam, Void, HotServicesResult> {

        /**
         * Built when onResume creates the task, using the mContext already set in onCreate.
         */
        JSONAccessor accessor = new JSONAccessor(mContext, 1);

        @Override
        protected HotServicesResult doInBackground(BaseParam... params) {
            BaseParam param = new BaseParam();
            param.setAction("getHotClassfy");
            HotServicesResult result = accessor.execute("https://service.example/civic/affairs", param, HotServicesResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(HotServicesResult result) {
            accessor.stop();
            if (result != null) {
                // Caching happens before the code check, so a response with any code overwrites
                // the cache; getShareData later uses it only if it holds a list.
                initHotServicesData(result);
                if (result.getCode() == 1) {
                    if (result.getAffairsList() != null) {
                        // The field's list is emptied and refilled in place, so the adapter keeps
                        // reading the same object.
                        hotServicesData.clear();
                        hotServicesData.addAll(result.getAffairsList());
                        hotAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            super.onPostExecute(result);
        }
    }

    class GetNoticeDataTask extends AsyncTask<BaseParam, Void, NoticeResult> {

        JSONAccessor accessor = new JSONAccessor(mContext, 1);

        @Override
        protected NoticeResult doInBackground(BaseParam... params) {
            BaseParam param = new BaseParam();
            param.setAction("notice");
            NoticeResult result = accessor.execute("https://service.example/civic/affairs", param, NoticeResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(NoticeResult result) {
            super.onPostExecute(result);
            accessor.stop();
            if (result != null) {
                // As with hot services, the result is cached before its code is checked.
                initNoticeData(result);
                if (result.getCode() == 1) {
                    if (result.getNoticeList() != null) {
                        noticeList.clear();
                        noticeList.addAll(result.getNoticeList());
                        noticeAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Activates an appointment using the machine address from the last scan and the current user
     * id.
     */
    private class AfaterCaptureTask extends AsyncTask<Param, Void, BaseResult> {
        JSONAccessor accessor = new JSONAccessor(mContext, 1);
        MyLoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(mContext);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("提交中...");
            progressDialog.show();
        }

        @Override
        protected BaseResult doInBackground(Param... params) {
            Param param = new Param();
            param.setAction("allQrcode");
            param.setMachine_ip(machine_ip);
            // The user id is read on the worker thread when the task runs, not when it is created.
            param.setUser_id(AppApplication.mUserInfo.getUserid());
            BaseResult result = accessor.execute("https://service.example/civic/affairservice", param, BaseResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            super.onPostExecute(result);
            accessor.stop();
            progressDialog.dismiss();
            // A null result only dismisses the dialog, with no message.
            if (result != null) {
                if (result.getCode() == 1) {
                    // Code 1 passes 14L to the inherited addPoint and confirms activation; code 55
                    // opens the user's own affairs list instead of showing the server message.
                    addPoint(14L);
                    Toast.makeText(mContext, "您已成功激活预约", Toast.LENGTH_SHORT).show();
                } else if (result.getCode() == 55) {
                    startActivity(new Intent(mContext, MyServicesListActivity.class));
                } else {
                    Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Request object for AfaterCaptureTask, which adds the machine address and user id to the
     * action that BaseParam carries.
     */
    private class Param extends BaseParam {
        String machine_ip;
        String order_id;
        String user_id;

        public String getMachine_ip() {
            return machine_ip;
        }

        public void setMachine_ip(String machine_ip) {
            this.machine_ip = machine_ip;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }


    private class TransactPlacesLvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return officeList != null ? officeList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return officeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call, with no parent and without reusing convertView.
            View view = LayoutInflater.from(mContext).inflate(R.layout.transact_places_lv_item, null);
            LinearLayout clickLayout = (LinearLayout) view.findViewById(R.id.click_layout);
            TextView placeNameTv = (TextView) view.findViewById(R.id.place_name_tv);
            TextView distanceTv = (TextView) view.findViewById(R.id.distance_tv);

            if (officeList.get(position).getName() != null) {
                placeNameTv.setText(officeList.get(position).getName());
            }

            // The distance is turned into text and then parsed back by getDistance, so for 2000
            // meters the label reads 2.0km.
            distanceTv.setText(getDistance("" + officeList.get(position).getDistance()) + "km");
            clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an office opens OrderServiceActivity with no extras.
                    Intent intent = new Intent(mContext, OrderServiceActivity.class);
                    startActivity(intent);

                }
            });
            return view;
        }
    }

    private class HotServicersGvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return hotServicesData != null ? hotServicesData.size() : 0;
        }

        @Override
        public HotServicesResult.HotServiceVo getItem(int position) {
            return hotServicesData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.hot_services_gv_item, null);
            TextView itemText = (TextView) view.findViewById(R.id.item_text);

            // pos is final so the click listener reads the item at this position when tapped.
            itemText.setText(hotServicesData.get(pos).getHot_name());
            itemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 进入办事界面
                    if (hotServicesData.get(pos).getHas_child() == 0) {//无子分类
                        Intent intent = new Intent(mContext, OrderServiceActivity.class);
                        intent.putExtra("affairsId", hotServicesData.get(pos).getId());
                        intent.putExtra("affairName", hotServicesData.get(pos).getHot_name());
                        startActivity(intent);
                    } else {//有子分类
                        Intent intent = new Intent(mContext, ServiceFlActivity.class);
                        intent.putExtra("affair_id", hotServicesData.get(pos).getId());
                        intent.putExtra("affairName", hotServicesData.get(pos).getHot_name());
                        intent.putExtra("goToOrder", true);
                        startActivity(intent);
                    }
                }
            });
            return view;
        }

    }

    private class OfficesListTask extends AsyncTask<OfficesRequestParam, Void, OfficeListResult> {

        JSONAccessor accessor = new JSONAccessor(mContext, 1);

        @Override
        protected OfficeListResult doInBackground(OfficesRequestParam... params) {
            OfficesRequestParam mParams = new OfficesRequestParam();
            mParams.setAction("officeList");
            // The coordinates come from getLocations, so the query uses the default location until
            // either this activity's fix or the menu's location is available.
            mParams.setLatitude(getLocations()[0]);
            mParams.setLongitude(getLocations()[1]);
            mParams.setRangel(0);
            OfficeListResult result = accessor.execute("https://service.example/civic/affairs", mParams, OfficeListResult.class);
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(OfficeListResult result) {
            super.onPostExecute(result);
            accessor.stop();
            if (result != null) {
                // Cached before the code check, as in the other two tasks.
                initSuggestOfficeData(result);
                if (result.getCode() == 1) {
                    if (result.getOfficeList() != null) {
                        officeList.clear();
                        officeList.addAll(result.getOfficeList());
                        transactPlacesLvAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "网络请求数据异常", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
