/*
 * Shows the materials required for one affair at one office, and lets the user switch office or go
 * on to book an appointment. onCreate reads the intent, wires the views and starts
 * GetAffairsDetailTask. Choosing another office opens PlaceListActivity, and its result starts
 * ChangeAffairsTask to reload the list for the new office. Both tasks write the shared dayLimit,
 * and ChangeAffairsTask also fills officeListVo, which the appointment button prefers over the
 * office data from the intent. That button either hands the place back to the caller, opens the
 * booking screen, or shows a notice when dayLimit is 0.
 */
package com.zenbefen.android.hz24.activity.civiccenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.net.data.AffairsDetailParam;
import com.zenbefen.android.hz24.net.data.AffairsDetailResult;
import com.zenbefen.android.hz24.net.data.OfficeListResult;
import com.zenbefen.android.hz24.view.CommonTitlebar;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

public class ReadyListActivity extends BaseActivity {

    private Context context;
    private CommonTitlebar commonTitlebar;
    private LinearLayout bottomLayout;
    private TextView subjectTv;
    private TextView contentTv;
    private TextView affairNameTv;
    private TextView chooseElseAffire;// 申请其他办理点
    private TextView downLoad;// 下载清单
    private TextView oppointment;// 办事预约
    /**
     * Ids from the intent; officeId is later replaced by the id PlaceListActivity returns.
     */
    private long affairsId, officeId;
    private String affairsName;
    private String transportWays;
    /**
     * These start empty, but getIntentData overwrites them with null when the intent lacks the
     * key, since getStringExtra returns null for a missing extra.
     */
    private String placeAddress = "";
    private String placeName = "";
    private String placePhone = "";

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "清单文件";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ready_list);
        context = this;
        // Intent data must be read before initViews sets the title and subject. The detail request
        // needs affairsId, so it starts last.
        getIntentData();
        findViews();
        addListener();
        initViews();
        new GetAffairsDetailTask().execute();
    }

    private void getIntentData() {
        // Defaults to false, which makes the appointment button open the booking screen rather
        // than return a result.
        isFromOrder = getIntent().getBooleanExtra("isFromOrder",false);
        officeId = getIntent().getLongExtra("officeId",0);
        placeAddress = getIntent().getStringExtra("place_address");
        affairsId = getIntent().getLongExtra("affairsId",0);
        placePhone = getIntent().getStringExtra("place_phone");
        affairsName = getIntent().getStringExtra("affairsName");
        transportWays = getIntent().getStringExtra("transport_ways");
        placeName = getIntent().getStringExtra("place_name");
    }

    private void findViews() {
        commonTitlebar = (CommonTitlebar) findViewById(R.id.title_bar);
        subjectTv = (TextView) findViewById(R.id.subject_tv);
        contentTv = (TextView) findViewById(R.id.order_ready_list);
        affairNameTv = (TextView) findViewById(R.id.affair_name);
        chooseElseAffire = (TextView) findViewById(R.id.choose_else_affire);
        downLoad = (TextView) findViewById(R.id.download);
        oppointment = (TextView) findViewById(R.id.oppointment);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
    }

    private void addListener() {
        commonTitlebar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        oppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When opened from the booking flow, the intent only carries the place data. It is
                // returned to the caller with result code 100 and this screen closes, so the class
                // set on it is not started here.
                if(isFromOrder){
                    Intent intent = new Intent(context,OrderServicesSecondActivity.class);
                    // officeListVo is set only after ChangeAffairsTask gets an office back; until
                    // then the office values from the incoming intent are forwarded.
                    if(officeListVo != null) {
                        intent.putExtra("place_address", officeListVo.getAddress());
                        intent.putExtra("place_phone", officeListVo.getPhone());
                        intent.putExtra("transport_ways",transportWays);
                        intent.putExtra("officeId",officeListVo.getId());
                        intent.putExtra("affairsName",affairsName);
                        intent.putExtra("affairsId",affairsId);
                        intent.putExtra("place_name",officeListVo.getName());
                    }else{
                        intent.putExtra("place_address", placeAddress);
                        intent.putExtra("place_phone",placePhone);
                        intent.putExtra("transport_ways",transportWays);
                        intent.putExtra("officeId",officeId);
                        intent.putExtra("affairsName",affairsName);
                        intent.putExtra("affairsId",affairsId);
                        intent.putExtra("place_name",placeName);
                    }
                    setResult(100,intent);
                    finish();
                }else{
                    // dayLimit stays 0 until a successful detail response sets it. The notice
                    // dialog therefore shows both for a zero daily limit and for a tap before
                    // loading succeeds.
                    if(dayLimit == 0){
                        // Built lazily on first need and reused afterwards.
                        if(dialog == null){
                            initDialog();
                        }
                        dialog.show();
                    }else {
                        // Same extras as the booking-flow branch, but the booking screen is
                        // started and this one stays open.
                        Intent intent = new Intent(context,OrderServicesSecondActivity.class);
                        if(officeListVo != null) {
                            intent.putExtra("place_address", officeListVo.getAddress());
                            intent.putExtra("place_phone", officeListVo.getPhone());
                            intent.putExtra("transport_ways",transportWays);
                            intent.putExtra("officeId",officeListVo.getId());
                            intent.putExtra("affairsName",affairsName);
                            intent.putExtra("affairsId",affairsId);
                            intent.putExtra("place_name",officeListVo.getName());
                        }else{
                            intent.putExtra("place_address", placeAddress);
                            intent.putExtra("place_phone",placePhone);
                            intent.putExtra("transport_ways",transportWays);
                            intent.putExtra("officeId",officeId);
                            intent.putExtra("affairsName",affairsName);
                            intent.putExtra("affairsId",affairsId);
                            intent.putExtra("place_name",placeName);
                        }
                        startActivity(intent);
                    }
                }
            }
        });
        chooseElseAffire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the affair id, name and current office so PlaceListActivity loads offices
                // for this affair; with an empty name it would make no request.
                startActivityForResult(new Intent(context,PlaceListActivity.class).putExtra("affairsId",affairsId).putExtra("affairName",affairsName).putExtra("officeId",officeId),100);
            }
        });
    }

    private Dialog dialog;
    private void initDialog() {
        // Its confirm button only dismisses it, and touching outside does not close it.
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_order_invalide);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        View confirmTv = dialog.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void initViews() {
        commonTitlebar.setCenterText(affairsName);
        subjectTv.setText("业务清单" + "(" + placeName + ")");
        downLoad.setText("功能暂未开放");
    }

    private boolean isFromOrder = false;
    /**
     * Office returned by the CHANGEOFFICE request; null until the user picks another office and
     * the server returns one.
     */
    private OfficeListResult.OfficeListVo officeListVo;
    private AffairsDetailResult.AffairsDetailVo affairsDetail;
    private int dayLimit;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PlaceListActivity sets code 100 only when a row is tapped. A back press or cancelled
        // load gives another code and leaves the current office unchanged.
        if(resultCode == 100){
            // PlaceListActivity returns the chosen office id under "affairsId"
            officeId = data.getLongExtra("affairsId",0);
            placeName = data.getStringExtra("place_name");
            // Reloads the requirement list for the newly chosen office.
            new ChangeAffairsTask().execute();
        }
    }

    private class ChangeAffairsTask extends AsyncTask<AffairsDetailParam,Void,AffairsDetailResult>{
        JSONAccessor accessor = new JSONAccessor(context, 1);
        MyLoadingDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(context);
            progressDialog.setMessage("加载中...");
            // Cancelling stops the request but, unlike PlaceListActivity, keeps this screen open
            // with the previous list.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    accessor.stop();
                }
            });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected AffairsDetailResult doInBackground(AffairsDetailParam... params) {
            AffairsDetailParam param = new AffairsDetailParam();
            param.setAction("CHANGEOFFICE");
            param.setAffairname(affairsName+"");
            // The office is identified by id and the affair by name, both sent as strings.
            param.setOfficeid(officeId+"");
            return accessor.execute("https://affairs-api.example/service/affairs", param, AffairsDetailResult.class);
        }

        @Override
        protected void onPostExecute(AffairsDetailResult affairsDetailResult) {
            accessor.stop();
            progressDialog.dismiss();
            // A null result or a non-1 code changes nothing and shows no message; the text only
            // updates when code is 1 and require_stuff is present.
            if (affairsDetailResult != null) {
                affairsDetail = affairsDetailResult.getAffairDetail();
                if(affairsDetailResult.getCode() == 1) {
                    if(affairsDetailResult.getAffairDetail() != null){
                        if (affairsDetailResult.getAffairDetail().getRequire_stuff() != null) {
                            contentTv.setText(affairsDetailResult.getAffairDetail().getRequire_stuff());
                            // The link text uses the place name returned from PlaceListActivity.
                            affairNameTv.setText(placeName+" >>");
                        }
                    }
                    if(affairsDetailResult.getAffairOffice() != null){
                        // From here on, the appointment button forwards this office's address,
                        // phone, id and name instead of the intent values.
                        officeListVo = affairsDetailResult.getAffairOffice();
                        subjectTv.setText("业务清单" + "(" + placeName + ")");
                    }
                    if(affairsDetailResult.getAffairDetail() != null) {
                        // Refreshed on each successful change, so the new office's limit decides
                        // whether booking proceeds.
                        dayLimit = affairsDetailResult.getAffairDetail().getDaily_limit();
                    }
                }
            }
            super.onPostExecute(affairsDetailResult);
        }
    }

    private class GetAffairsDetailTask extends AsyncTask<AffairsDetailParam, Void, AffairsDetailResult> {
        JSONAccessor accessor = new JSONAccessor(context, 1);
        MyLoadingDialog progressDialog;

        @Override
        protected AffairsDetailResult doInBackground(AffairsDetailParam... params) {
            AffairsDetailParam param = new AffairsDetailParam();
            // Looks up by affair id only; the office shown comes from the intent.
            param.setAction("affairDetail");
            param.setAffairs_id(affairsId + "");
            return accessor.execute("https://affairs-api.example/service/affairs", param, AffairsDetailResult.class);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(context);
            progressDialog.setMessage("加载中...");
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    accessor.stop();
                }
            });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(AffairsDetailResult affairsDetailResult) {
            accessor.stop();
            progressDialog.dismiss();
            // A null result or a non-1 code leaves the screen as initViews set it, with no
            // message.
            if (affairsDetailResult != null) {
                affairsDetail = affairsDetailResult.getAffairDetail();
                if(affairsDetailResult.getCode() == 1) {
                    if(affairsDetailResult.getAffairDetail() != null){
                        if (affairsDetailResult.getAffairDetail().getRequire_stuff() != null) {
                            contentTv.setText(affairsDetailResult.getAffairDetail().getRequire_stuff());
                            affairNameTv.setText(placeName+" >>");
                        }
                    }
                    if(affairsDetailResult.getAffairDetail() != null) {
                        dayLimit = affairsDetailResult.getAffairDetail().getDaily_limit();
                    }
                    // Made visible only here, after a code 1 response; ChangeAffairsTask never
                    // changes it.
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
            super.onPostExecute(affairsDetailResult);
        }
    }
}
