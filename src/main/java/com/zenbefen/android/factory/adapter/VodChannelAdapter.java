/*
 * Shows a RecyclerView list of channel names, one text view per VodBean, and tracks one selected
 * position. The selected row is drawn in red on white, and the rest in grey on a light background.
 * A tap on an unselected row moves the selection, posts an event keyed by this class's simple name
 * with the position and bean, and redraws all rows. setSelectedItem changes the selection without
 * redrawing, so the new highlight appears only after a later refresh or data change.
 */
package com.zenbefen.android.factory.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle10.R;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;
import java.util.List;

public class VodChannelAdapter extends RecyclerView.Adapter<VodChannelAdapter.ViewHolder> {

    private List<VodBean> items = new ArrayList<>();

    /**
     * Index into items of the highlighted channel, compared against each bound position.
     */
    private int selectedItem = 0;

    /**
     * Elements are later read as VodBean in onBindViewHolder, so the list passed in should hold
     * only VodBean items.
     */
    public void appendData(ArrayList data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vod10_channel_item,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final VodBean bean = items.get(position);
        holder.channelNameTv.setText(bean.getName());
        if (selectedItem == position) {
            holder.channelNameTv.setTextColor(0xffba1214);
            holder.channelNameTv.setBackgroundColor(0xffffffff);
        } else {
            holder.channelNameTv.setTextColor(0xffacacac);
            holder.channelNameTv.setBackgroundColor(0xffeef1f6);
        }

        holder.channelNameTv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Taps on the row that is already selected are ignored, so no duplicate event is
                // posted. position is the value captured when the row was bound.
                if (selectedItem != position) {
                    selectedItem = position;
                    EventUtil.getInstance().post(VodChannelAdapter.class.getSimpleName(), "" + position, bean);
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void setSelectedItem(int selectedItem){
        this.selectedItem = selectedItem;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView channelNameTv;

        public ViewHolder(View view) {
            super(view);
            channelNameTv = view.findViewById(R.id.vod_channel_name);
        }
    }
}
