/*
 * Renders a message list as left or right chat bubbles, choosing the side by whether the sender's
 * id matches the signed-in user's id. Rows that carry reply content also show a quoted reply
 * block. appendNewData puts a new batch at the head of the list in its own order and redraws
 * everything.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;

/**
 * Adapter whose items are cast to Spot4LiveMessageBean. It has no null check on the item, so a
 * null entry throws at the user id comparison.
 */
public class ModSpotStyle14DetailVRChatAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Context mContext;
    private int imageWidth;

    public ModSpotStyle14DetailVRChatAdapter(Context context) {
        super(context);
        mContext = context;
        imageWidth = Util.dip2px(24);
    }

    /**
     * Inserting from the last element down to the first, each at index 0, keeps the batch order.
     * For [a, b] onto [c], adding b gives [b, c], then adding a gives [a, b, c].
     */
    public void appendNewData(ArrayList list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            items.add(0, list.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot14_detail1_vr_chat_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        Spot4LiveMessageBean bean = (Spot4LiveMessageBean) items.get(position);

        //是否为自己发的消息
        if (bean.getUser_id().equals(Variable.SETTING_USER_ID)) {
            holder.setVisibiity(R.id.chat_left_layout, false);
            holder.setVisibiity(R.id.chat_right_layout, true);
            // The time is the stored create time with "000" appended and parsed as a long, and a
            // non-numeric value makes parseLong throw.
            holder.setTextView(R.id.right_time, DataConvertUtil.standard_MixDetail(Long.parseLong(bean.getCreate_time() + "000")));
            holder.setTextView(R.id.right_content, bean.getContent());
            holder.setImageView(R.id.right_avatar, Variable.SETTING_USER_AVATAR,imageWidth, imageWidth, R.drawable.live_chat_avatar);

            // The reply block is shown or hidden on every bind, so recycled rows do not keep an
            // earlier reply.
            if(!TextUtils.isEmpty(bean.getReply_content())){
                holder.setVisibiity(R.id.right_reply_layout, true);
                holder.setTextView(R.id.right_reply_username, bean.getReply_user_name());
                holder.setTextView(R.id.right_reply_content, bean.getReply_content());
            }else{
                holder.setVisibiity(R.id.right_reply_layout, false);
            }
        } else {
            holder.setVisibiity(R.id.chat_left_layout, true);
            holder.setVisibiity(R.id.chat_right_layout, false);
            holder.setTextView(R.id.left_time, DataConvertUtil.standard_MixDetail(Long.parseLong(bean.getCreate_time() + "000")));

            //回复赠言
            if(!TextUtils.isEmpty(bean.getReply_content())){
                holder.setVisibiity(R.id.left_reply_layout, true);
                holder.setTextView(R.id.left_reply_username, bean.getUser_name());
                holder.setTextView(R.id.left_reply_content, bean.getContent());
                holder.setImageView(R.id.left_avatar, bean.getReply_user_avatar(), imageWidth, imageWidth, R.drawable.live_chat_avatar);
                holder.setTextView(R.id.left_username, bean.getReply_user_name());
                holder.setTextView(R.id.left_content, bean.getReply_content());
            }else{
                holder.setVisibiity(R.id.left_reply_layout, false);

                // Without reply content the main slot shows the sender, falling back to the
                // default avatar when there is no avatar object.
                if (bean.getAvatar() != null) {
                    holder.setImageView(R.id.left_avatar, bean.getAvatar().getUrl(), imageWidth, imageWidth, R.drawable.live_chat_avatar);
                } else {
                    holder.setImageResource(R.id.left_avatar, R.drawable.live_chat_avatar);
                }
                holder.setTextView(R.id.left_username, bean.getUser_name());
                holder.setTextView(R.id.left_content, bean.getContent());
            }
        }
    }

}
