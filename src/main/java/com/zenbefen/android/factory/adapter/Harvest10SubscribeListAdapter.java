/*
 * Binds a list of subscription sources, each row showing an avatar, a name, a brief and a
 * subscribe button whose label and colours follow the source's is_subscribe value. Tapping a row
 * opens the source. Tapping the button hands a Bundle to SubscribeActionUtil.goSubscribe, and its
 * success callback reports new subscriptions and, in "my" mode, removes the row. Button labels
 * come from module_data and fall back to string resources. The unsubscribed button colour comes
 * from the global config. A bind with a non-empty payload redraws only the button state.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle10.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpecialGo2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.utils.Harvest10Go2Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Harvest10SubscribeListAdapter extends BaseSimpleSmartRecyclerAdapter<SubscribeBean, RVBaseViewHolder> {
    /**
     * Module sign passed to user-center navigation and to the subscribe bundle, and reported as
     * data_module_sign.
     */
    private String sign;
    /**
     * When true, every successful subscribe action removes the tapped row from items.
     */
    private boolean isMy;
    private String className;

    /**
     * Custom button labels; an empty value makes showSubscribeView fall back to the
     * harvest_unsubscribe or harvest_subscribe string resource.
     */
    private String subscriptionCopy, subscribedCopy;
    private String subscribed_button_bg_color;

    public Harvest10SubscribeListAdapter(Context mContext, String sign, Map<String, String> module_data, boolean isMy, String className) {
        super(mContext);
        this.sign = sign;
        this.isMy = isMy;
        this.className = className;

        subscriptionCopy = ConfigureUtils.getMultiValue(module_data, "attrs/subscriptionCopy", "");
        subscribedCopy = ConfigureUtils.getMultiValue(module_data, "attrs/subscribedCopy", "");

        // Read from the global config_map rather than module_data, with a white default; it fills
        // only the not-subscribed button.
        subscribed_button_bg_color = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/subscribed_button_bg_color", "#ffffff");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.harvest10_subscribe_list_item_layout, parent, false);

        RVBaseViewHolder holder = new RVBaseViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, List<Object> payloads) {
        // Header rows come before the items, so this offset is subtracted from position when the
        // payload path reads items.
        int headerCount = getStart();
        if (!isHeader(position) && !isFooter(position)) {
            // An empty payload list means a full rebind; any payload refreshes only the subscribe
            // button, leaving image and text untouched.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                showSubscribeView(holder, items.get(position - headerCount));
            }
        }
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);

        SubscribeBean subscribeBean = items.get(position);

        holder.setImageView(R.id.harvest10_subscribe_list_civ, subscribeBean.getIndexpic(), SizeUtils.dp2px(44), SizeUtils.dp2px(44), ImageLoaderUtil.default_avatar);
        holder.setTextView(R.id.harvest10_subscribe_list_name_tv, subscribeBean.getName());
        holder.setTextView(R.id.harvest10_subscribe_list_brief_tv, subscribeBean.getBrief());

        // Visibility and background are reset on every bind because holders are reused for other
        // rows.
        holder.retrieveView(R.id.harvest10_subscribe_list_subscribe_tv).setVisibility(View.VISIBLE);

        holder.itemView.setBackgroundColor(Color.WHITE);

        showSubscribeView(holder, subscribeBean);

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Bundle bundle = new Bundle();
                // Navigation is chosen in priority order: an outlink opens the microsite URL;
                // otherwise a non-empty app_uuid switches app; otherwise the user center opens
                // with the site and sort ids. For example, is_outlink false with an empty app_uuid
                // goes to the user center.
                if (ConvertUtils.toBoolean(subscribeBean.getIs_outlink())) {
                    Go2Util.goTo(mContext, "", subscribeBean.getMcrosite_url(), "", null);

                } else {
                    if (!Util.isEmpty(subscribeBean.getApp_uuid())) {
                        SpecialGo2Util.appSwitchByUuid(mContext, subscribeBean.getApp_uuid());

                    } else {
                        Harvest10Go2Util.goUserCenter(mContext, sign, subscribeBean.getSite_id(), subscribeBean.getSort_id());
                    }
                }
            }
        });
        holder.retrieveView(R.id.harvest10_subscribe_list_subscribe_tv).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                bundle.putString("className", className);

                bundle.putString("id", subscribeBean.getSite_id());
                bundle.putString("name", subscribeBean.getName());
                // The current state travels as a boolean under the key "isSubsbried", so the
                // action can tell whether it is subscribing or unsubscribing.
                bundle.putBoolean("isSubsbried", ConvertUtils.toBoolean(subscribeBean.getIs_subscribe()));

                SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {

                    @Override
                    public void startSubscribe(boolean hasLogin) {

                    }

                    @Override
                    public void subscribeSuccess(boolean isSubscribe, String msg) {
                        // The callback reuses the position captured at bind time. Rebinding every
                        // remaining row after the removal reattaches listeners with their new
                        // positions.
                        if (isMy) {
                            items.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(0, getAdapterItemCount());
                        }

                        // Only actions that end subscribed are reported; unsubscribes send no
                        // report.
                        if(isSubscribe){
                            HashMap<String, Object> params = getSubscribeParams(subscribeBean);
                            HGLNewsReport.sendNewsReportWithDict(params);
                        }
                    }

                    @Override
                    public void subscribeError(boolean isSubscribe, String error) {

                    }
                });
            }
        });
    }

    /**
     * Builds the report payload for a subscribe event. The site id fills both data_content_id and
     * site_id, and the remaining values are copied from the bean as they are.
     */
    private HashMap<String, Object> getSubscribeParams(SubscribeBean subscribeBean){
        HashMap<String, Object> map = new HashMap<>();
        map.put("data_module_sign", sign);
        map.put("data_title", subscribeBean.getName());
        map.put("data_content_id", subscribeBean.getSite_id());
        map.put("site_id", subscribeBean.getSite_id());
        map.put("fans_num", subscribeBean.getFans_num());
        map.put("click_num", subscribeBean.getArticle_click_num());
        map.put("praise_num", subscribeBean.getArticle_praise_num());
        map.put("area", subscribeBean.getArea_name());
        map.put("op_type", EventTrackNameUtil.EventTrackOpType.subscribe);
        return map;
    }

    private void showSubscribeView(RVBaseViewHolder holder, SubscribeBean subscribeBean) {
        // A value of "0" or an empty value counts as not subscribed. Any other value, such as "1",
        // shows the subscribed label with grey text.
        if(TextUtils.equals("0", subscribeBean.getIs_subscribe()) || Util.isEmpty(subscribeBean.getIs_subscribe())){
            //未订阅
            holder.setTextView(R.id.harvest10_subscribe_list_subscribe_tv, TextUtils.isEmpty(subscriptionCopy) ? ResourceUtils.getString(R.string.harvest_unsubscribe) : subscriptionCopy);
            holder.setTexColor(R.id.harvest10_subscribe_list_subscribe_tv, ColorUtil.getColor("#E95506"));
            // Rounded shape with an 11.5dp radius, filled with the configured colour and drawn
            // without a border.
            holder.retrieveView(R.id.harvest10_subscribe_list_subscribe_tv).setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f), ColorUtil.getColor(subscribed_button_bg_color)));

        }else{
            holder.setTextView(R.id.harvest10_subscribe_list_subscribe_tv, TextUtils.isEmpty(subscribedCopy)? ResourceUtils.getString(R.string.harvest_subscribe) : subscribedCopy);
            holder.setTexColor(R.id.harvest10_subscribe_list_subscribe_tv, ColorUtil.getColor("#A4A4A4"));
            // Subscribed style: white fill with a 1dp light-grey border and the same 11.5dp
            // radius.
            holder.retrieveView(R.id.harvest10_subscribe_list_subscribe_tv).setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f),
                    ColorUtil.getColor("#FFFFFF"), SizeUtils.dp2px(1), ColorUtil.getColor("#E7E7E7")));
        }
    }

}
