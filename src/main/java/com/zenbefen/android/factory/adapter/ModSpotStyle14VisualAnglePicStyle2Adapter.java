/*
 * Shows play sources as rounded covers sized from the screen width so about three fit across, with
 * titles, and switches the shared player on tap. The sizes are computed once per adapter and
 * applied to each cover's layout params when it is bound. The selected row gets a 1dp border and a
 * blue title, and the other rows get no border and a white title.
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
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class ModSpotStyle14VisualAnglePicStyle2Adapter extends ModSpotStyle14VisualAngleBaseAdapter {

    /**
     * Computed once, when the adapter is built, from the screen width at that moment: a third of
     * it less 10dp. For example, a 1080-pixel width with 10dp as 30 pixels gives 330.
     */
    private int imgWidth = Variable.WIDTH / 3 - Util.dip2px(10);
    /**
     * The height is 0.59 of the width, truncated to an int, so a width of 330 gives 194.
     */
    private int imgHeight = (int) (imgWidth * 0.59);

    public ModSpotStyle14VisualAnglePicStyle2Adapter(Context mContext, VideoPlayerBase player) {
        super(mContext, player);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.spot14_visual_angle_pic_style2_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position) {

        final PlayBean playBean = playBeanList.get(position);
        if (playBean == null) {
            return;
        }
        RoundedImageView cover = holder.retrieveView(R.id.iv_spot14_angle_cover);
        // The cover's existing layout params are changed in place on every bind, so each recycled
        // view gets the fixed size.
        ViewGroup.LayoutParams params = cover.getLayoutParams();
        params.width = imgWidth;
        params.height = imgHeight;
        // No target size is passed to the loader here, unlike the 185 by 110 dp variant.
        ImageLoaderUtil.loadingImg(mContext, playBean.getImg(), cover, ImageLoaderUtil.loading_50);

        TextView tvTitle = holder.retrieveView(R.id.tv_spot14_angle_name);
        Util.setText(tvTitle, playBean.getTitle());

        if (position == selectPosition) {
            cover.setBorderWidth((float) Util.dip2px(1));
            tvTitle.setTextColor(Color.parseColor("#25A8FF"));
        } else {
            cover.setBorderWidth(0f);
            tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
        }

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Same tap flow as the other cover list: mark the bean, hand it to the player,
                // move the selection, then redraw all rows so only the new one is highlighted.
                playBean.setAvoidStatits(true);
                player.setPlayBean(playBean);
                selectPosition = position;
                notifyDataSetChanged();
            }
        });
    }
}
