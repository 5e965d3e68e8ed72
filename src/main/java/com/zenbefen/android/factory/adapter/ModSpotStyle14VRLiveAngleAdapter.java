/*
 * Lists a spot's live angles as selectable rows and tells a registered listener which angle was
 * tapped. One selected position is kept, starting at the first row, and binding marks only that
 * row as selected. A tap moves the selection, passes the row's SpotLiveInfo to the listener and
 * redraws every row, which clears the previous highlight.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

public class ModSpotStyle14VRLiveAngleAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    /**
     * Index of the highlighted row; it defaults to 0, so the first angle is highlighted before any
     * tap.
     */
    private int selectedPosition = 0;

    private OnLiveAngleClickListener onLiveAngleClickListener;

    public ModSpotStyle14VRLiveAngleAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot14_vr_live_angle_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder viewHolder, final int position, boolean isItem) {
        super.onBindViewHolder(viewHolder, position, isItem);

        // Items are cast to SpotLiveInfo. A null entry stops binding early, so the recycled view
        // keeps whatever it last showed and gets no new click handler.
        final SpotLiveInfo info = (SpotLiveInfo) items.get(position);
        if (info == null) {
            return;
        }

        if (position == selectedPosition) {
            viewHolder.itemView.setSelected(true);
        } else {
            viewHolder.itemView.setSelected(false);
        }

        TextView tvName = viewHolder.retrieveView(R.id.tv_angle_name);
        Util.setText(tvName, info.getName());

        viewHolder.retrieveView(R.id.rl_live_angle_content).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The selection is stored before the listener runs, and the full refresh
                // afterwards both highlights the new row and un-highlights the old one.
                selectedPosition = position;
                if (onLiveAngleClickListener != null) {
                    onLiveAngleClickListener.onLiveAngleClick(info);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Optional: taps still move the selection when no listener is set.
     */
    public void setOnLiveAngleClickListener(OnLiveAngleClickListener onLiveAngleClickListener) {
        this.onLiveAngleClickListener = onLiveAngleClickListener;
    }

    public interface OnLiveAngleClickListener {
        void onLiveAngleClick(SpotLiveInfo info);
    }
}
