/*
 * Turns a list of SpecialContent items into rows whose layout is chosen by each item's cssid.
 * getAdapterItemViewType maps the cssid to a view type from 1 to 4, and onCreateViewHolder builds
 * the matching row UI, which is itself the view holder. onBindViewHolder hands that UI the item
 * and its position. Every row UI created here receives the sign given to the constructor.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.ui.ModSpecialStyle7BaseUI;
import com.zenbefen.android.factory.ui.ModSpecialStyle7UI1;
import com.zenbefen.android.factory.ui.ModSpecialStyle7UI2;
import com.zenbefen.android.factory.ui.ModSpecialStyle7UI3;
import com.zenbefen.android.factory.ui.ModSpecialStyle7UI4;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;

/**
 * Rows of a topic (special) detail page: each item is drawn by the row UI its cssid names (1 to 4,
 * 1 otherwise); the column titles are drawn over the list by the page itself.
 */
public class ModSpecialStyle7DetailAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private String sign;
    private Map<String, String> module_data;

    public ModSpecialStyle7DetailAdapter(Context mContext, String sign, Map<String, String> module_data) {
        super(mContext);
        this.sign = sign;
        this.module_data = module_data;
    }

    public SpecialContent getItemData(int position) {
        // An index outside items gives null instead of throwing, so both the view-type lookup and
        // binding can ask for any position.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return (SpecialContent) items.get(position);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        SpecialContent bean = getItemData(position);
        // A missing item gives type 1; otherwise the cssid is read as a number, with 1 passed to
        // ConvertUtils.toInt as its default.
        int type = bean == null ? 1 : ConvertUtils.toInt(bean.getCssid(), 1);
        // Numbers outside 1..4 fold into 1, e.g. cssid "7" or "0" gives type 1, so this range and
        // the switch in onCreateViewHolder stay in step.
        return type >= 1 && type <= 4 ? type : 1;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        ModSpecialStyle7BaseUI ui;
        // Types 2 to 4 each get their own row UI subclass; type 1, and any other value, falls to
        // ModSpecialStyle7UI1.
        switch (viewType) {
            case 2:
                ui = new ModSpecialStyle7UI2(mContext, parent);
                break;
            case 3:
                ui = new ModSpecialStyle7UI3(mContext, parent);
                break;
            case 4:
                ui = new ModSpecialStyle7UI4(mContext, parent);
                break;
            default:
                ui = new ModSpecialStyle7UI1(mContext, parent);
                break;
        }
        // Views are looked up before the sign and image sizes are applied, and all three steps run
        // once per created holder, not on every bind.
        ui.assignView();
        ui.setParams(sign);
        ui.setImageSize();
        return ui;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Only holders built from the row UIs get data; the base adapter's own binding in super
        // runs first, and the listener is set after the data on each bind.
        if (holder instanceof ModSpecialStyle7BaseUI) {
            ModSpecialStyle7BaseUI ui = (ModSpecialStyle7BaseUI) holder;
            ui.setData(getItemData(position), position);
            ui.setListener();
        }
    }
}
