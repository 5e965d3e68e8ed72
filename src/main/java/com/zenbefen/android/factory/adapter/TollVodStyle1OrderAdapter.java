/*
 * Binds purchased paid-content orders to RecyclerView rows on top of BaseSimpleRecycleAdapter,
 * showing the title, the validity period and a cover picture. Rows come from the inherited items
 * list. Binding first lets the base class run, then fills the row only when the position falls
 * inside that list. Rows whose module id is "vod" show a play icon and open the content through
 * Go2Util when tapped.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenbefen.android.factory.bean.TollVodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factroy.comptollvodstyle1.R;

import java.util.HashMap;
import java.util.Map;

public class TollVodStyle1OrderAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private int imageWidth;
    private int imageHeight;

    private Context mContext;

    private String sign;

    public TollVodStyle1OrderAdapter(Context context, Map<String , String> moduleData) {
        super(context);
        mContext = context;

        // The cover is 24.8% of Variable.WIDTH wide and 78.5% of that high; with 1080 this gives
        // 267 by 209 after the int casts.
        imageWidth = (int) (Variable.WIDTH * 0.248);
        imageHeight = (int) (imageWidth * 0.785);

        sign = ConfigureUtils.getMultiValue(moduleData, "uniqueid", "");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        RVBaseViewHolder holder = new RVBaseViewHolder(view);
        return holder;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // This defers entirely to the base class, so view types are decided there.
        return super.getAdapterItemViewType(position);
    }

    @NonNull
    @Override
    public RVBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.toll_vod1_order_list_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RVBaseViewHolder holder, int position, boolean isItem) {
        // The base class binds first; the guard below returns early for a null items list or a
        // position past its end, so those rows get only the base class binding.
        super.onBindViewHolder(holder, position, isItem);

        if (items == null || items.size() <= position) {
            return;
        }

        TollVodBean tollVodBean = (TollVodBean) items.get(position);
        holder.setTextView(R.id.toll_vod1_order_list_title_tv, tollVodBean.getTitle());
        TextView timeTv = (TextView) holder.retrieveView(R.id.toll_vod1_order_list_time_tv);
        // The validity period fills the format argument of the toll_vod_validity_period string
        // resource.
        timeTv.setText(mContext.getResources().getString(R.string.toll_vod_validity_period, tollVodBean.getValidity_period()));

        View orderIv = holder.retrieveView(R.id.toll_vod1_order_list_iv);
        // The cover's params are cast to ConstraintLayout params, so the layout must keep the
        // cover under a ConstraintLayout; the width and height are written before the picture is
        // requested at the same size.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) orderIv.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        holder.setImageView(R.id.toll_vod1_order_list_iv, tollVodBean.getIndex_pic(), imageWidth, imageHeight);

        // Only "vod" items get a click listener; other rows have any listener left from a recycled
        // "vod" row cleared.
        if ("vod".equals(tollVodBean.getModule_id())) {
            holder.setVisibility(R.id.toll_vod1_order_list_play_iv, true);

            holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    // The content rid is sent as "id", along with the title and content_fromid;
                    // Go2Util.join builds the link from module id "vod" and these values, and the
                    // outlink is passed beside it.
                    Map<String, String> map = new HashMap<>();
                    map.put("id", tollVodBean.getContent_rid());
                    map.put("title", tollVodBean.getTitle());
                    map.put("content_fromid", tollVodBean.getContent_fromid());
                    Go2Util.goTo(mContext, Go2Util.join(tollVodBean.getModule_id(), "", map), tollVodBean.getOutlink(), "", null);
                }
            });


        } else {
            holder.setVisibility(R.id.toll_vod1_order_list_play_iv, false);
            holder.itemView.setOnClickListener(null);
        }

    }

}
