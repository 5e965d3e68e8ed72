/*
 * Lists recommended channels, each with an avatar, a name and a subscribe button. Tapping the row
 * opens the channel's user center and reports a click. Tapping the button reports subscribe or
 * unsubscribe, then calls SubscribeActionUtil.goSubscribe. On success, that path restyles the
 * button, writes the new state into the bean and broadcasts a refresh event. A bind with a
 * non-empty payload only redraws the button from the bean's is_subscribe field.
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
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle10.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.utils.Harvest10Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe: 采果专区-频道推荐
 */
public class Harvest10DistrictRecommendAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private String sign;
    private String className;
    private Map<String, String> module_data;
    private int btnColor;

    public Harvest10DistrictRecommendAdapter(Context mContext, String sign, String className, Map<String, String> module_data) {
        super(mContext);
        this.sign = sign;
        this.className = className;
        this.module_data = module_data;
        // Button color comes from the module data, with "#FF5422" when none is configured.
        btnColor = ModuleData.getButtonBgColor(module_data, "#FF5422");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.harvest10_item_recommend, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, List<Object> payloads) {
        int start = getStart();
        if (isHeader(position) || isFooter(position)) {
            return;
        }
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            SubscribeBean subscribeBean = (SubscribeBean) getItems().get(position - start);
            showSubscribeView(holder, subscribeBean);
        }
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final SubscribeBean subscribeBean = (SubscribeBean) getItems().get(position);
        // The avatar is requested at 38dp by 38dp, with ImageLoaderUtil.default_avatar passed as
        // the default image.
        holder.setImageView(R.id.recommend_pic, subscribeBean.getIndexpic(), SizeUtils.dp2px(38), SizeUtils.dp2px(38),
                ImageLoaderUtil.default_avatar);
        holder.setTextView(R.id.recommend_name, subscribeBean.getName());
        showSubscribeView(holder, subscribeBean);
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Opens the channel page using the bean's site_id and sort_id, then reports a
                // click event with the same analytics fields the subscribe button uses.
                Harvest10Go2Util.goUserCenter(mContext, sign, subscribeBean.getSite_id(), subscribeBean.getSort_id());
                HashMap<String, Object> subscribeParams = getSubscribeParams(subscribeBean);
                subscribeParams.put("op_type", EventTrackNameUtil.EventTrackOpType.click.name());
                HGLNewsReport.sendNewsReportWithDict(subscribeParams);
            }
        });
        holder.retrieveView(R.id.recommend_subscribe).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                bundle.putString("className", className);
                bundle.putString("id", subscribeBean.getSite_id());
                // The current state is read from is_subscribe and passed in the bundle under
                // "isSubsbried". The report below is sent before the request: "unsubscribe" when
                // already subscribed, otherwise "subscribe".
                boolean isSubsbried = ConvertUtils.toBoolean(subscribeBean.getIs_subscribe());
                bundle.putBoolean("isSubsbried", isSubsbried);
                HashMap<String, Object> subscribeParams = getSubscribeParams(subscribeBean);
                if (isSubsbried) {
                    subscribeParams.put("op_type", EventTrackNameUtil.EventTrackOpType.unsubscribe.name());
                    HGLNewsReport.sendNewsReportWithDict(subscribeParams);
                } else {
                    subscribeParams.put("op_type", EventTrackNameUtil.EventTrackOpType.subscribe.name());
                    HGLNewsReport.sendNewsReportWithDict(subscribeParams);
                }

                SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
                    @Override
                    public void subscribeSuccess(boolean isSubscribe, String objId) {
                        // Only success changes anything. The start and error callbacks are empty,
                        // so a failed request leaves the button as it was.
                        updateState(holder, isSubscribe);
                        Bundle bundle = new Bundle();
                        // Writing "1" or "0" back into the bean makes later full or payload binds
                        // show the new state.
                        subscribeBean.setIs_subscribe(isSubscribe ? "1" : "0");
                        bundle.putString("id", subscribeBean.getSite_id());
                        bundle.putBoolean("isSubsbried", isSubscribe);
                        // The broadcast goes to the fixed "refresh_subscribe_sign" channel and
                        // carries the channel id and its new state.
                        EventUtil.getInstance().post("refresh_subscribe_sign", "action_refresh_subscribe_list", bundle);
                    }

                    @Override
                    public void startSubscribe(boolean isSubscribe) {
                    }

                    @Override
                    public void subscribeError(boolean isSubscribe, String objId) {

                    }
                });
            }
        });
    }

    /**
     * Builds the analytics map for clicks and subscriptions; site_id fills both data_content_id
     * and site_id.
     */
    private HashMap<String, Object> getSubscribeParams(SubscribeBean subscribeBean) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("data_module_sign", sign);
        params.put("data_title", subscribeBean.getName());
        params.put("data_content_id", subscribeBean.getSite_id());
        params.put("site_id", subscribeBean.getSite_id());
        return params;
    }

    private void showSubscribeView(RVBaseViewHolder holder, SubscribeBean subscribeBean) {
        // A value of "0", or an empty one, means not subscribed; any other value, such as "1",
        // counts as subscribed.
        if (TextUtils.equals("0", subscribeBean.getIs_subscribe()) || Util.isEmpty(subscribeBean.getIs_subscribe())) {
            updateState(holder, false);
        } else {
            updateState(holder, true);
        }
    }

    /**
     * total means subscribed. Subscribed shows the subscribed title in #999999 on a #F6F6F6
     * rounded shape. Unsubscribed shows the subscribe title in btnColor on btnColor whose alpha
     * ColorUtil.changeAlpha sets from 25, with a transparent outline.
     */
    private void updateState(RVBaseViewHolder holder, boolean total) {
        int grayColor = Color.parseColor("#F6F6F6");
        int redUnSelBgAlpha = ColorUtil.changeAlpha(btnColor, 25);
        if (total) {
            holder.setTextView(R.id.recommend_subscribe, Variable.subscribed_button_title);
            holder.setTexColor(R.id.recommend_subscribe, ColorUtil.getColor("#999999"));
            holder.retrieveView(R.id.recommend_subscribe).setBackground(
                    ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f), grayColor, SizeUtils.dp2px(1), grayColor));
        } else {
            holder.setTextView(R.id.recommend_subscribe, Variable.subscribe_button_title);
            holder.setTexColor(R.id.recommend_subscribe, btnColor);
            holder.retrieveView(R.id.recommend_subscribe).setBackground(
                    ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f), redUnSelBgAlpha, SizeUtils.dp2px(1), Color.TRANSPARENT));
        }
    }
}
