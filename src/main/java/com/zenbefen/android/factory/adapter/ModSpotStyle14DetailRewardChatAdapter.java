/*
 * Binds chat messages for a detail page into a RecyclerView, drawing each row either as a
 * right-side bubble for the signed-in user or as a left-side bubble for others. A row counts as
 * the user's own when its user id matches the global setting id. Messages of type "4" replace the
 * text bubble with a reward block. Tapping that block opens one shared reward dialog for the row's
 * goods id, and a user without a token goes through login first. appendDateForRefresh puts new
 * batches at the front of the list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.popupwindos.ModSpotStyle14getReWardWXDialog;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

/**
 * RecyclerView adapter whose items list holds Spot4LiveMessageBean objects, which the cast in
 * onBindViewHolder relies on.
 */
public class ModSpotStyle14DetailRewardChatAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Context mContext;
    private String sign;
    /**
     * Avatar size in pixels. 24dp is converted once here and reused as both width and height of
     * every avatar image request.
     */
    private int imageWidth;
    /**
     * One dialog is built up front and reused by every row, and each click passes it only that
     * row's goods id.
     */
    private ModSpotStyle14getReWardWXDialog reWardWXDialog;

    public ModSpotStyle14DetailRewardChatAdapter(Context context, String sign) {
        super(context);
        mContext = context;
        this.sign = sign;
        imageWidth = Util.dip2px(24);
        reWardWXDialog = new ModSpotStyle14getReWardWXDialog(context, sign);
    }

    /**
     * Inserts the whole batch at index 0, so it keeps its own order ahead of the existing rows.
     * For example, [c] plus [a, b] gives [a, b, c].
     */
    public void appendDateForRefresh(ArrayList list) {
        items.addAll(0, list);
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot14_detail1_chat_reward_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // A null entry returns early, so the recycled row keeps whatever it was last bound with.
        final Spot4LiveMessageBean bean = (Spot4LiveMessageBean) items.get(position);
        if (bean == null) {
            return;
        }
        RelativeLayout chatLl = (RelativeLayout) holder.retrieveView(R.id.spot11_detail_chat_item_view);
        CircleImageView chatLeftHead = (CircleImageView) holder.retrieveView(R.id.spot11_detail_chat_item_left_header);
        CircleImageView chatRightHead = (CircleImageView) holder.retrieveView(R.id.spot11_detail_chat_item_right_header);
        TextView chatLeftTvName = (TextView) holder.retrieveView(R.id.spot14_detail_chat_name_tv);
        TextView chatLeftTime = (TextView) holder.retrieveView(R.id.spot14_detail_chat_time_tv);
        RelativeLayout chatLeftLayout = (RelativeLayout) holder.retrieveView(R.id.chat_left_layout);
        RelativeLayout chatRightLayout = (RelativeLayout) holder.retrieveView(R.id.chat_right_layout);
        TextView chatRightTime = (TextView) holder.retrieveView(R.id.spot14_detail_chat_right_time_tv);
        TextView chatRightName = (TextView) holder.retrieveView(R.id.spot14_detail_chat_right_name_tv);
        TextView chatRightTv = (TextView) holder.retrieveView(R.id.spot11_detail_chat_right_item_content);
        TextView chatLeftTv = (TextView) holder.retrieveView(R.id.spot11_detail_chat_left_item_content);
        RelativeLayout leftReward = (RelativeLayout) holder.retrieveView(R.id.spot14_reward_left_layout);
        TextView leftRewardTip = (TextView) holder.retrieveView(R.id.reward_left_tip);
        RelativeLayout rightReward = (RelativeLayout) holder.retrieveView(R.id.spot14_reward_right_layout);
        TextView rightRewardTip = (TextView) holder.retrieveView(R.id.reward_right_tip);

        // Padding is set on both branches because rows are recycled. Every row gets a 12dp top
        // gap, and only the last row also gets a 75dp bottom inset.
        if (position != items.size() - 1) {
            chatLl.setPadding(0, Util.dip2px(12), 0, 0);
        } else {
            chatLl.setPadding(0, Util.dip2px(12), 0, Util.dip2px(75));
        }
        //是否为自己发的消息
        if (bean.getUser_id().equals(Variable.SETTING_USER_ID)) {
            Util.setVisibility(chatLeftLayout, View.GONE);
            Util.setVisibility(chatRightLayout, View.VISIBLE);

            chatRightName.setText(Variable.SETTING_USER_NAME);
            // Appending "000" to the create time text multiplies it by 1000 before parsing, so
            // "1500" becomes 1500000. A non-numeric or null create time makes parseLong throw.
            chatRightTime.setText(DataConvertUtil.standard_MixDetail(Long.parseLong(bean.getCreate_time() + "000")));
            chatRightTv.setBackgroundResource(R.drawable.spot14_detail_chat_item_right_bg);
            // The right side always shows the current user's saved name and avatar rather than
            // values from the message.
            ImageLoaderUtil.loadingImg(mContext, Variable.SETTING_USER_AVATAR, chatRightHead, R.drawable.live_chat_avatar, imageWidth, imageWidth);
            chatRightTv.setTextColor(ResourceUtils.getColor(R.color.white));
            // Type "4" hides the text bubble and shows the reward block with the content as its
            // tip, and any other type does the reverse. Both views are set explicitly each time
            // because rows are recycled.
            if(TextUtils.equals("4", bean.getType())){
                Util.setVisibility(chatRightTv, View.GONE);
                Util.setVisibility(rightReward, View.VISIBLE);
                rightRewardTip.setText(bean.getContent());
            }else {
                Util.setVisibility(chatRightTv, View.VISIBLE);
                Util.setVisibility(rightReward, View.GONE);
                chatRightTv.setText(bean.getContent());
            }
        } else {
            Util.setVisibility(chatLeftLayout, View.VISIBLE);
            Util.setVisibility(chatRightLayout, View.GONE);
            chatLeftTvName.setText(bean.getUser_name());
            chatLeftTime.setText(DataConvertUtil.standard_MixDetail(Long.parseLong(bean.getCreate_time() + "000")));
            chatLeftTv.setBackgroundResource(R.drawable.spot14_detail_chat_item_left_bg);
            chatLeftTv.setTextColor(ResourceUtils.getColor(R.color.app_text_main));
            // Without an avatar object the default head image is set directly, so a recycled row
            // does not keep another sender's picture.
            if (bean.getAvatar() != null) {
                ImageLoaderUtil.loadingImg(mContext, bean.getAvatar().getUrl(), chatLeftHead, R.drawable.live_chat_avatar, imageWidth, imageWidth);
            } else {
                ThemeUtil.setImageResource(chatLeftHead, R.drawable.live_chat_avatar);
            }
            if(TextUtils.equals("4", bean.getType())){
                Util.setVisibility(chatLeftTv, View.GONE);
                Util.setVisibility(leftReward, View.VISIBLE);
                leftRewardTip.setText(bean.getContent());
            }else {
                Util.setVisibility(chatLeftTv, View.VISIBLE);
                Util.setVisibility(leftReward, View.GONE);
                chatLeftTv.setText(bean.getContent());
            }
        }

        // Listeners are attached to both reward blocks on every bind, even the hidden one. Each
        // captures this row's bean, so the click uses the matching goods id.
        leftReward.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // With no token the user gets a login prompt and is sent to login, and the dialog
                // opens from onLoginSuccess. With a token it opens at once.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, mContext.getString(R.string.spot_live_gift_login), 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, mContext.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            reWardWXDialog.show(bean.getGoods_id());
                        }
                    });
                } else {
                    reWardWXDialog.show(bean.getGoods_id());
                }
            }
        });

        // Same flow as the left block, applied to the current user's own reward messages.
        rightReward.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, mContext.getString(R.string.spot_live_gift_login), 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, mContext.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            reWardWXDialog.show(bean.getGoods_id());
                        }
                    });
                } else {
                    reWardWXDialog.show(bean.getGoods_id());
                }
            }
        });
    }

}
