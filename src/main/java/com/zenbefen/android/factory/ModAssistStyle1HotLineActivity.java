/*
 * Shows a read-only list of hotline entries loaded from the "public_Information" URL in the
 * module's api_data, and loads it again on every resume. onCreate sets up the recycler, adapter
 * and back button and registers for events. onResume calls initData, whose success callback parses
 * the response into assistHotLineBeanArrayList, and refreshViews then rebuilds the adapter from
 * that list. Tapping a row opens its jump link or a module route and sends a statistics report.
 * onDestroy unregisters and reports how many seconds have passed since the last resume.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.adapter.AssistHotLineAdapter;
import com.zenbefen.android.factory.bean.AssistHotLineBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modassiststyle1.R;
import com.zenbefen.android.factory.util.AssistJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.utils.AssistStatisticsUtil;
import com.zenbefen.android.factory.view.base.ModAssistStyle1BaseActivity;
import com.zenbefen.android.factory.views.recyclerview.SpaceItemDecoration;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModAssistStyle1HotLineActivity extends ModAssistStyle1BaseActivity implements SmartRecyclerDataLoadListener {

    /**
     * Tag used for every LogUtil call in this activity.
     */
    private static final String TAG = "ModAssistStyle1HotLineActivity";

    private SmartRecyclerViewLayout mRecyclerView = null;

    private AssistHotLineAdapter adapter = null;

    /**
     * Epoch time in whole seconds, set on each onResume and read in onDestroy to compute the page
     * view duration.
     */
    private long startTime;

    /**
     * Holds the most recently parsed response; each successful request replaces it, and
     * refreshViews reads it.
     */
    private ArrayList<AssistHotLineBean> assistHotLineBeanArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assist_hotline_activity);

        initViews();

        // Registration lets onEventMainThread receive events; onDestroy removes it.
        EventUtil.getInstance().register(this);
    }

    /**
     * Runs from onResume, so the list is fetched again each time the activity comes back to the
     * foreground.
     */
    private void initData() {
        requestHotLineData();
    }

    /**
     * @Description: 获取列表数据
     */
    private void requestHotLineData() {
        // api_data comes from the base activity; without it no URL can be built, so nothing is
        // requested and the list keeps its current rows.
        if (api_data == null) {
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "public_Information");

        LogUtil.i(TAG, "requestHotLineData url:" + url);

        DataRequestUtil.getInstance(mContext).request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        LogUtil.i(TAG, "requestHotLineData successResponse:" + response.toString());

                        // The parsed list goes straight to the adapter with no validity check of
                        // its own.
                        assistHotLineBeanArrayList = AssistJsonUtil.getHotLineData(response);

                        refreshViews();
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // On error the failure is only logged; the list keeps its previous rows
                        // and no failure view is shown.
                        LogUtil.i(TAG, "errorResponse:" + error);
                    }
                });
    }

    private void refreshViews() {

        // Clearing before appending stops the rows from doubling when the data is fetched again on
        // each resume.
        adapter.clearData();
        adapter.appendData(assistHotLineBeanArrayList);
        mRecyclerView.showData(false);
    }

    private void assignViews() {

        mRecyclerView = (SmartRecyclerViewLayout) findViewById(R.id.assist_info_hotline_recyclerview);
        // Pull-to-load and pull-to-refresh are both off, so the only fetch is the one in onResume.
        mRecyclerView.setPullLoadEnable(false);
        mRecyclerView.setPullRefreshEnable(false);
        mRecyclerView.setSmartRecycleDataLoadListener(this);
        mRecyclerView.getRecyclerView().addItemDecoration(new SpaceItemDecoration(10));
        adapter = new AssistHotLineAdapter(mContext);
        adapter.setOnItemSelectListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "onClickEffective:");

                // Rows carry their bean in the view tag; the instanceof test also rejects a null
                // tag.
                if (v.getTag() instanceof AssistHotLineBean) {
                    AssistHotLineBean bean = (AssistHotLineBean) v.getTag();
                    if (bean != null) {
                        // The jump link wins unless it is empty or exactly "#". For example, a
                        // link of "#" falls through to the module route built from moduleId, with
                        // the name as "title".
                        if (!TextUtils.isEmpty(bean.getJumpLink()) && !bean.getJumpLink().equals("#")) {
                            Go2Util.goTo(mContext, bean.getJumpLink(), "", "", null);
                        } else {
                            Map<String, String> extras = new HashMap<>();
                            extras.put("title", bean.getName());
                            Bundle params = new Bundle();
                            params.putString("id", bean.getContentId());
                            // The route comes from join(moduleId, "", extras), and the content id
                            // travels separately in the Bundle under "id".
                            Go2Util.goTo(mContext, Go2Util.join(bean.getModuleId(), "", extras), "", "", params);
                        }

                        // Sent after either branch, tagged with the hotline page, the detail_enter
                        // operation and the entry name.
                        HGLNewsReport.sendNewsReportWithDict(AssistStatisticsUtil.getAssistParams(mContext, EventTrackNameUtil.EventTrackPageTag.hotline, EventTrackNameUtil.EventTrackOpType.detail_enter, bean.getName()));
                    }
                }
            }
        });

        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The action bar is hidden by flag and also set to GONE; back_btn in the layout takes over
        // its back role.
        actionBar.setHide_actionBar(true);

        Util.setVisibility(actionBar, View.GONE);
    }

    private void initBackButton() {

        ImageView back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View view) {
                finish();
            }
        });

    }

    private void setListener() {

    }

    /**
     * assignViews must run first, since it creates the adapter and recycler that refreshViews
     * later uses.
     */
    private void initViews() {
        assignViews();
        initBackButton();
        setListener();
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        LogUtil.i(TAG, "onEventMainThread:");

    }


    @Override
    protected void onResume() {
        super.onResume();

        initData();

        // Reset on every resume, so the duration sent in onDestroy counts only from the most
        // recent resume.
        startTime = System.currentTimeMillis() / 1000;
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {
        LogUtil.i(TAG, "======================onLoadMore================");


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);

        // Duration in whole seconds, sent as a string. For example, startTime 500 and a destroy at
        // 545 gives "45".
        HGLNewsReport.sendNewsReportWithDict(AssistStatisticsUtil.getAssistTimeParams(mContext, EventTrackNameUtil.EventTrackPageTag.hotline, EventTrackNameUtil.EventTrackOpType.pageViewDuration, (System.currentTimeMillis() / 1000 - startTime) + ""));
    }

    /**
     * Only forwards the call to the base class.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
