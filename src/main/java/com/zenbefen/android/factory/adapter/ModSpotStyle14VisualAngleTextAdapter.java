/*
 * Shows a list of playable items as title rows and lets a tap switch the inherited player to that
 * item. Each row is highlighted by comparing its position with the inherited selectPosition. A
 * click updates the player first, then moves selectPosition and rebinds every row so that only one
 * row stays highlighted.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

public class ModSpotStyle14VisualAngleTextAdapter extends ModSpotStyle14VisualAngleBaseAdapter {

    public ModSpotStyle14VisualAngleTextAdapter(Context context, VideoPlayerBase player) {
        super(context, player);
    }


    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to the RecyclerView, which adds
        // it itself.
        View view = mInflater.inflate(R.layout.spot14_visual_angle_item, parent, false);
        RVBaseViewHolder baseViewHolder = new RVBaseViewHolder(view);
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position) {
        final PlayBean itemBean = playBeanList.get(position);
        // A null entry returns before any binding, so a recycled row keeps its previous highlight,
        // title and click listener.
        if (itemBean == null) {
            return;
        }


        // Both branches are needed because holders are recycled and may still carry the selected
        // state from another position.
        if (position == selectPosition) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }

        holder.setTextView(R.id.visual_angle_tv, itemBean.getTitle());

        // The listener captures this bind's position, which later becomes selectPosition.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                itemBean.setAvoidStatits(true);
                // The item is flagged with setAvoidStatits before it goes to the player, and its
                // isLive value is passed to hidderSeekBarPlayBack.
                player.setPlayBean(itemBean);
                player.hidderSeekBarPlayBack(itemBean.isLive());
                selectPosition = position;
                // A full rebind clears the highlight on the previously selected row, which no
                // single-item update here would reach.
                notifyDataSetChanged();
            }
        });


    }


}
