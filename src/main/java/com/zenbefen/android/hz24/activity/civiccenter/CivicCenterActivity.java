/*
 * Hub screen of the civic center section: each tile starts another screen, and the "get number"
 * and "my service" tiles send logged-out users to LoginActivity. The get-number flow runs in
 * order: camera permission check, BeforeCaptureTask asks the server with action "HASGONGJIJIN",
 * then either tellYouDialog is shown (its confirm button opens the scanner) or CaptureActivity
 * opens directly. onActivityResult splits on the scanner's result code, either storing machine_ip
 * and running AfaterCaptureTask or running LineCodeGetAffairsListTask. All three tasks post a
 * Param or MyParam to the same affair service URL through JSONAccessor. The back button and
 * onBackPressed start MenuActivityNew first when AppApplication.mActivityList holds exactly one
 * entry.
 */
package com.zenbefen.android.hz24.activity.civiccenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.CaptureActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.MyServicesListActivity;
import com.zenbefen.android.hz24.activity.WebViewActivity;
import com.zenbefen.android.hz24.data.GongJiJinResult;
import com.zenbefen.android.hz24.net.data.BarcodeResult;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.MyParam;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.PermissionUtils;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.zenbefen.android.hz24.view.TellYouDialog;

public class CivicCenterActivity extends BaseActivity implements View.OnClickListener {

