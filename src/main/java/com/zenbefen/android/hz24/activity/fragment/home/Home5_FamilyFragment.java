/*
 * Home tab for the citizen-center section. It binds a set of entry TextViews that open other
 * screens, and it loads a notice list into a RecyclerView that does not scroll, with
 * pull-to-refresh. It also runs a ticket-taking flow. checkCode asks the server whether the
 * logged-in user has an appointment and, on type 1, copies that appointment's fields into instance
 * fields before opening the QR scanner. onActivityResult parses the scan into hall and machine ids
 * and calls getCode with those stored fields. finishCode then reports the issued number using the
 * stored appointmentId, so both later steps depend on checkCode having filled the shared fields
 * first.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.mobstat.StatService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.CaptureActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.MyServicesListActivity;
import com.zenbefen.android.hz24.activity.WebViewActivity;
import com.zenbefen.android.hz24.activity.civiccenter.BanLiListActivity;
import com.zenbefen.android.hz24.activity.civiccenter.HotQuesActivity;
import com.zenbefen.android.hz24.activity.civiccenter.NoticeActivity;
import com.zenbefen.android.hz24.activity.civiccenter.ServiceDisActivity;
import com.zenbefen.android.hz24.adapter.home.NoticeListAdapter;
import com.zenbefen.android.hz24.net.data.NoticeResult;
import com.zenbefen.android.hz24.net.data.OrderCheckResult;
import com.zenbefen.android.hz24.net.data.OrderGetResult;
import com.zenbefen.android.hz24.net.data.QrcondeResult;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.PermissionUtils;
import com.zenbefen.android.hz24.view.TellYouDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Acts as its own click listener for the seven entry views. Entries that need login treat a null
 * or empty user id as logged out and open LoginActivity instead.
 */
public class Home5_FamilyFragment extends BaseFragment implements OnClickListener {

    private TextView civicListTv;//市民中心列表
    private TextView getNumberTv;//在线取号
    private TextView hotRequestTv;//热门咨询
    private RecyclerView rv;
    private TextView oppointmentTv;//我要预约
    private TextView myServiceTv;//我的办事
    private TextView banli_tv;//在线办理
    private TextView progressSearchTv;//进度查询
    private Context mContext;
    private SwipeRefreshLayout srl;
    /**
     * A new dialog is created on each get_number click. Its confirm callback dismisses the
     * instance held in this field when it is showing, so the field must be assigned before that
     * callback can run.
     */
    private TellYouDialog tellYouDialog;
    /**
     * Appointment fields copied by checkCode from the server's appointment record and read by
     * onActivityResult when it calls getCode. They stay null until a check with code 1, type 1,
     * camera permission and a non-null appointment has completed.
     */
    private String username;
    private String phoneNum;
    private String idCard;
    private String date;
    private String createDate;
    private String matterTypeId;
    private String appName;
    /**
     * Also read by finishCode as the appointId it reports against, so it must come from the same
     * checkCode reply as the other fields.
     */
    private String appointmentId;
    private String machine_ip;

