/*
 * Binds booked-service records into rows showing the service name, booking time, a status badge
 * and an icon. The numeric state picks the badge's text, text color, background and icon together.
 */
package com.zenbefen.android.hz24.adapter.home;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.ServicesVo;

import java.util.List;

public class ServiceListAdapter extends BaseQuickAdapter<ServicesVo, BaseViewHolder> {
    /**
     * Takes a raw List, which is bound as ServicesVo items, and uses one fixed row layout.
     */
    public ServiceListAdapter(@Nullable List data) {
        super(R.layout.my_services_list_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServicesVo item) {

        helper.setText(R.id.services_name_tv, item.getItemName());
        helper.setText(R.id.order_time_tv, item.getTime());

        // State 0 ("待取号") is the only one with white text on a blue circle. States 1 ("已取号"), 2
        // ("已过期") and 3 ("已取消") use dark text on a white border, and state 2 also swaps the icon
        // to services_list_item_icon.
        switch (item.getState()) {
            case 0:
                helper.setText(R.id.not_to_click_states, "待取号");
                helper.setTextColor(R.id.not_to_click_states, Color.parseColor("#ffffff"));
                helper.setBackgroundRes(R.id.not_to_click_states, R.drawable.bg_circle_blue);
                helper.setImageResource(R.id.icon, R.drawable.bg_service_list_itemx);
                break;
            case 1:
                helper.setText(R.id.not_to_click_states, "已取号");
                helper.setTextColor(R.id.not_to_click_states, Color.parseColor("#333333"));
                helper.setBackgroundRes(R.id.not_to_click_states, R.drawable.white_border);
                helper.setImageResource(R.id.icon, R.drawable.bg_service_list_itemx);
                break;
            case 2:
                helper.setText(R.id.not_to_click_states, "已过期");
                helper.setTextColor(R.id.not_to_click_states, Color.parseColor("#333333"));
                helper.setBackgroundRes(R.id.not_to_click_states, R.drawable.white_border);
                helper.setImageResource(R.id.icon, R.drawable.services_list_item_icon);
                break;
            case 3:
                helper.setText(R.id.not_to_click_states, "已取消");
                helper.setTextColor(R.id.not_to_click_states, Color.parseColor("#333333"));
                helper.setBackgroundRes(R.id.not_to_click_states, R.drawable.white_border);
                helper.setImageResource(R.id.icon, R.drawable.bg_service_list_itemx);
                break;
            // Any other state sets nothing, so the badge and icon keep whatever a recycled row
            // showed before.
            default:
                break;
        }


    }
}
