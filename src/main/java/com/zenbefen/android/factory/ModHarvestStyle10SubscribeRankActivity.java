/*
 * Shows a paged ranking of subscriptions with pull-to-refresh and pull-to-load-more. onCreate sets
 * up the list, registers for events and starts a refresh; the list layout then calls back into
 * onLoadMore as its data-load listener. Each response is checked, parsed into subscription items,
 * and either replaces the list (on refresh) or is appended to it (on load more). Subscription
 * refresh events and login or permission events start the refresh again.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.adapter.Harvest10RankListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.Harvest10SubscribeBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.modharveststyle10.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModHarvestStyle10SubscribeRankActivity extends BaseSimpleActivity implements SmartRecyclerDataLoadListener {

    private SmartRecyclerViewLayout mRecyclerViewLayout;
    private Harvest10RankListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.harvest10_subscribe_rank_activity_layout);
        initView();
        initData();
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setDividerVisible(false);
        // The bar gets a picture background without its divider line.
        actionBar.setBackgroundResource(R.drawable.harvest10_subscribe_rank_actionbar_pic);
    }

    //页面控件初始化
    private void initView() {
        mRecyclerViewLayout = findViewById(R.id.rv_harvest10_rank_list);
        //设置支持上拉和下拉刷新
        mRecyclerViewLayout.setPullLoadEnable(true);
        mRecyclerViewLayout.setPullRefreshEnable(true);
        // 设置数据填充的回调监听
        mRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        // 设置显示的适配器
        mAdapter = new Harvest10RankListAdapter(mContext, sign, module_data);
        // The adapter must be attached before initData starts the first refresh, because
        // onLoadMore reads its item count and appends to it.
        mRecyclerViewLayout.setAdapter(mAdapter);
    }

    private void initData() {
        // 开始刷新动画
        mRecyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {
        // The offset is 0 on refresh and the current item count otherwise; with 15 rows shown, the
        // next page asks for offset=15.
        String url = ConfigureUtils.getUrl(api_data, ModHarvestApi.subscribe_ranking)
                + "&offset=" + (isRefresh ? 0 : mAdapter.getItemCount());
        DataRequestUtil.getInstance(mContext).request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // Rejected responses are split by mode: on refresh a blank-looking body
                        // ("", "[]", a quoted empty string, null in any case, or "{}") shows the
                        // empty state and anything else shows the failure state, while on load
                        // more only a no-more-data toast appears.
                        if (!ValidateHelper.isValidData(mContext, response)) {
                            if (isRefresh) {
                                if (TextUtils.isEmpty(response) || response.equals("[]")
                                        || response.equals("\"\"") ||
                                        response.equalsIgnoreCase("null") || response.equals("{}")) {
                                    mRecyclerViewLayout.showEmpty();
                                } else {
                                    mRecyclerViewLayout.showFailure();
                                }
                            } else {
                                CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data),0);
                            }
                            // Stopping the refresh before returning ends the spinner on each
                            // early-exit path.
                            mRecyclerViewLayout.stopRefresh();
                            return;
                        }
                        // The body is parsed as a JSON array of subscription beans; an empty parse
                        // result is handled below like an empty page.
                        ArrayList<Harvest10SubscribeBean> subscribeBeans = JSON.parseObject(response, new TypeReference<ArrayList<Harvest10SubscribeBean>>() {
                        });
                        if (ListUtils.isEmpty(subscribeBeans)) {
                            if (isRefresh) {
                                mRecyclerViewLayout.showEmpty();
                            } else {
                                CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data),0);
                            }
                            mRecyclerViewLayout.stopRefresh();
                            return;
                        }
                        // Clearing only on refresh lets load-more pages accumulate after the
                        // existing rows.
                        if (isRefresh) {
                            mAdapter.clearData();
                        }
                        mAdapter.appendData(subscribeBeans);
                        mRecyclerViewLayout.showData(true);
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String VolleyError) {
                        // A network error replaces the list with the failure state only on
                        // refresh; during load more the rows stay and a toast appears.
                        if (isRefresh) {
                            mRecyclerViewLayout.showFailure();
                        }else {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data),0);
                        }
                        mRecyclerViewLayout.stopRefresh();
                    }
                });
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Both event groups restart a full refresh, so the ranking is reloaded from offset 0 after
        // subscriptions change or the login or permission state changes.
        if (EventUtil.isEvent(event, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {
            mRecyclerViewLayout.startRefresh();
        } else if(TextUtils.equals("AUTHORITY_LOGIN_SUCCESS",event.action) ||
                TextUtils.equals("AUTHORITY_PRMS_FAIL",event.action)) {
            //刷新当前页面
            mRecyclerViewLayout.startRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregister matches the register in onCreate, so events stop reaching a destroyed
        // activity.
        EventUtil.getInstance().unregister(this);
    }
}
