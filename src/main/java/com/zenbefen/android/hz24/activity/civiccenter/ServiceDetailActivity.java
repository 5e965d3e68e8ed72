/*
 * Shows one booked appointment and lets the member refresh its state, take a queue number by
 * scanning a hall QR code, or cancel the booking. Order details come from Intent extras; when the
 * "third" JSON extra is absent, the order is instead looked up by "orderId" in the member's order
 * list fetched from the server. third() copies the per-order fields into instance state that the
 * later number-taking requests read. Tapping the state area runs getLate, which can open
 * CaptureActivity; onActivityResult then checks the scanned hall and machine ids, getCode asks for
 * a number, and finishCode reports that number back. Cancelling or taking a number closes a
 * ServiceDisActivity instance, reopens MyServicesListActivity when none exists, and finishes this
 * screen.
 */
package com.zenbefen.android.hz24.activity.civiccenter;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.CaptureActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MyServicesListActivity;
import com.zenbefen.android.hz24.data.ServicesVo;
import com.zenbefen.android.hz24.net.data.GetOrderListResult;
import com.zenbefen.android.hz24.net.data.OrderCheckResult;
import com.zenbefen.android.hz24.net.data.OrderGetResult;
import com.zenbefen.android.hz24.net.data.OrderLateResult;
import com.zenbefen.android.hz24.net.data.OrderSuccessResult;
import com.zenbefen.android.hz24.net.data.QrcondeResult;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.PermissionUtils;
import com.zenbefen.android.hz24.view.TellYouDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 预约详情页面
 */
public class ServiceDetailActivity extends BaseActivity {
    private LinearLayout states_bg_layout;//状态布局
    private ImageView backIcon;//返回上个页面图标
    private TextView cancelOrderTv;//取消预约
    /**
     * Cancel-confirmation dialog, built lazily on the first cancel tap and reused after that.
     */
    private Dialog dialog;
    private TextView unitTv;
    private TextView itemTv;
    private TextView timeTv;
    /**
     * Numeric appointment id sent to getLatestState and to the cancel request; when the order is
     * looked up by scan, it is replaced by the "orderId" extra.
     */
    private long id;

