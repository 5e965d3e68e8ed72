/*
 * Shows live channels as rows with a logo and a name, highlighting the row at the selected index.
 * Choosing a channel, by tap or through chechBroadCastId, updates the selected index and
 * currentPlayId. It then posts the channel under the sign with the key refresh_live_bean and
 * rebinds all rows so the highlight moves. setSelected moves the highlight without posting
 * anything.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlivestyle10.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;

public class Live10ChannelAdapter extends RecyclerView.Adapter<RVBaseViewHolder> {
    private ArrayList<LiveChannelBean> mList;
    private Context mContext;
    /**
     * Starts at 0, so the first channel is highlighted before any choice; getSelectedItem treats
     * -1 as no selection.
     */
    private int selected;
    private String sign;
    private String currentPlayId = "-1";// 当前直播频道id，默认-1
    private OnItemClickListener clickListener;

    public Live10ChannelAdapter(Context context, String sign) {
        this.mContext = context;
        this.sign = sign;
    }

    public void setList(ArrayList<LiveChannelBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    /**
     * Stores the id only; it triggers no rebind and no event.
     */
    public void setCurrentPlayId(String currentPlayId) {
        this.currentPlayId = currentPlayId;
    }

    /**
     * Scans the list for the first channel with a matching id and selects it through
     * go2SendBroadcast. Returns true even when that channel was already selected, in which case
     * nothing is posted. Returns false when there is no match or the list is null.
     */
    public boolean chechBroadCastId(String broadcastId) {
        for (int i = 0; i < getItemCount(); i++) {
            if (TextUtils.equals(mList.get(i).getId(), broadcastId)) {
                go2SendBroadcast(i);
                return true;
            }
        }
        return false;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Requires a list that has been set and a selected index inside it, otherwise the lookup
     * throws.
     */
    public String getSelectedChannelName() {
        return mList.get(selected).getName();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RVBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live10_channel_item, null));
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int p) {
        final int currentPos = p;
        final LiveChannelBean bean = mList.get(currentPos);
        TextView channelName = (TextView) holder.retrieveView(R.id.detail_channel_name);
        ImageView channelLogo = (ImageView) holder.retrieveView(R.id.detail_channel_logo);
        channelName.setText(bean.getName());
        // Dark text marks the selected row and grey text marks the others.
        if (currentPos == selected) {
            channelName.setTextColor(Color.parseColor("#333333"));
        } else {
            channelName.setTextColor(Color.parseColor("#B4B4B4"));
        }
        ImageLoaderUtil.loadingImg(mContext, bean.getSnap(), channelLogo, Util.dip2px(18), Util.dip2px(18));
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Tapping the already-selected channel does nothing and does not notify the click
                // listener.
                if (selected == currentPos) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.setOnItemClickListener(bean);
                }
                //发送广播更新data
                go2SendBroadcast(currentPos);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is shown before setList.
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }


    public Object getItem(int i) {
        return mList.get(i);
    }

    private void go2SendBroadcast(int position) {

        // Re-selecting the current position posts no event and leaves currentPlayId unchanged.
        if (position == selected) {
            return;
        }

        selected = position;
        currentPlayId = mList.get(position).getId();
        LiveChannelBean liveChannelBean = mList.get(position);
        if (liveChannelBean == null) return;
        EventUtil.getInstance().post(sign, "refresh_live_bean", liveChannelBean);
        notifyDataSetChanged();
    }

    public LiveChannelBean getSelectedItem() {
        // Returns null for -1 or an index past the end, unlike getSelectedChannelName, which reads
        // the list directly.
        if (selected != -1 && mList.size() > selected) {
            return mList.get(selected);
        }
        return null;
    }
}
