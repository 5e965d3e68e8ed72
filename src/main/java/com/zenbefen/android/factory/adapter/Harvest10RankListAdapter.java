/*
 * Binds a ranked list of Harvest10SubscribeBean entries with one inflated row per entry. The first
 * three places show a medal and later places show their rank number, alongside the avatar, name,
 * follower count and a subscribe button. Button captions come from the module's attrs
 * subscriptionCopy and subscribedCopy, falling back to string resources when these are empty. The
 * unsubscribed button's fill colour comes from the global config. Tapping the button passes the
 * row's site id, name and current state to SubscribeActionUtil.goSubscribe, and tapping the row
 * opens the user centre for that site id.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Harvest10IndexPic;
import com.zenbefen.android.factory.bean.Harvest10SubscribeBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle10.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.Harvest10Go2Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.Map;

public class Harvest10RankListAdapter extends BaseSimpleSmartRecyclerAdapter<Harvest10SubscribeBean, RVBaseViewHolder> {

    private String mSign;
    private String subscriptionCopy;
    private String subscribedCopy;
    private String subscribed_button_bg_color;

    public Harvest10RankListAdapter(Context mContext, String sign, Map<String, String> module_data) {
        super(mContext);
        this.mSign = sign;
        subscriptionCopy = ConfigureUtils.getMultiValue(module_data, "attrs/subscriptionCopy", "");
        subscribedCopy = ConfigureUtils.getMultiValue(module_data, "attrs/subscribedCopy", "");
        // Read from the global config_map rather than this module's data, with white as the
        // default; used as the fill of the not-yet-subscribed button.
        subscribed_button_bg_color = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/subscribed_button_bg_color", "#ffffff");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isHeader) {
        // Every row uses the same layout whatever the viewType.
        View view = LayoutInflater.from(mContext).inflate(R.layout.harvest10_subscribe_rank_list_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isHeader) {
        final Harvest10SubscribeBean bean = items.get(position);
        RelativeLayout ll_harvest10_subscribe_rank_list_item_container 
                = (RelativeLayout) holder.retrieveView(R.id.ll_harvest10_subscribe_rank_list_item_container);
        // The first row has no top padding, so the list starts flush; every other row gets 15dp
        // above and below.
        if (position == 0) {
            ll_harvest10_subscribe_rank_list_item_container.setPadding(0, 0, 0, Util.dip2px(15));
        } else {
            ll_harvest10_subscribe_rank_list_item_container.setPadding(0, Util.dip2px(15), 0, Util.dip2px(15));
        }
        ImageView iv_harvest10_subscribe_rank_list_item_medal
                = (ImageView) holder.retrieveView(R.id.iv_harvest10_subscribe_rank_list_item_medal);
        TextView tv_harvest10_subscribe_rank_list_item_num
                = (TextView) holder.retrieveView(R.id.tv_harvest10_subscribe_rank_list_item_num);
        // Positions 0 to 2 show a medal image and hide the number; from position 3 on, the number
        // is shown instead.
        if (position < 3) {
            Util.setVisibility(iv_harvest10_subscribe_rank_list_item_medal, View.VISIBLE);
            Util.setVisibility(tv_harvest10_subscribe_rank_list_item_num, View.GONE);
        } else {
            Util.setVisibility(iv_harvest10_subscribe_rank_list_item_medal, View.GONE);
            Util.setVisibility(tv_harvest10_subscribe_rank_list_item_num, View.VISIBLE);
        }
        switch (position) {
            case 0:
                //第一名
                ThemeUtil.setImageResource(iv_harvest10_subscribe_rank_list_item_medal, R.drawable.harvest10_subscribe_rank_item_medal_1);
                break;
            case 1:
                ThemeUtil.setImageResource(iv_harvest10_subscribe_rank_list_item_medal, R.drawable.harvest10_subscribe_rank_item_medal_2);
                break;
            case 2:
                ThemeUtil.setImageResource(iv_harvest10_subscribe_rank_list_item_medal, R.drawable.harvest10_subscribe_rank_item_medal_3);
                break;
            default:
                // The rank number is one-based, so position 3 shows "4"; medal rows never set this
                // text because it is hidden.
                Util.setText(tv_harvest10_subscribe_rank_list_item_num, "" + (position + 1));
                break;
        }
        Harvest10IndexPic indexpic = bean.getIndexpic();
        // A missing indexpic passes an empty url, together with the default avatar resource, at
        // 41x41 dp.
        holder.setImageView(R.id.iv_harvest10_subscribe_rank_list_item_avatar, 
                (indexpic != null) ? indexpic.getUrl() : "",
                SizeUtils.dp2px(41),
                SizeUtils.dp2px(41),
                ImageLoaderUtil.default_avatar);
        holder.setTextView(R.id.tv_harvest10_subscribe_rank_list_item_name, bean.getName());
        // Concatenating with an empty string converts the numeric count to its decimal text.
        holder.setTextView(R.id.tv_harvest10_subscribe_rank_list_item_care_num, "" + bean.getNum());

        showSubscribeView(holder, bean);
        holder.retrieveView(R.id.tv_harvest10_subscribe_rank_list_item_care).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("sign", mSign);
                bundle.putString("id", "" + bean.getSiteId());
                bundle.putString("name", bean.getName());
                // The subscribe state is converted to a string first, so whatever getIsSubscribe
                // returns goes through ConvertUtils.toBoolean as text.
                bundle.putBoolean("isSubsbried", ConvertUtils.toBoolean("" + bean.getIsSubscribe()));
                // All three callbacks are empty, so this click never changes the button's caption
                // or colour; the button reflects the bean only when the row is bound again.
                SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
                    @Override
                    public void startSubscribe(boolean hasLogin) {

                    }

                    @Override
                    public void subscribeSuccess(boolean isSubscribe, String msg) {

                    }

                    @Override
                    public void subscribeError(boolean isSubscribe, String msg) {

                    }
                });
            }
        });
        ll_harvest10_subscribe_rank_list_item_container.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The site id is appended to an empty string so that goUserCenter receives it as
                // text.
                Harvest10Go2Util.goUserCenter(mContext, mSign, bean.getSiteId() + "");
            }
        });
    }

    /**
     * 显示关注按钮
     */
    private void showSubscribeView(RVBaseViewHolder holder, final Harvest10SubscribeBean bean) {
        // A stringified state of "0", or an empty one, counts as not subscribed; anything else,
        // such as "1", counts as subscribed.
        if (TextUtils.equals("0", "" + bean.getIsSubscribe()) || Util.isEmpty(bean.getIsSubscribe() + "")) {
            holder.setTextView(R.id.tv_harvest10_subscribe_rank_list_item_care, TextUtils.isEmpty(subscriptionCopy) ? 
                    ResourceUtils.getString(R.string.harvest_unsubscribe) : 
                    subscriptionCopy);
            // Not subscribed: orange caption over a filled rounded background in the configured
            // colour, with an 11.5dp corner radius.
            holder.setTexColor(R.id.tv_harvest10_subscribe_rank_list_item_care, ColorUtil.getColor("#E95506"));
            holder.retrieveView(R.id.tv_harvest10_subscribe_rank_list_item_care).setBackground(
                    ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f), 
                            ColorUtil.getColor(subscribed_button_bg_color)));
        } else {
            holder.setTextView(R.id.tv_harvest10_subscribe_rank_list_item_care, TextUtils.isEmpty(subscribedCopy) ? 
                    ResourceUtils.getString(R.string.harvest_subscribe) : 
                    subscribedCopy);
            // Subscribed: grey caption on white with a 1dp light grey border and the same 11.5dp
            // corners.
            holder.setTexColor(R.id.tv_harvest10_subscribe_rank_list_item_care, ColorUtil.getColor("#A4A4A4"));
            holder.retrieveView(R.id.tv_harvest10_subscribe_rank_list_item_care).setBackground(
                    ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f), 
                            ColorUtil.getColor("#FFFFFF"), 
                            SizeUtils.dp2px(1), 
                            ColorUtil.getColor("#E7E7E7")));
        }
    }
}
