/*
 * Turns the row into a column header. On top of the base binding it shows the column name as the
 * title and picks one of two left markers from module config. It also paints the header background
 * and opens a detail list for the column from its "more" area. setData() relies on setParams()
 * having loaded module_data first.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspecial7.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

public class ModSpecialStyle7ColumnUI extends ModSpecialStyle7BaseUI {
    private TextView column_pic;
    private RelativeLayout column_layout;
    private ImageView column_pic_new ;

    public ModSpecialStyle7ColumnUI(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.special7_detail_column_item, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        column_layout = retrieveView(R.id.column_layout);
        column_pic = (TextView) retrieveView(R.id.column_pic);
        column_pic_new = (ImageView) retrieveView(R.id.column_pic_new);
    }

    @Override
    public void setData(SpecialContent bean, int position) {
        super.setData(bean, position);

        // Overwrites the item title that the base setData() just set.
        title_tv.setText(bean.getColumn_name());
        // The attribute defaults to "0" when unset; when on, the image icon replaces the colored
        // marker.
        boolean isShowColumnLeftIcon = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowColumnLeftIcon", "0"));
        int bgColor = ConfigureUtils.getMultiColor(module_data, "attrs/detail_column_bgColor", "#F3F7FA");
        if (isShowColumnLeftIcon) {
            column_pic.setVisibility(View.GONE);
            column_pic_new.setVisibility(View.VISIBLE);
        } else {
            column_pic.setVisibility(View.VISIBLE);
            column_pic_new.setVisibility(View.GONE);
            // The marker gets a drawable in the app's main color with radius dip2px(2).
            column_pic.setBackground(ShapeUtil.getDrawable(Util.dip2px(2), Variable.MAIN_COLOR));
        }
        // Defaults to #F3F7FA when the module sets no detail_column_bgColor.
        column_layout.setBackgroundColor(bgColor);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Row clicks still open the item through the base listener; only the more area opens the
        // column list.
        setOnClickListener(R.id.item_more_layout, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", itemBean.getColumnId());
                bundle.putString("title", itemBean.getColumn_name());
                // The target is the ModSpecialStyle7DetailList page under this module's sign,
                // given the column id and column name.
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpecialStyle7DetailList", null), null, null, bundle);
            }
        });
    }
}
