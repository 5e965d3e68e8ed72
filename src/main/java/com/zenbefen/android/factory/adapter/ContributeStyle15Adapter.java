/*
 * Binds each contribution record in a RecyclerView list to a card showing avatar, display name,
 * time, title, category, location, reply and acceptance labels, comment and like counts, and a
 * media area. onBindViewHolder fills the text rows, then works out hasVideo and hasPic and calls
 * showVideo and showPics. Those two share one set of slots (a big picture, a small video tile and
 * three small image views), and each hides the slots the other is not using. showPic sizes every
 * image from pixel dimensions fixed once in the constructor. setListener then attaches the avatar,
 * item and like handlers, and the like handler goes through login first when no user token is set.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcontributestyle15.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.Contribute15Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.Map;

public class ContributeStyle15Adapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private String sign;
    private Map<String, String> module_data;
    private Map<String, String> api_data;

    /**
     * Used as the text colour of the "replied" and "accepted" labels; falls back to #2666FF when
     * the module data gives no button colour.
     */
    private int btnColor;

    /**
     * Both flags are read once in the constructor from module config: the accept tag defaults to
     * "0" (off) and the reply state to "1" (on).
     */
    private boolean needShowAcceptTag = false;
    private boolean showReply = false;

    /**
     * Pixel sizes computed once so every bind uses the same media geometry.
     */
    private int itemMargin;
    private int spacing;
    private int bigPicWidth;
    private int bigPicHeight;
    private int smallPicWidth;
    private int smallPicHeight;

    public ContributeStyle15Adapter(Context mContext, String sign, Map<String, String> module_data, Map<String, String> api_data) {
        super(mContext);
        this.sign = sign;
        this.module_data = module_data;
        this.api_data = api_data;

        btnColor = ModuleData.getButtonBgColor(module_data, "#2666FF");

        itemMargin = SizeUtils.dp2px(15);
        spacing = SizeUtils.dp2px(5);
        // The big picture spans the screen minus the margin on both sides, with height in a
        // 345:194 ratio; with a 1080px screen and a 45px margin that gives 990 wide and
        // 990*194/345 = 556 high after integer division.
        bigPicWidth = Variable.WIDTH - 2 * itemMargin;
        bigPicHeight = bigPicWidth * 194 / 345;
        // Three square tiles with two gaps share the same width, e.g. (1080 - 90 - 30) / 3 = 320px
        // each with 15px spacing.
        smallPicWidth = (Variable.WIDTH - 2 * itemMargin - 2 * spacing) / 3;
        smallPicHeight = smallPicWidth;

        needShowAcceptTag = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/needShowAcceptTag", "0"));
        showReply = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showListReplyState", "1"));
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int type, boolean isItem) {
        return getViewHolder(LayoutInflater.from(mContext).inflate(R.layout.contribute15_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int pos, boolean isItem) {
        super.onBindViewHolder(holder, pos, isItem);
        // Every item is cast to ContributeBean, so any other type in items fails here with a
        // ClassCastException.
        final ContributeBean bean = (ContributeBean) items.get(pos);

        // 头像
        CircleImageView headImgView = (CircleImageView) holder.retrieveView(R.id.contribute_all_head_img);
        ImageData avatarImg = bean.getAvatarUrl();
        // Without an avatar the default icon is set explicitly, because a recycled holder would
        // otherwise keep showing the previous row's avatar.
        if (avatarImg != null) {
            ImageLoaderUtil.loadingImg(mContext, avatarImg.url,
                    headImgView, R.drawable.contribute15_user_default_icon,
                    SizeUtils.dp2px(40),
                    SizeUtils.dp2px(40));
        } else {
            ThemeUtil.setImageResource(headImgView, R.drawable.contribute15_user_default_icon);
        }

        // 昵称
        String nickname = ContributeJsonUtil.getUNameText(
                bean.getNickName(),
                bean.getUserName(),
                bean.getTel(),
                bean.getClient()
        );
        holder.setTextView(R.id.contribute_all_name, nickname);

        // 发布时间
        holder.setTextView(R.id.contribute_all_time,
                DataConvertUtil.getRefrshTime(Long.parseLong(bean.getUpdate_time()) * 1000, "yyyy-MM-dd HH:mm"));

        // 标题
        holder.setTextView(R.id.contribute_content, bean.getTitle());

        // 分类
        holder.setTextView(R.id.contribute_all_tag, bean.getName());

        // 位置
        if (!TextUtils.isEmpty(bean.getAddr())) {
            // The whole location row is shown only for a non-empty address; otherwise it is GONE,
            // not left with stale text.
            holder.setTextView(R.id.contribute_all_address, bean.getAddr());
            holder.setVisibility(R.id.contribute_location_layout, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.contribute_location_layout, View.GONE);
        }

        // 回复标签
        if (showReply) {
            // The server's reply_tag wins in both branches; whether an opinion exists only decides
            // the fallback string (replied vs. not replied) and the colour (btnColor vs. the
            // no-reply colour).
            String reply_tag = bean.getReply_tag();
            TextView replyView = (TextView) holder.retrieveView(R.id.contribute_all_reply);
            if (!TextUtils.isEmpty(bean.getOpinion())) {
                if (!TextUtils.isEmpty(reply_tag)) {
                    replyView.setText(reply_tag);
                } else {
                    replyView.setText(mContext.getResources().getString(R.string.contribute_replied));
                }
                replyView.setTextColor(btnColor);
            } else {
                if (!TextUtils.isEmpty(reply_tag)) {
                    replyView.setText(reply_tag);
                } else {
                    replyView.setText(mContext.getResources().getString(R.string.contribute_no_reply));
                }
                replyView.setTextColor(ContextCompat.getColor(mContext, R.color.contribute15_item_no_reply));
            }
            Util.setVisibility(replyView, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.contribute_all_reply, View.GONE);
        }

        // 采纳标签
        if (needShowAcceptTag) {
            TextView acceptView = (TextView) holder.retrieveView(R.id.contribute_all_accept);
            // Only the exact string "1" counts as accepted; null or any other value takes the
            // not-accepted text and colour.
            if (TextUtils.equals(bean.getIs_accept(), "1")) {
                acceptView.setText("已采纳");
                acceptView.setTextColor(btnColor);
            } else {
                acceptView.setText("未采纳");
                acceptView.setTextColor(ContextCompat.getColor(mContext, R.color.contribute15_item_no_accept));
            }

            Util.setVisibility(acceptView, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.contribute_all_accept, View.GONE);
        }

        // 评论数
        String comm_num = bean.getComm_num();
        // A count is shown only when it converts to a positive number; empty or zero values clear
        // the text rather than showing "0".
        if (!TextUtils.isEmpty(comm_num) && ConvertUtils.toInt(comm_num) > 0) {
            holder.setTextView(R.id.contribute_all_comment_num, comm_num);
        } else {
            holder.setTextView(R.id.contribute_all_comment_num, "");
        }

        // 点赞数
        String support_num = bean.getSupport_num();
        if (!TextUtils.isEmpty(support_num) && ConvertUtils.toInt(support_num) > 0) {
            holder.setTextView(R.id.contribute_all_praise_num, support_num);
        } else {
            holder.setTextView(R.id.contribute_all_praise_num, "");
        }

        // 点赞样式
        if (TextUtils.equals("1", bean.getIs_support())) {
            // An is_support of "1" switches both the like icon and the count colour to the pressed
            // style; the else branch resets them for recycled holders.
            holder.setImageResource(R.id.comment_praise_img, R.drawable.contribute15_icon_like_pre);
            holder.setTexColor(R.id.contribute_all_praise_num, ContextCompat.getColor(mContext, R.color.contribute15_item_praise_pre));
        } else {
            holder.setImageResource(R.id.comment_praise_img, R.drawable.contribute15_icon_like);
            holder.setTexColor(R.id.contribute_all_praise_num, ContextCompat.getColor(mContext, R.color.contribute15_item_praise_nor));
        }

        // 是否有视频
        boolean hasVideo = TextUtils.equals("1", bean.getVideolog()) && !TextUtils.isEmpty(bean.getIndexPic());

        // 是否有图片
        boolean hasPic = bean.getPicsList() != null && bean.getPicsList().size() > 0;

        // 显示视频
        if (hasVideo) {
            // A video needs videolog "1" and a non-empty index picture. showVideo runs before
            // showPics, so with both present the video takes the small tile and the pictures are
            // laid out around it.
            showVideo(holder, bean, hasPic);
        }

        // 显示图片
        if (hasPic) {
            showPics(holder, bean, hasVideo);
        } else {
            // With no pictures, only the three small picture slots are hidden here; the video and
            // big-picture slots are left to showVideo.
            holder.setVisibility(R.id.contribute_list_img_1, View.GONE);
            holder.setVisibility(R.id.contribute_list_img_2, View.GONE);
            holder.setVisibility(R.id.contribute_list_img3_layout, View.GONE);
        }

        // 图片或者视频总布局显示或者隐藏
        holder.setVisibility(R.id.contribute_picture_layout, hasVideo || hasPic ? View.VISIBLE : View.GONE);

        // 设置监听
        setListener(holder, bean);
    }

    // 设置事件监听
    private void setListener(RVBaseViewHolder holder, final ContributeBean bean) {
        // 头像点击跳转到用户页
        holder.retrieveView(R.id.contribute_all_head_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to member_id when user_id is empty.
                String user_id = TextUtils.isEmpty(bean.getUser_id()) ? bean.getMember_id() : bean.getUser_id();
                Contribute15Util.goToUserPage(mContext, sign, user_id);
            }
        });

        // item点击
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Contribute15Util.goToDetail(mContext, sign, bean.getId());
            }
        });

        // 点赞监听
        holder.retrieveView(R.id.contribute_praise_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // 点赞
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    // Without a token the like is deferred until login succeeds, then runs with
                    // the Context handed to the login callback; with a token it runs at once.
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            Contribute15Util.praiseAction(mContext, sign, bean.getId(), api_data);
                        }
                    });
                } else {
                    Contribute15Util.praiseAction(mContext, sign, bean.getId(), api_data);
                }
            }
        });
    }

    // 显示视频
    private void showVideo(RVBaseViewHolder holder, ContributeBean bean, boolean hasPicture) {
        // With pictures the video becomes the small tile beside them; without, it fills the big
        // slot. The play icon and duration overlay are switched on explicitly because the
        // single-picture branch of showPics turns them off on the same views.
        String videoHead = bean.getIndexPic();
        if (hasPicture) {
            // 显示小图
            showPic(videoHead, (ImageView) holder.retrieveView(R.id.contribute_list_video_pic), smallPicWidth, smallPicHeight);
            // 显示视频时长
            holder.setTextView(R.id.contribute_list_video_duration, bean.getDuration_format());
            // 显示小图对应的视频item，隐藏大图item
            holder.setVisibility(R.id.contribute_list_video_layout, View.VISIBLE);
            holder.setVisibility(R.id.contribute_big_pic_layout, View.GONE);
        } else {
            // 显示大图
            showPic(videoHead, (ImageView) holder.retrieveView(R.id.contribute_list_big_pic), bigPicWidth, bigPicHeight);
            // 显示视频时长
            holder.setTextView(R.id.contribute_big_pic_duration, bean.getDuration_format());
            // 显示大图对应的视频item，隐藏小图item
            holder.setVisibility(R.id.contribute_big_pic_layout, View.VISIBLE);
            holder.setVisibility(R.id.contribute_list_icon_play, View.VISIBLE);
            holder.setVisibility(R.id.contribute_big_pic_duration_layout, View.VISIBLE);
            holder.setVisibility(R.id.contribute_list_video_layout, View.GONE);
        }
    }

    // 显示图片
    private void showPics(RVBaseViewHolder holder, ContributeBean bean, boolean hasVideo) {
        ArrayList<String> picsList = bean.getPicsList();
        ImageView iv1 = (ImageView) holder.retrieveView(R.id.contribute_list_img_1);
        ImageView iv2 = (ImageView) holder.retrieveView(R.id.contribute_list_img_2);
        ImageView iv3 = (ImageView) holder.retrieveView(R.id.contribute_list_img_3);
        // With a video tile present: one picture goes to slot 1, two go to slots 1 and 2, and
        // three or more put only the first two into slots 2 and 3 while slot 1 is hidden. An empty
        // list never reaches here because hasPic requires at least one entry.
        if (hasVideo) {
            if (picsList.size() == 1) {
                showPic(picsList.get(0), iv1, smallPicWidth, smallPicHeight);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                holder.setVisibility(R.id.contribute_list_img3_layout, View.GONE);
            } else if (picsList.size() == 2) {
                showPic(picsList.get(0), iv1, smallPicWidth, smallPicHeight);
                showPic(picsList.get(1), iv2, smallPicWidth, smallPicHeight);
                holder.setVisibility(R.id.contribute_list_img3_layout, View.GONE);
            } else {
                showPic(picsList.get(0), iv2, smallPicWidth, smallPicHeight);
                showPic(picsList.get(1), iv3, smallPicWidth, smallPicHeight);
                iv1.setVisibility(View.GONE);
                holder.setVisibility(R.id.contribute_list_img3_layout, View.VISIBLE);
            }
        } else {
            // Without a video, the small video tile is hidden so a recycled holder cannot keep it.
            holder.setVisibility(R.id.contribute_list_video_layout, View.GONE);

            // A single picture reuses the big slot, hiding the play icon and duration that
            // showVideo would show there.
            if (picsList.size() == 1) {
                ImageView ivBigPic = (ImageView) holder.retrieveView(R.id.contribute_list_big_pic);
                showPic(picsList.get(0), ivBigPic, bigPicWidth, bigPicHeight);
                holder.setVisibility(R.id.contribute_big_pic_layout, View.VISIBLE);
                holder.setVisibility(R.id.contribute_list_icon_play, View.GONE);
                holder.setVisibility(R.id.contribute_big_pic_duration_layout, View.GONE);

                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
                holder.setVisibility(R.id.contribute_list_img3_layout, View.GONE);
            } else if (picsList.size() == 2) {
                showPic(picsList.get(0), iv1, smallPicWidth, smallPicHeight);
                showPic(picsList.get(1), iv2, smallPicWidth, smallPicHeight);
                holder.setVisibility(R.id.contribute_list_img3_layout, View.GONE);
                holder.setVisibility(R.id.contribute_big_pic_layout, View.GONE);
            } else {
                showPic(picsList.get(0), iv1, smallPicWidth, smallPicHeight);
                showPic(picsList.get(1), iv2, smallPicWidth, smallPicHeight);
                showPic(picsList.get(2), iv3, smallPicWidth, smallPicHeight);
                holder.setVisibility(R.id.contribute_list_img3_layout, View.VISIBLE);
                holder.setVisibility(R.id.contribute_big_pic_layout, View.GONE);
            }
        }

        // The count label is set only for three or more pictures, e.g. five pictures give "5图".
        if (picsList.size() >= 3) {
            holder.setTextView(R.id.contribute_all_pic_num, picsList.size() + "图");
        }
    }

    // 显示图片
    private void showPic(String pic, ImageView iv, int width, int height) {
        // Layout params are resized before loading so the view matches the requested size; a view
        // without params yet keeps its inflated size.
        if (iv.getLayoutParams() != null) {
            iv.getLayoutParams().width = width;
            iv.getLayoutParams().height = height;
        }

        // Each shown image is made visible here, since earlier binds of the same holder may have
        // hidden it.
        ImageLoaderUtil.loadingImg(mContext, pic, iv, width, height);
        iv.setVisibility(View.VISIBLE);
    }
}