    /**
     * Order matters: mContext is set first because click handlers and request callbacks use it,
     * and findViews must run before addListeners, which attaches listeners to the views it looks
     * up.
     */
    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.frag5, container, false);
        mContext = getActivity();
        findViews(view);
        initview();
        addListeners();
        return view;
    }

    private void findViews(View view) {
        civicListTv = (TextView) view.findViewById(R.id.civic_center_list);
        getNumberTv = (TextView) view.findViewById(R.id.get_number);
        hotRequestTv = (TextView) view.findViewById(R.id.hot_request);
        oppointmentTv = (TextView) view.findViewById(R.id.my_appointment);
        myServiceTv = (TextView) view.findViewById(R.id.my_service);
        banli_tv = (TextView) view.findViewById(R.id.banli_tv);
        progressSearchTv = (TextView) view.findViewById(R.id.progress_search);
        rv = view.findViewById(R.id.rv);
        srl = view.findViewById(R.id.srl);
        // Pull-to-refresh re-fetches the notices. Each callback of getInformationData shown below
        // clears the spinner, so a finished request always stops the refresh animation.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getInformationData();
            }
        });
        TextView look_more = view.findViewById(R.id.look_more) ;
        look_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 统计 百度统计
                // 统计自定义事件
                StatService.onEvent(getContext(), "shouyegengduogonggao", "首页市民之家查看更多公告", 1);
                startActivity(new Intent(getContext(), NoticeActivity.class));
            }
        });
        // Starts the first notice load as soon as the views are bound, so the list fills without a
        // manual refresh.
        getInformationData();
    }


    /**
     * Hides the host activity's network-error view only when it is currently visible, and then
     * shows an offline toast if the device still has no network. A missing activity returns early.
     * A failed cast to MenuActivityNew, or a null mDynamicFragment, throws inside the try and is
     * only printed.
     */
    public void checkNetWork() {
        if(getActivity() == null){
            return;
        }
        try {
            if (((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView != null
                    && ((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView.getVisibility() == View.VISIBLE) {
                ((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView.setVisibility(View.GONE);
                if (!CommonUtils.checkNetworkState(getActivity())) {
                    Toast.makeText(getActivity(), "网络已断开，请检查网络设置", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the network check each time this tab is selected, after the base class handling.
     */
    @Override
    public void setSelect() {
        super.setSelect();
        checkNetWork();
    }

    private void addListeners() {

        civicListTv.setOnClickListener(this);
        getNumberTv.setOnClickListener(this);
        hotRequestTv.setOnClickListener(this);
        oppointmentTv.setOnClickListener(this);
        myServiceTv.setOnClickListener(this);
        banli_tv.setOnClickListener(this);
        progressSearchTv.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //市民中心列表
            case R.id.civic_center_list:
                // This entry and my_appointment open the same activity. They differ only in the
                // boolean extra set here (goToQueryList) versus goToOrder; both also pass
                // fromHome.
                Intent intent = new Intent(mContext, ServiceDisActivity.class).putExtra("goToQueryList", true).putExtra("fromHome", true);
                startActivity(intent);
                break;
            //在线取号（二维码扫描）
            case R.id.get_number:

                // This intent is used only for the login redirect in the else branch.
                intent = new Intent();
                // 默认扫一扫
                if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
                    // The confirm path re-checks camera permission through the package manager. It
                    // either starts checkCode or opens the app's settings screen together with a
                    // permission toast.
                    tellYouDialog = new TellYouDialog(getActivity(), new TellYouDialog.IsYes() {
                        @Override
                        public void yesselect() {
                            if (tellYouDialog.isShowing()) {
                                tellYouDialog.dismiss();
                            }
                            String pkg = AppApplication.myAppLication.getPackageName();
                            PackageManager pm = AppApplication.myAppLication.getPackageManager();
                            boolean permission = (PackageManager.PERMISSION_GRANTED ==
                                    pm.checkPermission(Manifest.permission.CAMERA, pkg));
                            if (permission) {
                                checkCode();
                            } else {
                                CommonUtils.getAppDetailSettingIntent(mContext.getApplicationContext());
                                Toast.makeText(mContext, "需要摄像头权限", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // The permission helper gets request code 1, and its success callback starts
                    // checkCode directly, without going through the dialog.
                    PermissionUtils.checkAndRequestPermission(getActivity(), Manifest.permission.CAMERA, 1, new PermissionUtils.PermissionRequestSuccessCallBack() {
                        @Override
                        public void onHasPermission() {
                            checkCode();
                        }
                    });
                } else {
                    intent.setClass(mContext, LoginActivity.class);
                    startActivity(intent);
                    return;
                }

                break;
            //热门咨询
            case R.id.hot_request:
                intent = new Intent(mContext, HotQuesActivity.class);
                startActivity(intent);
                break;
            //我要预约
            case R.id.my_appointment:
                // TextUtils.isEmpty covers both a null and an empty user id, so either one
                // redirects to login.
                if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    StatService.onEvent(getContext(), "shouyeyuyue", "首页市民之家页面我要预约", 1);
                    startActivity(new Intent(mContext, ServiceDisActivity.class).putExtra("goToOrder", true).putExtra("fromHome", true));
                }
                break;
            //我的办事
            case R.id.my_service:
                if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    StatService.onEvent(getContext(), "shouyewodebanshi", "首页市民之家页面我的办事", 1);
                    startActivity(new Intent(mContext, MyServicesListActivity.class));
                }
                break;
            //在线办理
            case R.id.banli_tv:
                startActivity(new Intent(mContext, BanLiListActivity.class));
                break;
            //进度查询
            case R.id.progress_search:
                StatService.onEvent(getContext(), "shouyeremenwenda", "首页市民之家页面热门问答", 1);
                // Opens a fixed query page in the in-app web view. The address travels in the
                // vedio_url_myhelp extra, the same key the notice list uses for its links.
                startActivity(new Intent(mContext, WebViewActivity.class).putExtra("vedio_url_myhelp",
                        "http://www.progress-query.example/was/weixin/query/process_search.jsp"));
                break;

        }

    }


    /**
     * 二维码扫描结果，网络请求
     *
     * @param hallId       大厅id
     * @param machineId    机器id
     * @param username     用户名
     * @param phoneNum     电话
     * @param idCard       身份证
     * @param date         当天日期
     * @param time         预约时间
     * @param createDate   创建日期
     */
    private interface GetCode {
        /**
         * Each argument becomes a query parameter of a GET request. Retrofit leaves out a query
         * parameter whose value is null, so appointment fields that checkCode never filled are
         * simply not sent.
         */
        @GET("hs_server/api/getNumber.action")
        Call<OrderGetResult> getData(@Query("hallId") String hallId,
                                     @Query("machineId") String machineId,
                                     @Query("username") String username,
                                     @Query("phoneNum") String phoneNum,
                                     @Query("idCard") String idCard,
                                     @Query("date") String date,
                                     @Query("time") String time,
                                     @Query("createDate") String createDate,
                                     @Query("matterTypeId") String matterTypeId,
                                     @Query("appName") String appName,
                                     @Query("appointmentId") String appointmentId);

    }


    /**
     * The idCard argument is not forwarded. The time argument receives whatever the caller passes,
     * which onActivityResult supplies from the date field. The date string is formatted with the
     * device's default locale and time zone.
     */
    private void getCode(String hallId, String machineId, String username, String phoneNum, String idCard,
                         String time, String createDate, String matterTypeId, String appName, String appointmentId) {
        // 身份证号传空，date 为当天日期
        CommonUtils.buildRetrofit("http://203.0.113.82:8001/").create(GetCode.class).
                getData(hallId, machineId, username, phoneNum, "", new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                        time, createDate, matterTypeId, appName, appointmentId)
                .enqueue(new Callback<OrderGetResult>() {
                    @Override
                    public void onResponse(Call<OrderGetResult> call, Response<OrderGetResult> response) {
                        OkhttpResultHandler.Handle(getActivity(), response.body(), new OkhttpResultHandler.OnHandleListener<OrderGetResult>() {
                            @Override
                            public void onSuccess(OrderGetResult result) {
                                // Any code other than 1 shows the server's message and stops. Only
                                // code 1 continues to finishCode.
                                if (result.getCode() != 1) {
                                    Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The issued number becomes the backNumber that finishCode reports
                                // to the server.
                                finishCode(result.getBody().getNumber());
                            }

                            // The error and failure callbacks in this request do nothing, so a
                            // failed number request changes no state in this fragment.
                            @Override
                            public void onError(String message, String code) {
                            }

                            @Override
                            public void onNetError() {
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<OrderGetResult> call, Throwable t) {
                    }
                });
    }

    /**
     * 查询是否是预约取号
     *
     * @param userId 用户
     */
    private interface CheckCode {
        /**
         * A form-encoded POST keyed only by the user id. Its reply decides whether the scan flow
         * continues.
         */
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/citizen/getAffairApointInfo")
        Call<OrderCheckResult> getData(@Field("userId") String userId);
    }


    /**
     * Records a statistics event, then asks for the user's appointment. The reply leads to one of
     * four outcomes: an error toast, the scanner, the settings screen, or the service list.
     */
    private void checkCode() {
        StatService.onEvent(getContext(), "shouyequhao", "首页市民之家页面我要取号", 1);
        CommonUtils.buildRetrofit("https://service.example/").create(CheckCode.class).
                getData(AppApplication.mUserInfo.getUserid())
                .enqueue(new Callback<OrderCheckResult>() {

                    @Override
                    public void onResponse(Call<OrderCheckResult> call, Response<OrderCheckResult> response) {
                        OkhttpResultHandler.Handle(getActivity(), response.body(), new OkhttpResultHandler.OnHandleListener<OrderCheckResult>() {
                            @Override
                            public void onSuccess(OrderCheckResult result) {
                                if (result.getCode() != 1) {
                                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Only type 1 continues toward scanning. Any other value opens
                                // MyServicesListActivity with toast set to 1 and isMyHelp set to
                                // false.
                                if (result.getType() == 1) {
                                    String pkg = AppApplication.myAppLication.getPackageName();
                                    PackageManager pm = AppApplication.myAppLication.getPackageManager();
                                    boolean permission = (PackageManager.PERMISSION_GRANTED ==
                                            pm.checkPermission(Manifest.permission.CAMERA, pkg));
                                    // Permission is checked again once the reply arrives. Without
                                    // camera permission the settings screen and a toast are shown
                                    // instead of the scanner.
                                    if (permission) {

                                        // The fields are copied before the scanner starts so
                                        // onActivityResult can forward them. When the appointment
                                        // is null, nothing happens at all: no scanner and no
                                        // toast.
                                        if (result.getAppoint() != null) {
                                            username = result.getAppoint().getThirdParam().getUsername();
                                            phoneNum = result.getAppoint().getThirdParam().getPhoneNum();
                                            idCard = result.getAppoint().getThirdParam().getIdCard();
                                            // The appointment's time is stored in date, and
                                            // getCode later receives it as its time argument.
                                            date = result.getAppoint().getThirdParam().getTime();
                                            createDate = result.getAppoint().getThirdParam().getCreateDate();
                                            matterTypeId = result.getAppoint().getThirdParam().getMatterTypeId();
                                            appName = result.getAppoint().getThirdParam().getAppName();
                                            appointmentId = result.getAppoint().getThirdParam().getAppointmentId();
                                            // Starts the scanner with request code 1 and the
                                            // isFrag extra. onActivityResult ignores the request
                                            // code and acts only on result code 1997.
                                            startActivityForResult(new Intent(mContext, CaptureActivity.class).putExtra("isFrag", "isFrag"), 1);

                                        }

                                    } else {
                                        CommonUtils.getAppDetailSettingIntent(mContext.getApplicationContext());
                                        Toast.makeText(mContext, "需要摄像头权限", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    startActivity(new Intent(getContext(), MyServicesListActivity.class).putExtra("toast", 1).putExtra("isMyHelp", false));
                                }
                            }

                            @Override
                            public void onError(String message, String code) {
                            }

                            @Override
                            public void onNetError() {
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<OrderCheckResult> call, Throwable t) {

                    }
                });


    }


    /**
     * 取号成功后反馈取号情况
     *
     * @param jobNumber 取到的号码
     */
    private interface FinishCode {
        /**
         * Form-encoded POST that reports an issued number against an appointment. finishCode
         * always sends type as 0.
         */
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/citizen/changeAffairApointStatus")
        Call<OrderCheckResult> getData(@Field("appointId") String appointId, @Field("userId") String userId,
                                       @Field("type") int type, @Field("backNumber") String jobNumber);
    }


    /**
     * Reports against the appointmentId stored by the most recent checkCode reply. The success
     * toast appears only when the server answers with code 1; any other code shows the server's
     * message.
     */
    private void finishCode(String jobNumber) {
        CommonUtils.buildRetrofit("https://service.example/").create(FinishCode.class).
                getData(appointmentId, AppApplication.mUserInfo.getUserid(), 0, jobNumber)
                .enqueue(new Callback<OrderCheckResult>() {
                    @Override
                    public void onResponse(Call<OrderCheckResult> call, Response<OrderCheckResult> response) {
                        OkhttpResultHandler.Handle(getActivity(), response.body(), new OkhttpResultHandler.OnHandleListener<OrderCheckResult>() {
                            @Override
                            public void onSuccess(OrderCheckResult result) {
                                if (result.getCode() != 1) {
                                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Toast.makeText(getActivity(), "取号成功", Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onError(String message, String code) {
                            }

                            @Override
                            public void onNetError() {
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<OrderCheckResult> call, Throwable t) {
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1997 is handled, and the data intent is then read directly. Any other
        // result code, whatever the request, is ignored.
        if (resultCode == 1997) {
            // 扫二维码返回
            Gson gson = new Gson();
            // Three checks reject a scan, each with the same invalid-code toast: a missing
            // capture_result extra, text Gson cannot parse, or JSON without hallId or machineId.
            if (data.getStringExtra("capture_result") == null) {
                Toast.makeText(getActivity(), "无效的二维码", Toast.LENGTH_SHORT).show();
                return;
            }
            QrcondeResult qrcondeResult;
            try {
                qrcondeResult = gson.fromJson(data.getStringExtra("capture_result"), QrcondeResult.class);
            } catch (JsonParseException e) {
                Toast.makeText(getActivity(), "无效的二维码", Toast.LENGTH_SHORT).show();
                return;
            }
            // Gson returns null for an empty string, so empty scan text is rejected here rather
            // than in the catch above.
            if (qrcondeResult == null || qrcondeResult.getHallId() == null || qrcondeResult.getMachineId() == null) {
                Toast.makeText(getActivity(), "无效的二维码", Toast.LENGTH_SHORT).show();
                return;
            }
            // The stored appointment fields are forwarded in getCode's parameter order, so date
            // fills getCode's time slot. The idCard passed here is dropped inside getCode.
            getCode(qrcondeResult.getHallId(), qrcondeResult.getMachineId(), username, phoneNum, idCard, date, createDate, matterTypeId, appName, appointmentId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Form-encoded POST for the notice list. This fragment only ever sends type 0.
     */
    private interface GetInformationData{
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/citizen/noticeList")
        Call<NoticeResult> getData(@Field("type") int type);
    }

    /**
     * Each successful response builds a new adapter and layout manager, which replaces the
     * previous list. Repeated refreshes therefore show the latest notices rather than appending to
     * them.
     */
    private void getInformationData() {
        CommonUtils.buildRetrofit("https://service.example/").create(GetInformationData.class).
                getData(0).enqueue(new Callback<NoticeResult>() {

            @Override
            public void onResponse(Call<NoticeResult> call, Response<NoticeResult> response) {
                OkhttpResultHandler.Handle(mContext, response.body(), new OkhttpResultHandler.OnHandleListener<NoticeResult>() {
                    @Override
                    public void onSuccess(NoticeResult result) {
                        // The spinner is cleared before the code check, so an error reply from the
                        // server still ends the refresh.
                        srl.setRefreshing(false);
                        if(response.body().getCode() != 1){
                            Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // With no notice list, the method returns and the adapter already on the
                        // RecyclerView stays in place.
                        if(response.body().getNoticeList() == null || response.body().getNoticeList() == null){
                            return;
                        }
                        NoticeListAdapter adapter = new NoticeListAdapter(response.body().getNoticeList());
                        //让recycleview的layoutManager重写canScrollVertically方法
                        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;//recycleview 不可垂直滑动
                            }
                        });
                        // Click handling reads the list from the same response body captured by
                        // this callback, so each position maps to the item the adapter displays.
                        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                                // Items without a URL do nothing on tap. For URLs that
                                // CommonUtils.isNeedLoginUrl flags, a logged-in user's id is
                                // encrypted with AES128 and appended as the userid query
                                // parameter; for example, a link ending in /notice opens as
                                // /notice?userid= followed by the ciphertext. Logged-out users are
                                // sent to login instead.
                                if (!TextUtils.isEmpty(response.body().getNoticeList().get(position).getContent_url())) {
                                    if (CommonUtils.isNeedLoginUrl(response.body().getNoticeList().get(position).getContent_url())) {
                                        if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                                            //有userid则是已登陆，进行加密处理
                                            String temp = response.body().getNoticeList().get(position).getContent_url() + "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());

                                            Intent intent = new Intent();
                                            intent.setClass(mContext, WebViewActivity.class);
                                            intent.putExtra("vedio_url_myhelp", temp);
                                            startActivity(intent);

                                        } else {
                                            startActivity(new Intent(mContext, LoginActivity.class));
                                        }
                                    } else {
                                        // URLs that need no login open unchanged in the web view.
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, WebViewActivity.class);
                                        intent.putExtra("vedio_url_myhelp", response.body().getNoticeList().get(position).getContent_url());
                                        startActivity(intent);
                                    }
                                }

                            }
                        });
                        // The adapter is attached last, after the layout manager and the click
                        // listener are set.
                        rv.setAdapter(adapter);
                    }

                    @Override
                    public void onNetError() {
                        // A network error only stops the spinner; the list that is already shown
                        // stays.
                        srl.setRefreshing(false);
                    }

                    @Override
                    public void onError(String message, String code) {
                        srl.setRefreshing(false);
                    }
                });

            }

            @Override
            public void onFailure(Call<NoticeResult> call, Throwable t) {
                // A transport failure likewise only stops the spinner and leaves the current list
                // as it was.
                srl.setRefreshing(false);
            }
        });
    }





    private void initview() {

    }
}
