/*
 * Binds SpotBean items into rows of a picture and a title. Every picture is sized to a width and
 * height computed once in the constructor from the screen width. A tap puts the item's id and an
 * openLiveType of "2" into a Bundle and opens the ModSpotStyle14LivePlay detail screen under the
 * module sign given to the constructor.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * "Slow live" cameras on top of the spot list, two a row: picture and title; a tap opens the live
 * play screen.
 */
public class ModSpotStyle14SlowLiveAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private Context mContext;
    private String sign;
    private int imgWidth, imgHeight;

    public ModSpotStyle14SlowLiveAdapter(Context mContext, String sign) {
        super(mContext);
        this.mContext = mContext;
        this.sign = sign;
        // Two columns with 15dp outside and 10dp between them, at 9:16.
        imgWidth = (Variable.WIDTH - Util.dip2px(40)) / 2;
        // Integer division throughout; e.g. on a 1080px screen where dip2px(40) is 120px, the
        // width is (1080 - 120) / 2 = 480 and the height is 480 * 9 / 16 = 270.
        imgHeight = imgWidth * 9 / 16;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot14_header_slow_live_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // The cast requires every item set on this adapter to be a SpotBean.
        final SpotBean bean = (SpotBean) items.get(position);
        ImageView imageView = (ImageView) holder.retrieveView(R.id.spot14_slow_live_item_img);
        TextView title = (TextView) holder.retrieveView(R.id.spot14_slow_live_item_title);
        // The size is written into the layout params on each bind, so a recycled row keeps the
        // computed size whatever the layout file declares; the image loader is given the same
        // numbers.
        imageView.getLayoutParams().width = imgWidth;
        imageView.getLayoutParams().height = imgHeight;
        SpotUtil.loadImage(mContext, bean.getIndexPic(), imageView, imgWidth, imgHeight, 0);
        Util.setText(title, bean.getTitle());
        // bean is final, so the listener keeps the item of this bind; a later rebind of the row
        // replaces the listener.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                bundle.putString("openLiveType", "2");
                Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle14LivePlay", null, bundle);
            }
        });
    }
}
