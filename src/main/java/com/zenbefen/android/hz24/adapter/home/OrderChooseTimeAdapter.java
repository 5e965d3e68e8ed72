/*
 * Binds the time slots of an order form. A slot with check equal to 1 shows a check mark, every
 * slot shows its time, and the slot's state picks the remaining-count label and the text colours.
 */
package com.zenbefen.android.hz24.adapter.home;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.OrderTimeResult;

import java.util.List;

public class OrderChooseTimeAdapter extends BaseQuickAdapter<OrderTimeResult.TimeList, BaseViewHolder> {

    public OrderChooseTimeAdapter(@Nullable List data) {
        super(R.layout.eva_choisetime_listview_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderTimeResult.TimeList item) {
        // The check mark is hidden with setVisible, so its space stays reserved and rows do not
        // shift when the choice moves.
        if(item.getCheck()==1){
            helper.setVisible(R.id.listview_gou_imagebutton,true);
        }else{
            helper.setVisible(R.id.listview_gou_imagebutton,false);
        }
        helper.setText(R.id.time_view,item.getTime());

        // State 0 shows 剩余 followed by the count in dark text, and states 1 and 2 show fixed
        // labels in lighter gray. Any other state sets neither, so a recycled row keeps its
        // previous label and colours.
        switch (item.getState()){
            case 0:
                helper.setText(R.id.rest_count,"剩余"+item.getCount());
                helper.setTextColor(R.id.rest_count, Color.parseColor("#333333"));
                helper.setTextColor(R.id.time_view,Color.parseColor("#333333"));
                break;
            case 1:
                helper.setText(R.id.rest_count,"已约满");
                helper.setTextColor(R.id.rest_count,Color.parseColor("#666666"));
                helper.setTextColor(R.id.time_view,Color.parseColor("#666666"));
                break;
            case 2:
                helper.setText(R.id.rest_count,"已过期");
                helper.setTextColor(R.id.rest_count,Color.parseColor("#666666"));
                helper.setTextColor(R.id.time_view,Color.parseColor("#666666"));
                break;
        }
    }
}