    /**
     * username through appointmentId are filled only by third(); until third() runs they stay null
     * and would be sent as such by getCode and finishCode.
     */
    private String username;
    private String phoneNum;
    private String idCard;
    private String createDate;
    private String matterTypeId;
    private String appName;
    private String date;
    private String appointmentId;
    private String mId;
    /**
     * Kept in a field so the yesselect callback can reach and dismiss the dialog that owns it.
     */
    private TellYouDialog tellYouDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);
        // findViews must run before getIntentDatas, because getIntentDatas writes the extras
        // straight into unitTv, itemTv and timeTv.
        findViews();
        getIntentDatas();
        addListners();
        initViews();
    }

    private void getIntentDatas() {
        // Defaults to 0 when the caller passed no "id" extra.
        id = getIntent().getLongExtra("id", 0);
        mId = getIntent().getStringExtra("matterTypeId");
        unitTv.setText(getIntent().getStringExtra("unit"));
        itemTv.setText(getIntent().getStringExtra("item"));
        timeTv.setText(getIntent().getStringExtra("time"));
        Gson gson = new Gson();
        // Gson returns null for a null string, so a missing "third" extra yields a null thirdParam
        // and sends control to the lookup branch below.
        ServicesVo.ThirdParam thirdParam = gson.fromJson(getIntent().getStringExtra("third"), ServicesVo.ThirdParam.class);
        if (thirdParam == null) { // the order of a scanned line code comes by its id alone ("orderId"): find it in the member's orders
            // On this path the order is named only by "orderId", which overrides any "id" extra
            // read above.
            id = getIntent().getLongExtra("orderId", 0);
            // Fetches the member's order list with the first argument 1 and the current user id;
            // the response arrives asynchronously, so the text views keep the extras' values until
            // it returns.
            CommonUtils.buildRetrofit("https://service.example/").create(MyServicesListActivity.Getpoliticsdetail.class).getpoliticsdetail(1, AppApplication.mUserInfo.getUserid()).enqueue(new Callback<GetOrderListResult>() {
                @Override
                public void onResponse(Call<GetOrderListResult> call, Response<GetOrderListResult> response) {
                    if (response.body() != null && response.body().getOrderList() != null) {
                        // The loop does not stop at the first match, so if several orders share
                        // the id, the last one that carries a ThirdParam sets the views and
                        // fields.
                        for (ServicesVo order : response.body().getOrderList()) {
                            if (order.getId() == id && order.getThirdParam() != null) {
                                unitTv.setText(order.getUnitName());
                                itemTv.setText(order.getItemName());
                                timeTv.setText(order.getTime());
                                mId = order.getMatterTypeId();
                                // Only orders with a ThirdParam are used, since third() reads
                                // every field from it.
                                third(order.getThirdParam());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetOrderListResult> call, Throwable t) {
                }
            });
            // The return keeps the null thirdParam from reaching third(); the fields are filled
            // later in the callback instead.
            return;
        }
        third(thirdParam);
    }

    /**
     * Copies the order's identity and timing values into fields; onActivityResult passes them to
     * getCode, and finishCode reads appointmentId.
     */
    private void third(ServicesVo.ThirdParam thirdParam) {
        username = thirdParam.getUsername();
        phoneNum = thirdParam.getPhoneNum();
        idCard = thirdParam.getIdCard();
        date = thirdParam.getTime();
        createDate = thirdParam.getCreateDate();
        matterTypeId = thirdParam.getMatterTypeId();
        appName = thirdParam.getAppName();
        appointmentId = thirdParam.getAppointmentId();
    }

    private void findViews() {
        cancelOrderTv = (TextView) findViewById(R.id.cancelOrder);
        backIcon = (ImageView) findViewById(R.id.back_xx);
        states_bg_layout = (LinearLayout) findViewById(R.id.states_bg_layout);
        unitTv = (TextView) findViewById(R.id.unit_tv);
        itemTv = (TextView) findViewById(R.id.item_tv);
        timeTv = (TextView) findViewById(R.id.time_tv);
        // The whole state layout acts as the refresh button; every tap sends a new getLatestState
        // request.
        states_bg_layout.setOnClickListener(new View.OnClickListener() {//点击查询最新状态
            @Override
            public void onClick(View view) {
                getLate();
            }
        });
    }

    private void addListners() {
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        cancelOrderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is created once and shown again on later taps, so its listeners are
                // wired only once.
                if (dialog == null) {
                    initDialog();
                }
                dialog.show();
            }
        });
    }

    private void initDialog() {
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_order_cancel);
        // The back key can close the dialog, but a touch outside it cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm does not dismiss the dialog; on a successful cancel the activity
                // finishes, and on a rejected one the toast shows while the dialog stays open.
                cancel();
            }
        });
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "预约详情";
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // A live ServiceDisActivity is closed first so that going back does not return to it.
        if (ServiceDisActivity.ACTIVITY != null) {
            ServiceDisActivity.ACTIVITY.finish();
        }
        // MyServicesListActivity is started only when no instance is recorded, which avoids
        // stacking a second list screen.
        if (MyServicesListActivity.ACTIVITY == null) {
            Intent intent = new Intent(this, MyServicesListActivity.class).putExtra("isMyHelp", false);
            startActivity(intent);
        }
        // The superclass back handling is not called; finish() closes this screen instead.
        finish();
    }

    /**
     * 查询最新预约状态，可取号时扫码取号
     */
    private void getLate() {
        // Each call builds a new Retrofit client and service proxy; nothing is cached between
        // taps.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://service.example/");
        GetLate getLate = retrofit.create(GetLate.class);
        getLate.getData(id).enqueue(new Callback<OrderLateResult>() {
            @Override
            public void onResponse(Call<OrderLateResult> call, Response<OrderLateResult> response) {
                OkhttpResultHandler.Handle(ServiceDetailActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<OrderLateResult>() {
                    @Override
                    public void onSuccess(OrderLateResult orderLateResult) {
                        // A code other than 1 means the server rejected the query, and its message
                        // is shown as is.
                        if (orderLateResult.getCode() != 1) {
                            Toast.makeText(ServiceDetailActivity.this, orderLateResult.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            //0是已预约 2是以过期
                            if (orderLateResult.getState() == 0) {
                                // getCanTakeOut must equal 1 before scanning is offered; any other
                                // value means the booked time slot has not yet opened for taking a
                                // number.
                                if (orderLateResult.getCanTakeOut() == 1) {
                                    // Taking a number needs a logged-in member: a null or empty
                                    // user id sends the user to LoginActivity instead.
                                    if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
                                        // The dialog's yesselect checks the camera permission
                                        // through the PackageManager, opens CaptureActivity with
                                        // request code 1 when it is granted, and otherwise opens
                                        // the app settings and shows a toast.
                                        tellYouDialog = new TellYouDialog(ServiceDetailActivity.this, new TellYouDialog.IsYes() {
                                            @Override
                                            public void yesselect() {
                                                if (tellYouDialog.isShowing()) {
                                                    tellYouDialog.dismiss();
                                                }
                                                String packageName = AppApplication.myAppLication.getPackageName();
                                                PackageManager pm = AppApplication.myAppLication.getPackageManager();
                                                int pksPermission = pm.checkPermission(Manifest.permission.CAMERA, packageName);
                                                if (pksPermission == PackageManager.PERMISSION_GRANTED) {     //有权限
                                                    startActivityForResult(new Intent(ServiceDetailActivity.this, CaptureActivity.class).putExtra("isFrag","isFrag"), 1);
                                                } else {
                                                    CommonUtils.getAppDetailSettingIntent(getApplicationContext());
                                                    Toast.makeText(ServiceDetailActivity.this, "需要摄像头权限", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        // Request code 1 is used for the camera permission
                                        // request; when the permission is already held,
                                        // onHasPermission opens the scanner right away with
                                        // request code 1.
                                        PermissionUtils.checkAndRequestPermission(
                                                ServiceDetailActivity.this,
                                                Manifest.permission.CAMERA,
                                                1,
                                                new PermissionUtils.PermissionRequestSuccessCallBack() {

                                                    @Override
                                                    public void onHasPermission() {
                                                        startActivityForResult(new Intent(ServiceDetailActivity.this, CaptureActivity.class).putExtra("isFrag","isFrag"), 1);
                                                    }
                                                });
                                    } else {
                                        startActivity(new Intent(ServiceDetailActivity.this, LoginActivity.class));
                                    }
                                } else {
                                    // States other than 0 and 2 fall through both branches with no
                                    // message.
                                    Toast.makeText(ServiceDetailActivity.this, "未到取号时间，请在预约时间段取号", Toast.LENGTH_SHORT).show();
                                }
                            } else if (orderLateResult.getState() == 2) {
                                Toast.makeText(ServiceDetailActivity.this, "该预约已过期，请重新预约", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {

                    }
                });
            }

            @Override
            public void onFailure(Call<OrderLateResult> call, Throwable t) {

            }
        });
    }

    /**
     * 获取最新状态接口
     */
    private interface GetLate {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/citizen/getLatestState")
        Call<OrderLateResult> getData(@Field("appointId") long id);
    }

    /**
     * 获取号码接口
     */
    private void getCode(String hallId, String machineId, String username, String phoneNumber, String idCard, String createDate, String date, String matterTypeId, String appName, String appointId) {
        // Unlike the other requests, the number service has its own base address.
        Retrofit retrofit = CommonUtils.buildRetrofit("http://203.0.113.10:8001/");
        GetCode getCode = retrofit.create(GetCode.class);
        // Today's date is formatted as a yyyy-MM-dd string from the device clock and sent as the
        // "date" query value.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // onActivityResult passes date and createDate in the reverse order of this method's
        // parameters, and this call swaps them back: the "time" query gets the order's time and
        // "createDate" gets its creation date.
        getCode.getData(hallId, machineId, username, phoneNumber, "", simpleDateFormat.format(new Date()), createDate, date, matterTypeId, appName, appointId).enqueue(new Callback<OrderGetResult>() {
            @Override
            public void onResponse(Call<OrderGetResult> call, Response<OrderGetResult> response) {
                OkhttpResultHandler.Handle(ServiceDetailActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<OrderGetResult>() {
                    @Override
                    public void onSuccess(OrderGetResult orderGetResult) {
                        // getMsg is used here, whereas the other responses in this class use
                        // getMessage for the rejection text.
                        if (orderGetResult.getCode() != 1) {
                            Toast.makeText(ServiceDetailActivity.this, orderGetResult.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            // A successful result chains straight into finishCode with the issued
                            // number, so the number is reported back before the screen closes.
                            finishCode(orderGetResult.getBody().getNumber());
                        }
                    }

                    @Override
                    public void onNetError() {
                        Log.e("tete", "onNetErrorfinish");
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        Log.e("tete", "onErrorfinish");
                    }
                });
            }

            @Override
            public void onFailure(Call<OrderGetResult> call, Throwable t) {
                Log.e("tete", "onFailurefinish");
            }
        });
    }

    private interface GetCode {
        @GET("hs_server/api/getNumber.action")
        Call<OrderGetResult> getData(@Query("hallId") String hallId, @Query("machineId") String machineId,
                                     @Query("username") String username, @Query("phoneNum") String phoneNum, @Query("idCard") String idCard,
                                     @Query("date") String date, @Query("time") String time, @Query("createDate") String createDate, @Query("matterTypeId") String matterTypeId,
                                     @Query("appName") String appName, @Query("appointmentId") String appointmentId);
    }

    /**
     * Posts the issued number as backNumber with type 0 to the same path the cancel request uses
     * with type 1; it identifies the order by the string appointmentId, not by the numeric id.
     */
    private void finishCode(String code) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://service.example/");
        FinishCode finishCodeService = retrofit.create(FinishCode.class);
        finishCodeService.getData(appointmentId, AppApplication.mUserInfo.getUserid(), 0, code).enqueue(new Callback<OrderCheckResult>() {
            @Override
            public void onResponse(Call<OrderCheckResult> call, Response<OrderCheckResult> response) {
                OkhttpResultHandler.Handle(ServiceDetailActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<OrderCheckResult>() {
                    @Override
                    public void onSuccess(OrderCheckResult orderCheckResult) {
                        // When this report is rejected, the screen stays open and only the server
                        // message is shown, even though a number was already issued.
                        if (orderCheckResult.getCode() != 1) {
                            Toast.makeText(ServiceDetailActivity.this, orderCheckResult.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ServiceDetailActivity.this, "取号成功", Toast.LENGTH_SHORT).show();
                            // After a successful report, the screen closes and navigation follows
                            // the same steps as onBackPressed.
                            if (ServiceDisActivity.ACTIVITY != null) {
                                ServiceDisActivity.ACTIVITY.finish();
                            }
                            if (MyServicesListActivity.ACTIVITY == null) {
                                Intent intent = new Intent(ServiceDetailActivity.this, MyServicesListActivity.class).putExtra("isMyHelp", false);
                                startActivity(intent);
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {

                    }
                });
            }

            @Override
            public void onFailure(Call<OrderCheckResult> call, Throwable t) {

            }
        });
    }

    private interface FinishCode {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/citizen/changeAffairApointStatus")
        Call<OrderCheckResult> getData(@Field("appointId") String id, @Field("userId") String userId, @Field("type") int type, @Field("backNumber") String number);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1997) {
            Gson gson = new Gson();
            // A missing "capture_result" extra and text that is not valid JSON both give the same
            // "invalid QR code" toast.
            if (data.getStringExtra("capture_result") == null) {
                Toast.makeText(this, "无效的二维码", Toast.LENGTH_SHORT).show();
                return;
            }
            QrcondeResult qrcondeResult;
            try {
                qrcondeResult = gson.fromJson(data.getStringExtra("capture_result"), QrcondeResult.class);
            } catch (JsonSyntaxException e) {
                Toast.makeText(this, "无效的二维码", Toast.LENGTH_SHORT).show();
                return;
            }
            // Both the hall id and the machine id are required; a QR code that parses but lacks
            // either one is rejected before any request is sent.
            if (qrcondeResult.getHallId() == null || qrcondeResult.getMachineId() == null) {
                Toast.makeText(this, "无效的二维码", Toast.LENGTH_SHORT).show();
                return;
            }
            //获取详细排号信息
            getCode(qrcondeResult.getHallId(), qrcondeResult.getMachineId(), username, phoneNum, idCard, date, createDate, matterTypeId, appName, appointmentId);
        }
    }

    /**
     * Same path and fields as FinishCode, but without backNumber; cancel() sends type 1 with the
     * numeric id.
     */
    private interface Cancel {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/citizen/changeAffairApointStatus")
        Call<OrderSuccessResult> getData(@Field("appointId") long id, @Field("userId") String userId, @Field("type") int type);
    }

    /**
     * Runs from the dialog's confirm button and uses the numeric id, which may come from "id" or
     * "orderId" depending on how the screen was opened.
     */
    private void cancel() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://service.example/");
        Cancel cancelService = retrofit.create(Cancel.class);
        cancelService.getData(id, AppApplication.mUserInfo.getUserid(), 1).enqueue(new Callback<OrderSuccessResult>() {
            @Override
            public void onResponse(Call<OrderSuccessResult> call, Response<OrderSuccessResult> response) {
                OkhttpResultHandler.Handle(ServiceDetailActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<OrderSuccessResult>() {
                    @Override
                    public void onSuccess(OrderSuccessResult orderSuccessResult) {
                        // A code of 1 is the only success value; any other code keeps the screen
                        // and the dialog open and shows the server message.
                        if (orderSuccessResult.getCode() != 1) {
                            Toast.makeText(ServiceDetailActivity.this, orderSuccessResult.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ServiceDetailActivity.this, "预约已取消", Toast.LENGTH_SHORT).show();
                            // On success, navigation repeats the steps in onBackPressed: close
                            // ServiceDisActivity if it is alive, start the list screen if none
                            // exists, then finish.
                            if (ServiceDisActivity.ACTIVITY != null) {
                                ServiceDisActivity.ACTIVITY.finish();
                            }
                            if (MyServicesListActivity.ACTIVITY == null) {
                                Intent intent = new Intent(ServiceDetailActivity.this, MyServicesListActivity.class).putExtra("isMyHelp", false);
                                startActivity(intent);
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {

                    }
                });
            }

            @Override
            public void onFailure(Call<OrderSuccessResult> call, Throwable t) {

            }
        });
    }

    private void initViews() {
    }
}
