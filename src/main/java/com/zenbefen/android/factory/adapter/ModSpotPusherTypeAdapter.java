/*
 * Shows pusher channel types as selectable rows and broadcasts the type the user picks. appendData
 * swaps in a new backing list, setSeleted moves the highlighted index to the entry whose id
 * matches, and onBindViewHolder marks only that row's sign icon as selected. The selected index is
 * a static field, so it is shared by every instance of this adapter and outlives any one of them.
 * A tap updates that index, posts the bean through EventUtil under sign and
 * "ModSpotCreatePusherType", and then redraws all rows.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.SpotTypeBean;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;

public class ModSpotPusherTypeAdapter extends RecyclerView.Adapter<ModSpotPusherTypeAdapter.ViewHolder>
{
    private ArrayList<SpotTypeBean> list;

    private LayoutInflater mInflater;

    private Context mContext;

    //通道
    private static int selectedItem = 0;

    private String sign;

    public ModSpotPusherTypeAdapter(Context mContext, String sign) {

        this.mContext = mContext;

        this.sign = sign;

        mInflater = LayoutInflater.from(mContext);

    }

    /**
     * The stored list is emptied in place without notifying the RecyclerView. Because appendData
     * keeps the caller's list object, this also empties the list the caller passed in.
     */
    public void clearData() {
        if (list != null && list.size() > 0)
        {
            list.clear();
        }
    }

    /**
     * A null or empty argument is ignored and the current list stays. A non-empty one replaces the
     * list reference instead of being added to it.
     */
    public void appendData(ArrayList<SpotTypeBean> data) {
        if (data != null && data.size() > 0)
        {
            list = data;
            notifyDataSetChanged();
        }
    }

    /**
     * Every entry is checked, so with duplicate ids the last match wins. A null or empty channelId
     * leaves the selection unchanged. No refresh is triggered, so the new highlight appears on the
     * next bind.
     */
    public void setSeleted(String channelId) {
        if (list != null && list.size() > 0&&!Util.isEmpty(channelId)) {
            for (int i = 0; i < list.size(); i++) {
                boolean selec = TextUtils.equals(channelId, list.get(i).getId());
                if (selec) {
                    selectedItem = i;
                }

            }
        }

    }
    public ArrayList<SpotTypeBean> getList() {
        return list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.mod_spot_pusher_type_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The bean is taken straight from list, so binding needs appendData to have supplied data
        // first. getItemCount reports 0 until then.
        final SpotTypeBean pusherTypeBean = list.get(position);
        if (!Util.isEmpty(pusherTypeBean.getName())) {
            holder.channelItemTv.setText(pusherTypeBean.getName());
        }
        if (selectedItem == position) {
            holder.channelItemSign.setSelected(true);
        } else {
            holder.channelItemSign.setSelected(false);
        }
        holder.channelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection moves to the position captured at bind time, before the null
                // check. A null bean still changes the highlight but posts no event.
                selectedItem = position;
                if (pusherTypeBean == null) {
                    return;
                }
                EventUtil.getInstance().post(sign ,"ModSpotCreatePusherType",pusherTypeBean);
                // A full refresh is needed because the previously selected row must also be
                // redrawn without its highlight.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout channelItem;

        public ImageView channelItemSign;

        public TextView channelItemTv;

        /**
         * All three views are looked up once per holder by their item-layout ids and reused on
         * every bind.
         */
        public ViewHolder(View view) {
            super(view);

            channelItem = (LinearLayout) view.findViewById(R.id.item_spot_pusher_type_channel_item);
            channelItemSign = (ImageView) view.findViewById(R.id.item_spot_pusher_type_channel_item_sign);
            channelItemTv = (TextView) view.findViewById(R.id.item_spot_pusher_type_channel_item_tv);

        }
    }

}
