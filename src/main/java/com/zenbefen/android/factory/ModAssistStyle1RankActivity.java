/*
 * Shows two rankings, by score and by reply, built from one server reply, and lets the user switch
 * between them. onCreate reads the starting tab from the incoming bundle and wires the list, back
 * button and tab listeners. onResume calls initData, which requests the ranking URL and, on
 * success, parses both lists from the same response. refreshViews then fills the shared adapter
 * for the tab in isScoreTab, and each tab tap calls selectTab to swap the adapter's rows and the
 * visible sign. Tapping a row opens the unit finish screen for that unit and sends a statistics
 * report.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.adapter.AssistRankAdapter;
import com.zenbefen.android.factory.bean.AssistRankBean;
import com.zenbefen.android.factory.bean.AssistRankReplyBean;
import com.zenbefen.android.factory.bean.AssistRankScoreBean;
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

/**
 * 排行
 */
public class ModAssistStyle1RankActivity extends ModAssistStyle1BaseActivity implements SmartRecyclerDataLoadListener {
    private static final String TAG = "ModAssistStyle1RankActivity";
    private SmartRecyclerViewLayout mRecyclerView = null;
    private AssistRankAdapter adapter = null;
    /**
     * Both lists come from the same response and stay null until it arrives; the getters below
     * turn null into an empty list.
     */
    private ArrayList<AssistRankScoreBean> rankScoreBeanArrayList;
    private ArrayList<AssistRankReplyBean> rankReplyBeanArrayList;
    /**
     * Set once in onCreate; the tab listeners call selectTab directly and do not change it.
     */
    private boolean isScoreTab;//true:积分tab选中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.assist_rank_activity);
        isScoreTab = bundle.getBoolean("isScoreTab");
        initViews(isScoreTab);
        EventUtil.getInstance().register(this);
    }


    private void initData() {
        requestRankData();
    }

    private void requestRankData() {
        if (api_data == null) {
            return;
        }
        // Unlike the finish screens, no status filter is added; one request yields both rankings.
        String url = ConfigureUtils.getUrl(api_data, "ranking");
        LogUtil.i(TAG, "requestUnitFinishData url:" + url);

        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                LogUtil.i(TAG, "requestRankData successResponse:" + s);
                rankScoreBeanArrayList = AssistJsonUtil.getRankScoreData(s);
                // Both parsers read the same response string, so the two tabs reflect the same
                // fetch.
                rankReplyBeanArrayList = AssistJsonUtil.getRankReplyData(s);
                refreshViews();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                LogUtil.i(TAG, "errorResponse:" + s);
            }
        });
    }

    private void refreshViews() {
        // Uses the tab chosen in onCreate, not a tab tapped later, so a reload on resume shows
        // that starting tab again.
        selectTab(isScoreTab);
        mRecyclerView.showData(true);
    }

    private void initRecycleView(boolean isScoreTab) {
        mRecyclerView = (SmartRecyclerViewLayout) findViewById(R.id.assist_rank_recyclerview);
        mRecyclerView.setPullLoadEnable(false);
        mRecyclerView.setPullRefreshEnable(false);
        mRecyclerView.setSmartRecycleDataLoadListener(this);
        adapter = new AssistRankAdapter(mContext);
        adapter.setOnItemSelectListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "onClickEffective:");
                // Rows must carry an AssistRankBean as their view tag; score and reply beans both
                // reach the adapter through the getters below.
                if (v.getTag() instanceof AssistRankBean) {
                    AssistRankBean bean = (AssistRankBean) v.getTag();
                    Bundle dataBundle = new Bundle();
                    // The id and name keys match what the unit finish screen reads in its
                    // onCreate.
                    dataBundle.putString("id",bean.getUnitId());
                    dataBundle.putString("name",bean.getUnitName());

                    Go2Util.goTo(mContext, Go2Util.join("assist", "ModAssistStyle1UnitFinish", null), "", "", dataBundle);

                    // 数据统计
                    HGLNewsReport.sendNewsReportWithDict(AssistStatisticsUtil.getAssistParams(mContext, EventTrackNameUtil.EventTrackPageTag.rank
                            , EventTrackNameUtil.EventTrackOpType.detail_enter, ""));
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

    }

    /**
     * Copies into a new list of the base type AssistRankBean, which a list of AssistRankScoreBean
     * is not under Java generics; while the score list is null the result is empty.
     */
    private ArrayList<AssistRankBean> getAssistRankBeansScore() {
        ArrayList<AssistRankBean> assistRankBeanArrayList = new ArrayList<>();
        // 数据未加载时为空
        if (rankScoreBeanArrayList != null) {
            assistRankBeanArrayList.addAll(rankScoreBeanArrayList);
        }
        return assistRankBeanArrayList;
    }

    /**
     * Same as the score getter, for the reply list.
     */
    private ArrayList<AssistRankBean> getAssistRankBeansReply() {
        ArrayList<AssistRankBean> assistRankBeanArrayList = new ArrayList<>();
        if (rankReplyBeanArrayList != null) {
            assistRankBeanArrayList.addAll(rankReplyBeanArrayList);
        }
        return assistRankBeanArrayList;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The layout's own back button, wired in initBackButton, takes the place of the hidden
        // action bar.
        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);
    }

    private void initBackButton() {
        ImageView imageView = (ImageView) findViewById(R.id.assist_rank_back_btn);
        imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                finish();
            }
        });
    }

    /**
     * Finds the sign images on each call and shows only the one for the chosen tab; the adapter is
     * cleared before appending, so switching tabs replaces rows instead of adding to them.
     */
    private void selectTab(boolean isScoreTab) {
        ImageView unitSign = (ImageView) findViewById(R.id.assist_rank_tab_unit_sign);
        ImageView replySign = (ImageView) findViewById(R.id.assist_rank_tab_reply_sign);
        if (isScoreTab) {
            unitSign.setVisibility(View.VISIBLE);
            replySign.setVisibility(View.GONE);
            adapter.clearData();
            adapter.appendData(getAssistRankBeansScore());
        } else {
            unitSign.setVisibility(View.GONE);
            replySign.setVisibility(View.VISIBLE);
            adapter.clearData();
            adapter.appendData(getAssistRankBeansReply());
        }

    }


    /**
     * Must run after setContentView, since all three steps look up views in the layout.
     */
    public void initViews(boolean isScoreTab) {
        initRecycleView(isScoreTab);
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
        // Ranking is fetched again on every resume, including the return from a unit finish
        // screen.
        initData();
    }

    private void setListener() {
        // Tapping a tab only refills the adapter from lists already loaded; no new request is
        // made, and before the first response the list is left empty.
        findViewById(R.id.assist_rank_tab_unit_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                selectTab(true);

                // 数据统计
                HGLNewsReport.sendNewsReportWithDict(AssistStatisticsUtil.getAssistParams(mContext, EventTrackNameUtil.EventTrackPageTag.rankScore
                        , EventTrackNameUtil.EventTrackOpType.list_click, ""));
            }
        });

        // The reply tab mirrors the score tab, with its own statistics page tag.
        findViewById(R.id.assist_rank_tab_reply_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                selectTab(false);

                // 数据统计
                HGLNewsReport.sendNewsReportWithDict(AssistStatisticsUtil.getAssistParams(mContext, EventTrackNameUtil.EventTrackPageTag.rankReply
                        , EventTrackNameUtil.EventTrackOpType.list_click, ""));
            }
        });
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecycleListener, final boolean loadMore) {
        LogUtil.i(TAG, "======================onLoadMore================");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventUtil.getInstance().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
