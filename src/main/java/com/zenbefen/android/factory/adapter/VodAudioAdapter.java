/*
 * Fills a list view with VodBean programmes, each showing a title and a duration. The title at the
 * selected position is coloured Variable.MAIN_COLOR and the others dark grey. setSelectedItem
 * stores that position in the inherited selected field and redraws the list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.modvodbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewHolder;
import com.zenbefen.android.factory.variable.Variable;

/**
 * Programmes of an audio on-demand column: title and duration; the programme playing is drawn in
 * the main colour.
 */
public class VodAudioAdapter extends DataListAdapter {

    private Context mContext;

    public VodAudioAdapter(Context context) {
        this.mContext = context;
    }

    public void setSelectedItem(int position) {
        selected = position;
        // notifyDataSetChanged rebinds every row, so the old selection returns to grey and the new
        // one takes the main colour.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent only when there is no view to reuse; a reused convertView
            // has its child views looked up through ViewHolder.getView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vod_audio_list_item, null);
        }
        VodBean bean = (VodBean) items.get(position);
        TextView title = (TextView) ViewHolder.getView(convertView, R.id.vod_audio_item_title);
        TextView duration = (TextView) ViewHolder.getView(convertView, R.id.vod_audio_item_duration);
        title.setText(bean.getTitle());
        Util.setText(duration, bean.getDuration());
        // 0xff333333 is an opaque dark grey; the colour is set on every bind because convertView
        // may come from a row that was selected.
        title.setTextColor(position == selected ? Variable.MAIN_COLOR : 0xff333333);
        return convertView;
    }
}
