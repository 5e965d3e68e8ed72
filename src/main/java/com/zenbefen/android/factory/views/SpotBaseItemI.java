package com.zenbefen.android.factory.views;

import android.view.View;

import com.zenbefen.android.factory.bean.SpotBean;

import java.util.Map;

/**
 * A report (spot) row: it looks up its views, sizes its pictures, binds a report and its clicks.
 */
public interface SpotBaseItemI {

    void initView(SpotBaseItemViewHolder holder, View view, boolean showStatus);

    void setImageSize();

    void setListener(SpotBaseItemViewHolder holder, SpotBean spotBean, boolean hasComment);

    void setData(SpotBaseItemViewHolder holder, SpotBean spotBean);

    void setModuleData(Map<String, String> data);
}