    private TextView noticeTv;
    private TextView civicListTv;
    private TextView getNumberTv;
    private TextView hotRequestTv;
    private TextView oppointmentTv;
    private TextView myServiceTv;
    private Context mContext;
    private TextView progressSearchTv;
    /**
     * Created on each get-number tap before BeforeCaptureTask starts, because that task's
     * onPostExecute shows or dismisses this same instance.
     */
    private TellYouDialog tellYouDialog;//提示框
    private TextView banli_tv;
    private View noticeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_civic_center);
        mContext = this;
        findViews();
        addListenr();
        initViews();
    }

    private void findViews() {
        noticeView = findViewById(R.id.notice_view);
        noticeTv = (TextView) findViewById(R.id.notice_tv);
        civicListTv = (TextView) findViewById(R.id.civic_center_list);
        getNumberTv = (TextView) findViewById(R.id.get_number);
        hotRequestTv = (TextView) findViewById(R.id.hot_request);
        oppointmentTv = (TextView) findViewById(R.id.my_appointment);
        myServiceTv = (TextView) findViewById(R.id.my_service);
        banli_tv = (TextView) findViewById(R.id.banli_tv);
        progressSearchTv = (TextView) findViewById(R.id.progress_search);
    }

    private void addListenr() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as onBackPressed: with a single entry in the activity list, the menu
                // screen is started before this one finishes.
                if (AppApplication.mActivityList.size() == 1) {
                    startActivity(new Intent(CivicCenterActivity.this, MenuActivityNew.class));
                }
                finish();
            }
        });
        noticeTv.setOnClickListener(this);
        civicListTv.setOnClickListener(this);
        getNumberTv.setOnClickListener(this);
        hotRequestTv.setOnClickListener(this);
        oppointmentTv.setOnClickListener(this);
        myServiceTv.setOnClickListener(this);
        banli_tv.setOnClickListener(this);
        progressSearchTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent inet;
        switch (v.getId()) {
            case R.id.notice_tv:
                inet = new Intent(mContext, NoticeActivity.class);
                startActivity(inet);
                break;
            case R.id.civic_center_list:
                inet = new Intent(mContext, ServiceDisActivity.class);
                inet.putExtra("goToQueryList", true).putExtra("fromHome", true);
                startActivity(inet);
                break;
            case R.id.get_number:
                // A null or empty user id counts as logged out, the same test TextUtils.isEmpty
                // makes for the my_service tile.
                if (AppApplication.mUserInfo.getUserid() == null
                        || AppApplication.mUserInfo.getUserid().equals("")) {
                    inet = new Intent(mContext, LoginActivity.class);
                    startActivity(inet);
                } else {
                    // The confirm handler repeats the camera check that BeforeCaptureTask makes on
                    // its direct path, so both routes reach CaptureActivity with request code 1 or
                    // a toast.
                    tellYouDialog = new TellYouDialog(this, new TellYouDialog.IsYes() {
                        @Override
                        public void yesselect() {
                            if (tellYouDialog.isShowing())
                                tellYouDialog.dismiss();
                            PackageManager pm = AppApplication.myAppLication.getPackageManager();
                            String pk = AppApplication.myAppLication.getPackageName();
                            // Permission is read through the application's PackageManager. When it
                            // is not granted, CommonUtils.getAppDetailSettingIntent is called and
                            // a "camera permission needed" toast is shown.
                            if (pm.checkPermission(Manifest.permission.CAMERA, pk) == PackageManager.PERMISSION_GRANTED) {
                                Intent inet = new Intent(mContext, CaptureActivity.class);
                                startActivityForResult(inet, 1);
                            } else {
                                CommonUtils.getAppDetailSettingIntent(mContext.getApplicationContext());
                                Toast.makeText(mContext, "需要摄像头权限", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // BeforeCaptureTask starts only from onHasPermission, so the server query runs
                    // only once PermissionUtils reports the camera permission as held; request
                    // code 1 is passed along.
                    PermissionUtils.checkAndRequestPermission(this, Manifest.permission.CAMERA, 1, new PermissionUtils.PermissionRequestSuccessCallBack() {
                        @Override
                        public void onHasPermission() {
                            new BeforeCaptureTask().execute();
                        }
                    });
                }
                break;

            case R.id.hot_request:
                inet = new Intent(mContext, HotQuesActivity.class);
                startActivity(inet);

                break;

            case R.id.my_appointment:
                inet = new Intent(mContext, ServiceDisActivity.class);
                inet.putExtra("goToOrder", true).putExtra("fromHome", true);
                startActivity(inet);
                break;
            case R.id.my_service:
                if (TextUtils.isEmpty(AppApplication.mUserInfo
                        .getUserid())) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivity(new Intent(mContext, MyServicesListActivity.class));
                }
                break;
            case R.id.banli_tv:
                startActivity(new Intent(mContext, BanLiListActivity.class));
                break;
            case R.id.progress_search:
                startActivity(new Intent(mContext, WebViewActivity.class).putExtra("vedio_url_myhelp",
                        "http://www.sszjfw.org.cn/was/weixin/hztzxm/query/process_search.jsp"));
                break;

        }
    }

    @Override
    public void onBackPressed() {
        if (AppApplication.mActivityList.size() == 1) {
            startActivity(new Intent(CivicCenterActivity.this, MenuActivityNew.class));
        }
        finish();
    }

    /**
     * 扫描二维码
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1997 returns a QR string whose "state" value is stored as machine_ip and sent to
        // activate the booking. 1998 returns a line code that is looked up on the server.
        if (resultCode == 1997) {
            // Only resultCode picks the branch; requestCode is not checked, so both branches read
            // "capture_result" from whatever intent returns these codes.
            String sca_result = data.getStringExtra("capture_result");
            if (sca_result != null) {
                // machine_ip is written here, before the task starts, because AfaterCaptureTask
                // reads the field in doInBackground rather than taking it as a parameter.
                machine_ip = getStateIp(sca_result);
                new AfaterCaptureTask().execute();
            }
        } else if (resultCode == 1998) {
            String linecode = data.getStringExtra("capture_result");
            if (linecode != null) {
                new LineCodeGetAffairsListTask(linecode).execute();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Returns the value of the last "state" parameter, cut at '#'
    private String getStateIp(String result) {
        // If no "&"-separated part contains "state", the empty string is returned and then sent as
        // machine_ip.
        String states = "";
        String[] allQr = result.split("&");
        for (int i = 0; i < allQr.length; i++) {
            if (allQr[i].contains("state")) {
                states = allQr[i];
                states = states.substring(6);
                if (states.contains("#")) {
                    states = states.substring(0, states.indexOf("#"));
                }
            }
        }
        return states;
    }

    /**
     * Looks up a scanned line code with action "barcode". The code comes from the constructor, and
     * the execute arguments are ignored. On code 1, a non-zero affair_order_id opens
     * ServiceDetailActivity with that id and linecode=true, while zero opens AffairsListActivity
     * with the barcode. Other codes toast the server message, and a null result toasts a
     * network-data error.
     */
    class LineCodeGetAffairsListTask extends AsyncTask<MyParam, Void, BarcodeResult> {

        /**
         * Each task builds its own accessor and stops it in onPostExecute after the request
         * returns.
         */
        JSONAccessor accessor = new JSONAccessor(mContext, 1);
        MyLoadingDialog progressDialog;
        private String barcode;

        public LineCodeGetAffairsListTask(String barcode) {
            this.barcode = barcode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(mContext);
            // The dialog can be dismissed with back but not by touching outside; dismissing it
            // does not cancel the running task.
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
            BarcodeResult result = accessor.execute("https://service.example/ihangzhou/affairservice", param, BarcodeResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(BarcodeResult result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            accessor.stop();
            if (result != null) {
                if (result.getCode() == 1) {
                    if (result.getAffair_order_id() != 0) {
                        Intent intent = new Intent(mContext, ServiceDetailActivity.class);
                        intent.putExtra("orderId", result.getAffair_order_id());
                        intent.putExtra("linecode", true);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(mContext, AffairsListActivity.class).putExtra("barcode", barcode));
                    }
                } else
                    Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(mContext, "网络请求数据异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared between onActivityResult, which writes it, and AfaterCaptureTask, which reads it on
     * its background thread.
     */
    private String machine_ip;

    /**
     * Activates a booking by posting action "allQrcode" with machine_ip and the current user id.
     * Code 1 calls addPoint(14) and toasts success, code 55 opens MyServicesListActivity, and
     * other codes toast the server message. A null result only dismisses the dialog.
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
            param.setUser_id(AppApplication.mUserInfo.getUserid());
            BaseResult result = accessor.execute("https://service.example/ihangzhou/affairservice", param, BaseResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            super.onPostExecute(result);
            accessor.stop();
            progressDialog.dismiss();
            if (result != null) {
                if (result.getCode() == 1) {
                    addPoint(14);
                    Toast.makeText(mContext, "您已成功激活预约", Toast.LENGTH_SHORT).show();
                } else if (result.getCode() == 55) {
                    startActivity(new Intent(mContext, MyServicesListActivity.class));
                } else
                    Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs before the scanner opens. It posts action "HASGONGJIJIN" with the user id and uses the
     * reply to decide whether tellYouDialog must be confirmed before scanning. Code 55 and other
     * codes are handled as in AfaterCaptureTask, and a null result shows nothing.
     */
    private class BeforeCaptureTask extends AsyncTask<Param, Void, GongJiJinResult> {
        JSONAccessor accessor = new JSONAccessor(CivicCenterActivity.this, 1);
        MyLoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(CivicCenterActivity.this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("提交中...");
            progressDialog.show();
        }

        @Override
        protected GongJiJinResult doInBackground(Param... params) {
            Param param = new Param();
            param.setAction("HASGONGJIJIN");
            param.setUser_id(AppApplication.mUserInfo.getUserid());
            GongJiJinResult result = accessor.execute("https://service.example/ihangzhou/affairservice", param, GongJiJinResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(GongJiJinResult result) {
            super.onPostExecute(result);
            accessor.stop();
            progressDialog.dismiss();
            if (result != null) {
                if (result.getCode() == 1) {
                    // With "1", the dialog is shown first and then filled with the server's title
                    // and content; its confirm handler then opens the scanner. Any other value
                    // skips the dialog and goes straight to the camera check.
                    if (result.getHasgongjijin().equals("1")) {
                        tellYouDialog.show();
                        tellYouDialog.changeView(result.getTitle(), result.getContent());
                    } else {
                        if (tellYouDialog.isShowing())
                            tellYouDialog.dismiss();
                        PackageManager pm = AppApplication.myAppLication.getPackageManager();
                        String pk = AppApplication.myAppLication.getPackageName();
                        if (pm.checkPermission(Manifest.permission.CAMERA, pk) == PackageManager.PERMISSION_GRANTED) {
                            Intent inet = new Intent(mContext, CaptureActivity.class);
                            startActivityForResult(inet, 1);
                        } else {
                            CommonUtils.getAppDetailSettingIntent(mContext.getApplicationContext());
                            Toast.makeText(mContext, "需要摄像头权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (result.getCode() == 55) {
                    startActivity(new Intent(CivicCenterActivity.this, MyServicesListActivity.class));
                } else
                    Toast.makeText(CivicCenterActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Request body for the two capture tasks, adding machine_ip, order_id and user_id to what
     * BaseParam carries; user_id has a setter but no getter here.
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

    private void initViews() {
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "杭州市民中心";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
