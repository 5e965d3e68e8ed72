/*
 * Lets a user report a content item by picking a reason from a grid and optionally typing extra
 * text. onCreate reads the bundle extras, builds the views, wires the submit button and then loads
 * the reasons. In the youliao mode the reasons are a fixed local list and the report goes to
 * HogeNewsFeedUtil, after which the screen closes at once. Otherwise the reasons come from the
 * server, a user token is required (login is opened first when it is empty), and the screen closes
 * only after the create request succeeds.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenbefen.android.factory.adapter.ReportReasonAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ReportReason;
import com.zenbefen.android.factory.compreportstyle1.R;
import com.zenbefen.android.factory.constants.CompReportApi;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ReportParseUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ShapeUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CompReportStyle1Activity extends BaseSimpleActivity {
    /**
     * Sent as content_id to the server, or as the first argument to reportNews; it is an empty
     * string when the extra is absent.
     */
    private String id_2; //内容id
    private String content_title; //标题
    /**
     * Stays null until a grid item is tapped, and both submit paths return silently while it is
     * empty, so pressing the button before choosing a reason does nothing.
     */
    private String reason_id; // 举报原因id
    private String report_content;//举报内容
    private ArrayList<ReportReason> reportReasons;
    private ReportReasonAdapter reportReasonAdapter;
    private NoScrollGridView report_reason_nsg;
    private EditText report_content_et;
    private Button report_btn;

    /**
     * Selects the local nine-reason list and submission through HogeNewsFeedUtil instead of the
     * server API and the login check.
     */
    private boolean isFromYouliao;
    // 按钮颜色
    private int buttonColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_layout);

        // Order matters: getReportReasonList branches on isFromYouliao, so the extras must be read
        // first, and initView must create the adapter before showData can fill it.
        getBundleParams();
        initView();
        setListener();
        getReportReasonList();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(ResourceUtils.getString(R.string.report));
    }

    private void getBundleParams() {
        id_2 = bundle.getString("id", "");
        content_title = bundle.getString("content_title", "");
        isFromYouliao = bundle.getBoolean("is_from_youliao", false);
    }

    /**
     * 界面初始化
     */
    private void initView() {
        report_reason_nsg = (NoScrollGridView) findViewById(R.id.report_reason_nsg);
        report_content_et = (EditText) findViewById(R.id.report_content_et);
        report_btn = (Button) findViewById(R.id.report_btn);

        // Falls back to "#f7402f" when module_data has no button color; the color then fills a
        // background with 4dp rounded corners.
        buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#f7402f");
        report_btn.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(4), buttonColor));

        // The input box gets a white fill with 4dp corners and a 1dp gray border.
        report_content_et.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(4), ColorUtil.getColor("#ffffff"), SizeUtils.dp2px(1), ColorUtil.getColor("#c8c7cc")));

        reportReasonAdapter = new ReportReasonAdapter(mContext);
        report_reason_nsg.setAdapter(reportReasonAdapter);

        reportReasonAdapter.setOnItemClickListener(new ReportReasonAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // Ignores taps while no list has loaded, such as after a failed request; otherwise
                // the position is used as an index into the same list that showData handed to the
                // adapter.
                if (reportReasons == null || reportReasons.size() <= 0) {
                    return;
                }
                ReportReason reportReason = reportReasons.get(position);
                reason_id = reportReason.getId();
            }
        });
    }

    private void setListener() {
        report_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isFromYouliao){
                    reportYouliao();
                }else {
                    // Without a token, login is opened, and its success callback runs
                    // createReason, so the chosen reason is submitted without a second tap.
                    if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
                        LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                                createReason();
                            }
                        });
                    }else{
                        createReason();
                    }
                }
            }
        });
    }

    /**
     * 获取举报原因列表
     */
    private void getReportReasonList() {
        // Youliao mode needs no network: nine reasons with ids "1" to "9" and localized text are
        // built in place and shown at once.
        if(isFromYouliao){
            reportReasons = new ArrayList<>();
            ReportReason reportReason_1 = new ReportReason();
            reportReason_1.setId("1");
            reportReason_1.setReason(ResourceUtils.getString(R.string.report_reason_1));
            reportReasons.add(reportReason_1);
            ReportReason reportReason_2 = new ReportReason();
            reportReason_2.setId("2");
            reportReason_2.setReason(ResourceUtils.getString(R.string.report_reason_2));
            reportReasons.add(reportReason_2);
            ReportReason reportReason_3 = new ReportReason();
            reportReason_3.setId("3");
            reportReason_3.setReason(ResourceUtils.getString(R.string.report_reason_3));
            reportReasons.add(reportReason_3);
            ReportReason reportReason_4 = new ReportReason();
            reportReason_4.setId("4");
            reportReason_4.setReason(ResourceUtils.getString(R.string.report_reason_4));
            reportReasons.add(reportReason_4);
            ReportReason reportReason_5 = new ReportReason();
            reportReason_5.setId("5");
            reportReason_5.setReason(ResourceUtils.getString(R.string.report_reason_5));
            reportReasons.add(reportReason_5);
            ReportReason reportReason_6 = new ReportReason();
            reportReason_6.setId("6");
            reportReason_6.setReason(ResourceUtils.getString(R.string.report_reason_6));
            reportReasons.add(reportReason_6);
            ReportReason reportReason_7 = new ReportReason();
            reportReason_7.setId("7");
            reportReason_7.setReason(ResourceUtils.getString(R.string.report_reason_7));
            reportReasons.add(reportReason_7);
            ReportReason reportReason_8 = new ReportReason();
            reportReason_8.setId("8");
            reportReason_8.setReason(ResourceUtils.getString(R.string.report_reason_8));
            reportReasons.add(reportReason_8);
            ReportReason reportReason_9 = new ReportReason();
            reportReason_9.setId("9");
            reportReason_9.setReason(ResourceUtils.getString(R.string.report_reason_9));
            reportReasons.add(reportReason_9);
            showData();
            return;
        }

        // For the server list, a response that fails ValidateHelper is dropped. The error listener
        // is empty, so a failed request leaves the grid empty with no message.
        String url = CompReportApi.getReportReason(ConfigureUtils.api_map);

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                    return;
                }
                reportReasons = ReportParseUtil.getReportReasonList(response);
                showData();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {

            }
        });

    }

    private void showData() {
        // A null or empty list returns early, leaving whatever the adapter already shows instead
        // of clearing it.
        if(reportReasons == null || reportReasons.size() <= 0){
            return;
        }
        // Clearing before appending keeps a repeated call from showing each reason twice.
        reportReasonAdapter.clearData();
        reportReasonAdapter.appendData(reportReasons);
    }

    private void reportYouliao() {
        if (TextUtils.isEmpty(reason_id)) {
            return;
        }

        // The extra text may be empty; only a chosen reason is required before submitting.
        report_content = report_content_et.getText().toString();

        HogeNewsFeedUtil.reportNews(id_2,reason_id,report_content);
        // The success toast and finish happen right after reportNews is called, without waiting
        // for any result from it.
        showToast(ResourceUtils.getString(R.string.report_success));
        finish();
    }

    private void createReason() {
        if (TextUtils.isEmpty(reason_id)) {
            return;
        }

        report_content = report_content_et.getText().toString();

        Map<String, String> params = new HashMap<>();
        // The same sign value is sent as both the app and the module unique id.
        params.put("app_uniqueid", sign);
        params.put("mod_uniqueid", sign);
        params.put("content_id", id_2);
        params.put("content_title", content_title);
        params.put("reason_id", reason_id);
        params.put("report_content", report_content);
        // The parameters are passed to CompReportApi together with the api map to build the create
        // request URL.
        String url = CompReportApi.getReportCreate(ConfigureUtils.api_map, params);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Any successful response counts as success; the body is not checked. On error
                // only a failure toast appears and the screen stays open, so the user can try
                // again.
                showToast(ResourceUtils.getString(R.string.report_success));
                finish();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                showToast(ResourceUtils.getString(R.string.report_fail));
            }
        });
    }
}
