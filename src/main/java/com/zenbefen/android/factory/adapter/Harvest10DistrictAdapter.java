/*
 * Adapter for district list items. Holder creation goes through getViewHolder(parent, viewType),
 * which builds a Harvest10DistrictViewHolder1. The new holder then receives the module sign, the
 * module config and the parsed "api" config before initView and setImageSize run. On each bind,
 * the holder gets its Harvest10ItemBean and position through initData and then sets up its
 * listeners through initListener. A subclass can override getViewHolder(parent, viewType) to
 * supply a different holder type.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Harvest10ItemBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.viewholders.Harvest10BaseHolder;
import com.zenbefen.android.factory.viewholders.Harvest10DistrictViewHolder1;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import java.util.Map;

public class Harvest10DistrictAdapter extends BaseSimpleSmartRecyclerAdapter<Harvest10ItemBean, RVBaseViewHolder> {

    private String mSign;
    private Map<String, String> moduleData;

    public Harvest10DistrictAdapter(Context context, String sign, Map<String, String> module_data) {
        super(context);
        this.mSign = sign;
        this.moduleData = module_data;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        // Wraps a bare view in a plain RVBaseViewHolder; the district holders come from the
        // two-argument getViewHolder below.
        return new RVBaseViewHolder(view);
    }

    @Override
    public Harvest10BaseHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        Harvest10BaseHolder holder = getViewHolder(parent, viewType);
        holder.setSign(mSign);
        holder.setModuleData(moduleData);
        // The "api" entry of the module data is converted to a map. Without module data, the
        // holder receives null api data.
        Map apiData = moduleData != null ? ConfigureUtils.toMap(moduleData.get("api")) : null;
        holder.setApiData(apiData);

        // The configuration is assigned above before the holder initializes its views and then
        // applies its image size.
        holder.initView();
        holder.setImageSize();
        return holder;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        // The base bind runs first. Holders that are not Harvest10BaseHolder get only that base
        // bind.
        super.onBindViewHolder(holder, position, isItem);
        Harvest10ItemBean itemBean = items.get(position);
        if (holder instanceof Harvest10BaseHolder) {
            Harvest10BaseHolder harvest10BaseHolder = (Harvest10BaseHolder) holder;
            harvest10BaseHolder.initData(itemBean, position);
            harvest10BaseHolder.initListener();
        }
    }

    public Harvest10BaseHolder getViewHolder(ViewGroup parent, int viewType) {
        return new Harvest10DistrictViewHolder1(mContext, parent);
    }
}
