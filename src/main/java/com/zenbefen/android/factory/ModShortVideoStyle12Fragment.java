/*
 * Shows a two-column grid of short videos loaded page by page from the "video_publish_list" API,
 * with pull-to-refresh. getContentView builds the views and then starts the first refresh, so
 * mAdapter exists before onLoadMore reads its item count. Tapping an item opens the detail page
 * and passes it the whole clicked list. The isCloud flag is read from the module config and
 * decides what the click also does: send a cloud click report, or fire a detail request whose
 * result is ignored.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zenbefen.android.factory.adapter.ModShortVideo12Adapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ShortVideo12Bean;
import com.zenbefen.android.factory.modshortvideostyle12.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShortVideo12JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.GridSpacingItemDecoration;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModShortVideoStyle12Fragment extends BaseSimpleFragment implements RecyclerDataLoadListener, ModShortVideo12Adapter.OnItemClickListener {

    private RecyclerViewLayout recyclerViewLayout;
    private ModShortVideo12Adapter mAdapter;
    /**
     * Comes from the "attrs/isCloud" module attribute; onItemClickListener reads it to choose
     * between a cloud click report and the plain detail request.
     */
    private boolean isCloud;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.short_video12_list_layout, null);
        // initView has to run before onLoadMore, because onLoadMore uses both recyclerViewLayout
        // and mAdapter.
        initView();
        // The first load is a refresh, so it requests offset 0.
        onLoadMore(recyclerViewLayout, true);
        return mContentView;
    }

    private void initView() {
        recyclerViewLayout = (RecyclerViewLayout) mContentView.findViewById(R.id.short_recycler_view_layout);
        recyclerViewLayout.setBackgroundColor(Color.WHITE);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        recyclerViewLayout.setLayoutManager(layoutManager);

        mAdapter = new ModShortVideo12Adapter(mContext, sign, module_data);
        mAdapter.setOnItemClickListener(this);
        recyclerViewLayout.setAdapter(mAdapter);
        // This gives 15dp of side padding around the grid; the decoration adds 10dp spacing
        // between cells and 10dp above them.
        recyclerViewLayout.getRecyclerview().setPadding(Util.dip2px(15), 0, Util.dip2px(15), 0);
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(Util.dip2px(10));
        gridSpacingItemDecoration.setPadding(0, Util.dip2px(10), 0, 0);
        recyclerViewLayout.getRecyclerview().addItemDecoration(gridSpacingItemDecoration);
        // With pull-refresh enabled, the layout calls back into onLoadMore on this fragment.
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // A missing attribute falls back to an empty string before it is converted to a boolean.
        isCloud = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isCloud", ""));
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, final boolean isRefresh) {
        // On a refresh the offset is 0; on load-more it is the number of items already shown. For
        // example, 20 loaded items give "&offset=20&count=" followed by Variable.DEFAULT_COUNT.
        String param = "&offset=" + (isRefresh ? 0 : mAdapter.getAdapterItemCount())
                + "&count=" + Variable.DEFAULT_COUNT;
        String url = ConfigureUtils.getUrl(api_data, "video_publish_list") + param;

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String url) {
                // The callback parameter named url actually holds the response text, which is then
                // validated and parsed.
                Util.setVisibility(mRequestLayout, View.GONE);
                recyclerViewLayout.showData(true);
                // For an invalid response, a refresh empties the grid, while load-more keeps the
                // items already shown.
                if (!ValidateHelper.isHogeValidData(mContext, url)) {
                    if (isRefresh) {
                        mAdapter.clearData();
                    }
                    return;
                }
                ArrayList<ShortVideo12Bean> beans = ShortVideo12JsonUtil.getShortVideoList(url);
                // On a refresh the list is cleared even when parsing returns null or no items, so
                // an empty first page leaves the grid empty.
                if (isRefresh) {
                    mAdapter.clearData();
                }
                if (beans != null && beans.size() > 0) {
                    mAdapter.appendData(beans);
                }
            }


        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String url) {
                // On error the list is left as it was; the request overlay is hidden and the
                // layout is told the load finished.
                Util.setVisibility(mRequestLayout, View.GONE);
                recyclerViewLayout.showData(true);
            }
        });
    }

    @Override
    public void onItemClickListener(int position, ArrayList list) {
        // position indexes into the list handed over by the adapter; the detail page gets the full
        // list under "VIDEO_LIST" plus the tapped item's id.
        ShortVideo12Bean item = (ShortVideo12Bean) list.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("VIDEO_LIST", list);
        bundle.putString("id", item.getId());
        String go2Sign = Go2Util.join(sign, "ModShortVideoStyle12Detail", null);
        if (!isCloud) {
            //非云端统计时请求详情接口，结果忽略
            Map<String, String> map = new HashMap<>();
            map.put("id", item.getId());
            // The item id is passed as a URL parameter through the map.
            String url = ConfigureUtils.getUrl(api_data, "contribute_detail", map);
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String url) {
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String errorMsg) {
                }
            });
        } else {
            reportClickEventNew(item);
        }
        // Navigation happens on both paths without waiting for the detail request, whose callbacks
        // do nothing.
        Go2Util.goTo(mContext, go2Sign, null, "", bundle);
    }

    /**
     * Builds the click report from the video; its id fills both id and content_id, and bundle_id
     * is fixed to "shortvideo". If videoBean is null, a null bean is passed on to
     * getContentDataParams.
     */
    private void reportClickEventNew(ShortVideo12Bean videoBean) {

        CloudStatisticsShareBean cloudStatisticsShareBean = null;
        if (videoBean != null) {
            cloudStatisticsShareBean = new CloudStatisticsShareBean();
            cloudStatisticsShareBean.setId(videoBean.getId());
            cloudStatisticsShareBean.setContent_id(videoBean.getId());
            cloudStatisticsShareBean.setModule_id(videoBean.getModule_id());
            cloudStatisticsShareBean.setBundle_id("shortvideo");
            cloudStatisticsShareBean.setTitle(videoBean.getTitle());
            cloudStatisticsShareBean.setColumn_id(videoBean.getColumn_id());
            cloudStatisticsShareBean.setColumn_name(videoBean.getColumnName());
            cloudStatisticsShareBean.setPublish_time(videoBean.getCreateTime());
        }
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mContext, cloudStatisticsShareBean, String.valueOf(StatsEventType.click)));
    }


}
