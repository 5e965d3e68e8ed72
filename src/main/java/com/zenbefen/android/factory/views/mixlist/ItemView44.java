/*
 * Renders a cell holding a paged grid of the user's channels, with a page indicator, followed by a
 * grey divider and a transparent spacer line. initView looks up the pager and the indicator, and
 * setData fills them, so initView has to run first.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ChannelManage;
import com.zenbefen.android.factory.util.MixCustomizationUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class ItemView44 extends BaseItemView {

    private ViewPager item_pagerview;

    private LinearLayout item_indicator_layout;

    public static ItemView44 getInstance(Context context) {
        return new ItemView44(context);
    }

    public ItemView44(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_44, null);
        addView(view);
        View view_line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(view_line);
        View view_line2 = LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null);
        addView(view_line2);
        // The divider colour comes from the global Variable setting rather than a fixed value.
        default_line_color = Variable.DividerColor;
    }

    @Override
    public void initView(ListViewHolder holder, View view, FinalDb db) {
        super.initView(holder, view, db);
        item_pagerview = (ViewPager) view.findViewById(R.id.item_pagerview);
        item_indicator_layout = (LinearLayout) view.findViewById(R.id.item_indicator_layout);
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean itemBean) {
        super.setData(holder, itemBean);
        // The channel list is read through the database handle fdb. With a null or empty list,
        // nothing is built and the pager keeps whatever it showed before.
        List<ChannelItem> data = ChannelManage.getManage(fdb).getUserChannel();
        if(data==null||data.size()==0){
            return;
        }
        // The grid gets the screen width minus the outer and inner side spacing on both sides. For
        // example, a 1080 px screen with 20 px outer and 10 px inner spacing leaves 1080 - 40 - 20
        // = 1020 px. cssid is passed on as an int.
        MixCustomizationUtil.initModulePagerGridViews(context,module_data, Variable.WIDTH - outSideDistance * 2 - sideDistance * 2,item_pagerview,item_indicator_layout,data, ConvertUtils.toInt(cssid));
    }
}
