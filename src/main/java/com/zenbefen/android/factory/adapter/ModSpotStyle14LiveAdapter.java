/*
 * Shows TV channels as thumbnail-and-title cards sized from the screen width. Tapping a card opens
 * a configured page with the channel id. Callers fill the list with appendData and empty it with
 * clearData, and both trigger a full redraw.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.SpotTelevisionBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.Map;

public class ModSpotStyle14LiveAdapter extends RecyclerView.Adapter<RVBaseViewHolder> {
    protected Map<String, String> module_data;
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<SpotTelevisionBean> hotChannelsList;
    private String sign;
    /**
     * Thumbnail size is fixed at construction from the screen width: the width is 139/375 of the
     * screen, and the height follows a 139:81 ratio. Multiplying before dividing limits integer
     * truncation, so a width of 1080 gives 400 by 233.
     */
    private final int imgWidth;
    private final int imgHeight;
    private final String className;

    public ModSpotStyle14LiveAdapter(Context context, String sign, Map<String, String> module_data) {
        mContext = context;
        this.sign = sign;
        this.hotChannelsList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        imgWidth = (Variable.WIDTH * 139) / 375;
        imgHeight = (imgWidth * 81) / 139;
        // The target page name is read from module_data once, and every card click navigates to
        // it.
        this.className = ConfigureUtils.getMultiValue(module_data, "attrs/Spot_TV_Hot_Channel_Link", "ModLiveStyle8");
    }

    public void clearData() {
        this.hotChannelsList.clear();
        notifyDataSetChanged();
    }

    public void appendData(ArrayList<SpotTelevisionBean> list) {
        // Null or empty lists are ignored and cause no redraw.
        if (list == null || list.size() == 0) {
            return;
        }
        this.hotChannelsList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.spot14_live_item_layout, null);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        final SpotTelevisionBean itemBean = hotChannelsList.get(position);
        if (itemBean == null) {
            return;
        }
        // The image view's existing layout params are resized in place so every card uses the
        // computed box, and the same size is passed to the image load.
        ConstraintLayout.LayoutParams imageParam = (ConstraintLayout.LayoutParams) holder.retrieveView(R.id.spot11_live_item_iv).getLayoutParams();
        imageParam.width = imgWidth;
        imageParam.height = imgHeight;
        holder.setImageView(R.id.spot11_live_item_iv, itemBean.getIndexpic(), imgWidth, imgHeight);
        holder.setTextView(R.id.spot11_live_item_title_tv, itemBean.getName());
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                // The channel id is passed to the target page in the bundle under the key "id".
                bundle.putString("id", itemBean.getId());
                Go2Util.goTo(mContext, className, null, null, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The constructor always creates the list and no method sets it to null, so this normally
        // returns its size.
        return hotChannelsList == null ? 0 : hotChannelsList.size();
    }

}
