/*
 * Shows each play source as a rounded cover with a title and switches the shared player to the
 * tapped source. The selected row gets a 2dp border and a blue title, and the other rows get no
 * border and a white title. A tap sets the bean's avoidStatits flag, passes the bean to the
 * player, moves selectPosition and redraws all rows.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class ModSpotStyle14VisualAnglePicAdapter extends ModSpotStyle14VisualAngleBaseAdapter{


    public ModSpotStyle14VisualAnglePicAdapter(Context mContext, VideoPlayerBase player) {
        super(mContext, player);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.spot14_visual_angle_pic_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position) {

        // A null bean stops binding early, so the recycled row keeps its old content and gets no
        // new click handler.
        final PlayBean playBean = playBeanList.get(position);
        if (playBean == null) {
            return;
        }
        RoundedImageView cover = holder.retrieveView(R.id.iv_spot14_angle_cover);
        // Covers are requested at 185 by 110 dp, converted to pixels.
        ImageLoaderUtil.loadingImg(mContext, playBean.getImg(), cover, ImageLoaderUtil.loading_50,
                Util.dip2px(185), Util.dip2px(110));

        TextView tvTitle = holder.retrieveView(R.id.tv_spot14_angle_name);
        Util.setText(tvTitle, playBean.getTitle());

        if (position == selectPosition) {
            cover.setBorderWidth((float) Util.dip2px(2));
            tvTitle.setTextColor(Color.parseColor("#25A8FF"));
        } else {
            cover.setBorderWidth(0f);
            tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
        }

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The flag is set on the bean before the player receives it. The full refresh
                // afterwards moves the highlight from the old row to the new one.
                playBean.setAvoidStatits(true);
                player.setPlayBean(playBean);
                selectPosition = position;
                notifyDataSetChanged();
            }
        });
    }

}
