/*
 * Shows a one-shot list of info items loaded from the "popular_sentiments" URL in api_data, loaded
 * again on each resume. onCreate builds the recycler and adapter, wires the back button and
 * registers for events. onResume calls initData, whose success callback parses the response into
 * assistInfoBeanArrayList, and refreshViews then rebuilds the adapter. A tap opens the item's
 * outside link or a module route, sends a news list_enter report and then closes the activity.
 * onDestroy unregisters and reports the seconds spent since the last resume.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.adapter.AssistInfoAdapter;
import com.zenbefen.android.factory.bean.AssistInfoBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modassiststyle1.R;
import com.zenbefen.android.factory.util.AssistJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.utils.AssistStatisticsUtil;
import com.zenbefen.android.factory.view.base.ModAssistStyle1BaseActivity;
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

public class ModAssistStyle1InfoListActivity extends ModAssistStyle1BaseActivity implements SmartRecyclerDataLoadListener {

    /**
     * Log tag shared by every LogUtil call here.
     */
    private static final String TAG = "ModAssistStyle1InfoActivity";

    private SmartRecyclerViewLayout mRecyclerView = null;

    private AssistInfoAdapter adapter = null;

    /**
     * Resume time in epoch seconds; onDestroy subtracts it to get the viewing duration.
     */
    private long startTime;

    /**
     * Replaced by each successful response and read by refreshViews.
     */
    private ArrayList<AssistInfoBean> assistInfoBeanArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assist_info_list_activity);

        initViews();

        // Lets onEventMainThread receive events until onDestroy unregisters.
        EventUtil.getInstance().register(this);
    }

    /**
     * Called on every onResume, so returning to this screen reloads the list.
     */
    private void initData() {
        requestInfoData();
    }

    private void requestInfoData() {
        // Without api_data there is no URL, so the request is skipped and the current rows stay.
        if (api_data == null) {
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "popular_sentiments");

        LogUtil.i(TAG, "requestInfoData url:" + url);

        DataRequestUtil.getInstance(mContext).request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        LogUtil.i(TAG, "requestInfoData successResponse:" + response);

                        // Parsed rows replace the previous list outright; nothing is kept between
                        // loads.
                        assistInfoBeanArrayList = AssistJsonUtil.getInfoData(response);

                        refreshViews();
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // Errors are only logged; no failure view appears and the old rows remain.
                        LogUtil.i(TAG, "errorResponse:" + error);
                    }
                });
    }

    private void refreshViews() {

        // Clear then append, so reloading on each resume does not duplicate entries.
        adapter.clearData();
        adapter.appendData(assistInfoBeanArrayList);
        mRecyclerView.showData(false);
    }

    private void assignViews() {

        mRecyclerView = (SmartRecyclerViewLayout) findViewById(R.id.assist_info_list_recyclerview);
        // Both pull gestures are disabled; loading happens only through onResume.
        mRecyclerView.setPullLoadEnable(false);
        mRecyclerView.setPullRefreshEnable(false);
        mRecyclerView.setSmartRecycleDataLoadListener(this);
        adapter = new AssistInfoAdapter(mContext);
        adapter.setOnItemSelectListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "onClickEffective:");

                // Beans are stored as view tags on the rows; instanceof also rejects a null tag.
                if (v.getTag() instanceof AssistInfoBean) {
                    AssistInfoBean bean = (AssistInfoBean) v.getTag();
                    if (bean != null) {

                        // With an empty out link the item opens inside the app, through a route
                        // joined from moduleId with the title as an extra and the content id in
                        // the Bundle. Any non-empty link is opened directly.
                        if (TextUtils.isEmpty(bean.getOutLink())) {
                            Map<String, String> extras = new HashMap<>();
                            extras.put("title", bean.getTitle());
                            Bundle params = new Bundle();
                            params.putString("id", bean.getContentId());
                            Go2Util.goTo(mContext, Go2Util.join(bean.getModuleId(), "", extras), "", "", params);
                        } else {
                            Go2Util.goTo(mContext, bean.getOutLink(), "", "", null);
                        }


                        // Reported under the news page tag with list_enter and the item title,
                        // whichever branch ran.
                        HGLNewsReport.sendNewsReportWithDict(AssistStatisticsUtil.getAssistParams(mContext, EventTrackNameUtil.EventTrackPageTag.news, EventTrackNameUtil.EventTrackOpType.list_enter, bean.getTitle()));

                        // The activity closes after every handled tap, so backing out of the
                        // opened item skips this list.
                        finish();
                    }
                }
            }
        });

        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Hidden both by flag and by GONE; the layout's own back_btn replaces it.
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
     * assignViews must come first, because it creates the recycler and adapter that later calls
     * rely on.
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

        // Reset on every resume, so the reported duration counts only from the latest resume.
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

        // Seconds since the last resume, turned into a string. For example, resumed at 200 and
        // destroyed at 260 gives "60".
        HGLNewsReport.sendNewsReportWithDict(AssistStatisticsUtil.getAssistTimeParams(mContext, EventTrackNameUtil.EventTrackPageTag.news, EventTrackNameUtil.EventTrackOpType.pageViewDuration, (System.currentTimeMillis() / 1000 - startTime) + ""));
    }

    /**
     * Only passes the result on to the base class.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
