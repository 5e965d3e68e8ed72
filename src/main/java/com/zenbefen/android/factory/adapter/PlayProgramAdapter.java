/*
 * Lists a live channel's program schedule, marking the selected program as live. Colors come from
 * module configuration at construction, falling back to the global colorScheme. For each row,
 * programs with display "0", or for which DataConvertUtil.compareTime returns true when comparing
 * the start time with now, are dimmed; otherwise the row at the inherited selected index shows the
 * play mark and accent color, and any other row shows its time normally.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.modlivebase.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlayProgramAdapter extends DataListAdapter {

    private Context mContext;
    /**
     * Replaced by the constructor's list, which may be null; getCount treats null as empty.
     */
    private ArrayList<PlayBean> list = new ArrayList<PlayBean>();
    private boolean showProgramListTag;
    private int buttonBgColor;

    public PlayProgramAdapter(Context context, Map<String, String> module_data, ArrayList<PlayBean> list) {
        this.mContext = context;
        // Uses the module's attrs/button_backgroundcolor, falling back to the global
        // attrs/colorScheme value, and to "#ff4c87" when that is missing too.
        buttonBgColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87"));
        showProgramListTag = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showProgramListTag", "0"));
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemId, returns the PlayBean itself rather than the position.
        return list.get(position);
    }

    /**
     * Exposes this adapter's own list in place of the inherited items.
     */
    @Override
    public List getItems() {
        return list;
    }

    /**
     * Only the inherited selection is stored; callers must refresh the list for the new live row
     * to show.
     */
    @Override
    public void setSelected(int selected) {
        super.setSelected(selected);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and ignores convertView, so no state from another position
        // can carry over.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.live_play_program_list_item, null);
        holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
        holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
        holder.play_mark = (TextView) convertView.findViewById(R.id.play_mark);
        convertView.setTag(holder);
        PlayBean bean = list.get(position);
        holder.item_time.setText(bean.getStime());
        holder.item_name.setText(bean.getTheme());
        // Resets the name color first so every branch below starts from the same default.
        holder.item_name.setTextColor(0xff333333);
        // Joins the program's date and start time with a space, to be parsed with pattern
        // "yyyy-MM-dd HH:mm".
        String startTime = bean.getDates() + " " + bean.getStart_time();
        // Dimming is tested before selection, so a dimmed program shows no play mark even when it
        // is the selected index.
        if ("0".equals(bean.getDisplay()) || DataConvertUtil.compareTime(DataConvertUtil.formatTime(startTime, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
            holder.play_mark.setVisibility(View.GONE);
            holder.item_time.setVisibility(View.VISIBLE);
            holder.item_name.setTextColor(0xffaaaaaa);
            holder.item_time.setTextColor(0xffaaaaaa);
        } else {
            // The live row hides its time and shows the play mark, both colored with buttonBgColor
            // and the mark given a stroked background.
            if (selected == position) {
                holder.play_mark.setVisibility(View.VISIBLE);
                holder.item_time.setVisibility(View.GONE);
                holder.play_mark.setTextColor(buttonBgColor);
                holder.item_name.setTextColor(buttonBgColor);
                // The time view is already hidden here, so this "LIVE" text is not visible in this
                // row.
                holder.item_time.setText("LIVE");
                ThemeUtil.setStrokeBg(holder.play_mark, buttonBgColor, Util.toDip(4));
            } else {
                holder.play_mark.setVisibility(View.GONE);
                holder.item_time.setVisibility(View.VISIBLE);
                holder.item_time.setTextColor(0xffaaaaaa);
                holder.item_name.setTextColor(0xff333333);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView item_time, item_name, play_mark;
    }
}
