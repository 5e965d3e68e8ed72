/*
 * Activity that lists one special column's contents in a second list style and pages through the
 * "special_column_content" API. onCreate sets up the list and adapter and starts a refresh.
 * onLoadMore first shows any cached first page, then fetches from the network and either replaces
 * or appends the items. Unlike the first list activity, it never changes pull-to-load from the
 * response size, and invalid data on load-more shows a "no more data" toast instead. It sends the
 * page-end report from onStop and the page-start report only from onActivityResult.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.adapter.SpecialDetailListType2Adapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modspecialbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpecialListJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class SpecialDetailListType2Activity extends BaseSimpleActivity implements DataLoadListener {
    private ListViewLayout mListView;
    private SpecialDetailListType2Adapter adapter;
    private String title;
    private String id;
    private String platformType;
    private String topicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView = new ListViewLayout(mContext, null);
        adapter = new SpecialDetailListType2Adapter(mContext, null, fdb, platformType);
        // Spacing in dp from module config, default 0: horizontal for left and right, vertical for
        // top and bottom.
        int padding = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_horizontal_space", 0));
        int padding_top = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space", 0));
        mListView.setPadding(padding, padding_top, padding, padding_top);
        mListView.setAdapter(adapter);
        adapter.setModuleData(module_data);
        adapter.setTopicId(topicId);

        mListView.setEmptyImage(R.drawable.favor_nodata_2x);
        mListView.setListLoadCall(this);
        setContentView(mListView);

        // The initial load is a refresh, so it uses offset 0 and may show cached data first.
        onLoadMore(mListView, true);
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        title = bundle.getString("title");
        id = bundle.getString("id");
        platformType = bundle.getString("platformType");
        topicId = bundle.getString("topic_id");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(Util.isEmpty(title) ? "" : title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Sent only when a result comes back from a started activity; no start report is sent when
        // the page first opens.
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageStartParams(sign, "专题更多页"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageEndParams(sign, "专题更多页"));
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // A refresh starts at 0, and loading more starts after the items already shown: with 20
        // items loaded the next request asks for offset=20.
        int offset = isRefresh ? 0 : adapter.getCount();
        String api = ConfigureUtils.getUrl(api_data, "special_column_content") + "&special_column_id=" + id + "&offset=" + offset;

        // The cache, keyed by the full URL, is read only for the first refresh of an empty list,
        // so the user sees saved data before the network answers.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean dbBean = Util.find(fdb, DBListBean.class, api);
            if (dbBean != null) {
                try {
                    ArrayList<SpecialContent> datas = SpecialListJsonUtil.getSpecialContent(dbBean.getData());
                    adapter.clearData();
                    xListLayout.setRefreshTime(dbBean.getSave_time());
                    adapter.appendData(datas);
                    xListLayout.showData(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        mDataRequestUtil.request(api, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // Stops the refresh indicator before validation, so it also stops for invalid
                // data.
                mListView.stopListRefresh(true);
                if (ValidateHelper.isHogeValidData(mContext, json)) {
                    try {
                        ArrayList<SpecialContent> datas = SpecialListJsonUtil.getSpecialContent(json);
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                        }
                        // Pull-to-load is never turned off here, whatever the page size.
                        adapter.appendData(datas);
                        mListView.showData(true);
                    } catch (Exception e) {
                        // A parse failure is only logged and leaves the current items in place.
                        e.printStackTrace();
                    }
                } else {
                    // Invalid data clears the list on a refresh; on a load-more the items stay and
                    // a short toast says there is no more data.
                    if (isRefresh) {
                        adapter.clearData();
                    }
                    if (!isRefresh) {
                        CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                // Any network error switches the list to its failure view.
                mListView.showFailure();
            }
        });

    }
}
