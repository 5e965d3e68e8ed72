/*
 * Base for the harvest-style list holders. Subclasses inflate their own layout, look up views in
 * initView and fill them per item in initData, while this class keeps the context and the settings
 * pushed in through the setters. goTo is the shared click path: it first sends a click report
 * built from the item and mSign, then opens the item's target through Go2Util with the item's
 * title and id.
 */
package com.zenbefen.android.factory.viewholders;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.bean.Harvest10ItemBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class Harvest10BaseHolder extends RVBaseViewHolder {

    public Context mContext;
    protected Map<String, String> moduleData, apiData;
    protected int colorScheme;
    /**
     * Sent as data_module_sign in each click report, so it has to be set through setSign before a
     * click or the report carries null.
     */
    protected String mSign;
    /**
     * Read by subclasses to show or hide the rank header; it stays false unless setContentRank is
     * called.
     */
    protected boolean contentRank = false;

    public Harvest10BaseHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    public void setModuleData(Map<String, String> module_data) {
        this.moduleData = module_data;
    }

    public void setSign(String mSign) {
        this.mSign = mSign;
    }

    public void setApiData(Map<String, String> apiData) {
        this.apiData = apiData;
    }

    public void setImageSize() {

    }

    /**
     * 初始化界面
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData(Harvest10ItemBean indexAdapterData, int position);

    /**
     * 初始化监听事件
     */
    public abstract void initListener();

    /**
     * A null item returns before anything is reported or opened. The title and id go both into the
     * map handed to Go2Util.join with the module id and into the Bundle, so the target receives
     * them by either route.
     */
    public void goTo(final Harvest10ItemBean indexAdapterData) {
        if (indexAdapterData == null) return;
        reportArticleClick(indexAdapterData);
        Map<String, String> go2Maps = new HashMap<>();
        go2Maps.put("title", indexAdapterData.getTitle());
        go2Maps.put("id", indexAdapterData.getId());
        Bundle bundle = new Bundle();
        bundle.putString("title", indexAdapterData.getTitle());
        bundle.putString("id", indexAdapterData.getId());
        Go2Util.goTo(mContext, Go2Util.join(indexAdapterData.getModuleId(), "", go2Maps),
                indexAdapterData.getOutlink(), "", bundle);
    }


    public void setContentRank(boolean contentRank) {
        this.contentRank = contentRank;
    }

    /**
     * Sends one click record keyed by module id, sign, content id, publish time and title, with
     * op_type taken from the name of the click enum constant.
     */
    private void reportArticleClick(final Harvest10ItemBean indexAdapterData) {
        if (indexAdapterData == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("module_id", indexAdapterData.getModuleId());
        map.put("data_module_sign", mSign);
        map.put("data_content_id", indexAdapterData.getId());
        map.put("data_publish_time", indexAdapterData.getPublishTime());
        map.put("data_title", indexAdapterData.getTitle());
        map.put("op_type", EventTrackNameUtil.EventTrackOpType.click.name());
        HGLNewsReport.sendNewsReportWithDict(map);
    }
}
