/*
 * Shows SpotSubscribeBean items as rows of an avatar and a name. Each bind loads the avatar at
 * 40dp square and sets a click listener. The listener builds a link from "harvest" and a map that
 * holds the item's site_id under "id", then opens that link through Go2Util.goTo.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotSubscribeBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.HashMap;

/**
 * Row of the sites the user subscribed to, on top of the spot list: avatar and name; a tap opens
 * the site's page.
 */
public class ModSpotStyle14SubscriptionAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private Context mContext;
    private String sign;

    public ModSpotStyle14SubscriptionAdapter(Context mContext, String sign) {
        super(mContext);
        this.mContext = mContext;
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot14_header_subscription_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // The cast requires every item set on this adapter to be a SpotSubscribeBean.
        final SpotSubscribeBean bean = (SpotSubscribeBean) items.get(position);
        ImageView avatar = (ImageView) holder.retrieveView(R.id.spot14_subscription_item_avatar);
        TextView name = (TextView) holder.retrieveView(R.id.spot14_subscription_item_name);
        // The loader is asked for a 40dp by 40dp image, converted to pixels by Util.dip2px.
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), avatar, Util.dip2px(40), Util.dip2px(40));
        Util.setText(name, bean.getName());
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The map carries only the site id; Go2Util.join combines it with the "harvest"
                // target into the link that goTo follows, and the remaining goTo arguments are
                // null.
                HashMap<String, String> pMap = new HashMap<String, String>();
                pMap.put("id", bean.getSite_id());
                Go2Util.goTo(mContext, Go2Util.join("harvest", "", pMap), null, null, null);
            }
        });
    }
}
