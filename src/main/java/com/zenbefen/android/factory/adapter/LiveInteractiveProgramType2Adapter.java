/*
 * Renders an interactive live channel's program list with three text fields per row: start time,
 * theme, and a status mark. Programs that have started, judged by display flag and start time
 * against now, show the mark in the button colour. The mark reads "直播中" when live, and "正在播放" on
 * the selected row. Other programs are drawn in light grey with the mark hidden.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.compLiveInteractivestyle2.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveInteractiveProgramType2Adapter extends DataListAdapter {
    class ViewHolder {
        TextView item_time;
        TextView item_name;
        TextView item_mark;
    }

    private Context mContext;
    private ArrayList<PlayBean> list;
    private int buttonBgColor;
    private int selectedItem = -1;

    public LiveInteractiveProgramType2Adapter(Context mContext, Map<String, String> module_data,
                                              ArrayList<PlayBean> list) {
        this.mContext = mContext;
        // The button colour falls back to "#929292" when the module sets none. It colours the mark
        // and the selected row's text.
        buttonBgColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#929292");
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public List getItems() {
        return list;
    }

    @Override
    public void setSelected(int selected) {
        super.setSelected(selected);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView = null;
        ViewHolder holder = new ViewHolder();
        contentView = LayoutInflater.from(mContext).inflate(R.layout.live_interactive_program_list_item2, parent, false);
        holder.item_time = (TextView) contentView.findViewById(R.id.item_time);
        holder.item_name = (TextView) contentView.findViewById(R.id.item_name);
        holder.item_mark = (TextView) contentView.findViewById(R.id.item_mark);
        contentView.setTag(holder);

        PlayBean bean = list.get(position);

        // Shows only the start time, not a start-end range.
        holder.item_time.setText(bean.getStime());
        holder.item_name.setText(bean.getTheme());
        // Default title colour, opaque dark grey. The selected row overrides it below.
        holder.item_name.setTextColor(0xff333333);
        holder.item_mark.setTextColor(buttonBgColor);
        String nowDate = bean.getDates() + " " + bean.getStart_time();
        // Started means display is not "0" and compareTime returns false for start versus now,
        // both in yyyy-MM-dd HH:mm. No zone check is made here.
        if (!"0".equals(bean.getDisplay()) && !DataConvertUtil.compareTime(DataConvertUtil.formatTime(nowDate, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
            holder.item_mark.setVisibility(View.VISIBLE);
            // Requires both display and zhi_play to be "1". Otherwise the mark keeps the text it
            // was inflated with.
            if ("1".equals(bean.getDisplay()) && "1".equals(bean.getZhi_play())) {
                holder.item_mark.setText("直播中");
            }
            if (selected == position) {
                holder.item_time.setTextColor(buttonBgColor);
                holder.item_name.setTextColor(buttonBgColor);
                // Runs after the live check, so on the selected row "正在播放" replaces "直播中".
                holder.item_mark.setText("正在播放");
            }
        } else {
            // INVISIBLE keeps the mark's space, so row layout stays aligned across states.
            holder.item_mark.setVisibility(View.INVISIBLE);
            holder.item_name.setTextColor(0xffcccccc);
            holder.item_time.setTextColor(0xffcccccc);
        }

        return contentView;
    }

}
