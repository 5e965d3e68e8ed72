/*
 * Binds live chat messages into a recycler list, one row per message. Each row is drawn either as
 * the current user's bubble on the right or as another user's bubble on the left. Rows live in the
 * inherited items list. The two append methods put new messages at its head in their own order,
 * and onBindViewHolder reads each row back as a message bean. The side depends only on whether the
 * message's user id equals the logged-in user id held in Variable. That side's name, time, avatar,
 * colours and optional IP region are filled in, and the other side is hidden.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.IpAddressBean;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.IpView;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class ModSpotStyle14DetailChatAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private Context mContext;
    /**
     * Avatar load size in pixels, from 24dp, used as both width and height for either header
     * image.
     */
    private int imageWidth;

    public ModSpotStyle14DetailChatAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        imageWidth = Util.dip2px(24);
    }

    /**
     * Puts newArr at the head of items in its own order by walking it backwards, so each insert at
     * index 0 pushes the earlier ones down. With items [C] and newArr [A, B], B goes in first to
     * give [B, C], then A gives [A, B, C]. The whole list is then redrawn, because every old row
     * has moved.
     */
    public void appendNewData(ArrayList newArr) {
        for (int i = newArr.size() - 1; i >= 0; i--) {
            items.add(0, newArr.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Gives the same head-first order as appendNewData in one addAll call, but sends no notify, so
     * the caller must refresh the view itself afterwards.
     */
    public void appendDateForRefresh(ArrayList newArr) {
        items.addAll(0, newArr);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean noItem) {
        View itemView = LayoutInflater.from(mContext).inflate
                (R.layout.spot14_detail1_chat_item_layout, parent, false);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position, boolean noItem) {
        super.onBindViewHolder(holder, position, noItem);
        // Rows are expected to be message beans; a null entry leaves the recycled row as it was.
        final Spot4LiveMessageBean itemBean = (Spot4LiveMessageBean) items.get(position);

        if (itemBean == null) return;


        RelativeLayout rl_chat_content = (RelativeLayout) holder.retrieveView(R.id.spot11_detail_chat_item_view);

        CircleImageView left_header = (CircleImageView) holder.retrieveView(R.id.spot11_detail_chat_item_left_header);
        CircleImageView right_header = (CircleImageView) holder.retrieveView(R.id.spot11_detail_chat_item_right_header);
        TextView text_content = (TextView) holder.retrieveView(R.id.spot11_detail_chat_item_content);
        holder.retrieveView(R.id.spot11_detail_chat_item_left_icon);
        holder.retrieveView(R.id.spot11_detail_chat_item_right_icon);
        LinearLayout ll_title_status1 = (LinearLayout) holder.retrieveView(R.id.spot14_detail_chat_title_layout);


        TextView chatLeftNameTv = (TextView) holder.retrieveView(R.id.spot14_detail_chat_name_tv);
        TextView chatLeftTimeTv = (TextView) holder.retrieveView(R.id.spot14_detail_chat_time_tv);

        RelativeLayout chatLeftLayout = (RelativeLayout) holder.retrieveView(R.id.chat_left_layout);
        RelativeLayout chatRightLayout = (RelativeLayout) holder.retrieveView(R.id.chat_right_layout);

        TextView chatRightTimeTv = (TextView) holder.retrieveView(R.id.spot14_detail_chat_right_time_tv);
        TextView chatRightNameTv = (TextView) holder.retrieveView(R.id.spot14_detail_chat_right_name_tv);

        IpView left_ipview = (IpView) holder.retrieveView(R.id.spot14_detail_chat_left_ip_address);
        IpView right_ipview = (IpView) holder.retrieveView(R.id.spot14_detail_chat_right_ip_address);
        // The left IP label is set here for every message, but it is only seen when the left
        // layout stays visible below; the right label is set only in the own-message branch.
        IpAddressBean ipAddressBean = itemBean.getIpAddress();
        if (ipAddressBean == null) {
            left_ipview.setVisibility(View.GONE);
        } else {
            left_ipview.setIpAddress(ipAddressBean.getPro());
            left_ipview.setVisibility(View.VISIBLE);
        }
        // Only the last row gets the extra 75dp bottom padding, which keeps the newest message
        // clear of the end of the list; every other row keeps just its 12dp top gap. Both cases
        // set all four sides, so a recycled row never keeps the wrong bottom padding.
        if (position != items.size() - 1) {
            rl_chat_content.setPadding(0, Util.dip2px(12), 0, 0);
        } else {
            rl_chat_content.setPadding(0, Util.dip2px(12), 0, Util.dip2px(75));
        }

        // A fresh params object is made on each bind, so alignment rules and margins from the
        // row's previous message cannot carry over to the other side.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Own messages show the globally stored user name and avatar rather than values from the
        // bean.
        if (itemBean.getUser_id().equals(Variable.SETTING_USER_ID)) {
            Util.setVisibility(chatLeftLayout, View.GONE);
            Util.setVisibility(chatRightLayout, View.VISIBLE);
            chatRightNameTv.setText(Variable.SETTING_USER_NAME);
            // create_time is treated as seconds: appending three zeros before parsing turns it
            // into milliseconds, so "100" becomes 100000.
            chatRightTimeTv.setText(DataConvertUtil.standard_MixDetail(Long.parseLong(itemBean.getCreate_time() + "000")));
            // Right bubble: a 40dp gap on the right to clear the avatar, and 20dp from the top to
            // sit below the name and time line.
            contentParams.setMargins(0, SizeUtils.dp2px(20), SizeUtils.dp2px(40), 0);
            contentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.spot11_detail_chat_item_view);
            text_content.setBackgroundResource(R.drawable.spot14_detail_chat_item_right_bg);

            ImageLoaderUtil.loadingImg(mContext, Variable.SETTING_USER_AVATAR, right_header,
                    R.drawable.live_chat_avatar, imageWidth, imageWidth);
            text_content.setText(itemBean.getContent());
            text_content.setTextColor(ResourceUtils.getColor(R.color.white));
            if (ipAddressBean != null) {
                right_ipview.setVisibility(View.VISIBLE);
                right_ipview.setIpAddress(ipAddressBean.getPro());
            } else {
                right_ipview.setVisibility(View.GONE);
            }
        } else {
            Util.setVisibility(chatLeftLayout, View.VISIBLE);
            Util.setVisibility(chatRightLayout, View.GONE);
            chatLeftNameTv.setText(itemBean.getUser_name());
            chatLeftTimeTv.setText(DataConvertUtil.standard_MixDetail(Long.parseLong(itemBean.getCreate_time() + "000")));
            // Mirrors the own-message layout with 40dp on the left and 20dp from the top.
            contentParams.setMargins(Util.dip2px(40), SizeUtils.dp2px(20), 0, 0);
            contentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.spot11_detail_chat_item_view);
            text_content.setBackgroundResource(R.drawable.spot14_detail_chat_item_left_bg);

            text_content.setText(itemBean.getContent());
            text_content.setTextColor(ResourceUtils.getColor(R.color.app_text_main));

            // Without an avatar object the default avatar drawable is set, so a recycled row never
            // keeps another user's picture.
            if (itemBean.getAvatar() != null) {
                ImageLoaderUtil.loadingImg(mContext, itemBean.getAvatar().getUrl(), left_header,
                        R.drawable.live_chat_avatar, imageWidth, imageWidth);
            } else {
                ThemeUtil.setImageResource(left_header, R.drawable.live_chat_avatar);
            }

        }
        // Applied after both branches, so the bubble's side and margins always follow the current
        // message.
        text_content.setLayoutParams(contentParams);
    }


}
