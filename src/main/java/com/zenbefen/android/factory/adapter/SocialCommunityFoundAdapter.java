/*
 * Binds each discovery-feed entry to one recycled row that can show a fans-group block, a forum
 * post block, or both, depending on which beans the entry holds. onBindViewHolder sets the
 * visibility of the two blocks and hands off to initFansData and initForumData. initForumData
 * picks one of three post sub-layouts from the post's activity type and uses addAttachImageView or
 * addUserIconView to fill it, while initFansData uses initAddLabels for the group's tags. Most
 * taps become EventBean posts on the EventUtil singleton, keyed by strings such as click_praise;
 * whole-row taps go to the listener from setOnItemSelectListener. Holders are reused, so every
 * bind re-attaches listeners that capture the current item.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SocialCommunityFansGroupBean;
import com.zenbefen.android.factory.bean.SocialCommunityForumBean;
import com.zenbefen.android.factory.bean.SocialCommunityForumImageBean;
import com.zenbefen.android.factory.bean.SocialCommunityFoundBean;
import com.zenbefen.android.factory.bean.SocialCommunityHotActivityUserBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modsocialcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.util.NewsReportUtil;
import com.zenbefen.android.util.LogUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Rows come from the inherited items list, and drawables and images are loaded through the
 * inherited mContext.
 */
public class SocialCommunityFoundAdapter extends BaseSimpleSmartRecyclerAdapter<SocialCommunityFoundBean, RVBaseViewHolder> {
    /**
     * Stays null until setOnItemSelectListener is called; while it is null, whole-row taps are
     * ignored.
     */
    private OnClickEffectiveListener clicker;

    public SocialCommunityFoundAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row inflates the same combined layout. Passing false for
        // attachToRoot leaves it to the RecyclerView to add the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_community_found_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isScrolling) {
        super.onBindViewHolder(holder, position, isScrolling);
        // The listeners below close over this final item, so each bind ties the reused views to
        // the entry at the current position.
        final SocialCommunityFoundBean item = items.get(position);
        // With no fans group, the fans block is hidden.
        if (item.getFansGroupBean() != null) {
            holder.setVisibility(R.id.found_fans_grpup_layout, true);
            initFansData(holder, item.getFansGroupBean());
        } else {
            holder.setVisibility(R.id.found_fans_grpup_layout, false);
        }
        SocialCommunityForumBean forumBean = item.getForumBean();
        if (forumBean != null) {
            holder.setVisibility(R.id.social_found_forum_layout, true);
            initForumData(holder, forumBean);
            Button praiseButton = (Button) holder.retrieveView(R.id.social_found_praise_btn);
            // Live posts (activity type 3) have their bottom buttons hidden by initForumData, so
            // the praise background is only set for the other types. A filled or empty background
            // reflects the bean's praised flag.
            if (forumBean.getIsActivity() != 3) {
                if (forumBean.isPraised()) {
                    praiseButton.setBackground(mContext.getDrawable(R.drawable.social_community_found_praise1));
                } else {
                    praiseButton.setBackground(mContext.getDrawable(R.drawable.social_community_found_praise));
                }
            }
        } else {
            holder.setVisibility(R.id.social_found_forum_layout, false);
            // With no post there is nothing to comment on or praise, so the bottom button bar is
            // hidden together with the post block.
            holder.setVisibility(R.id.social_found_fragment_bottom_buttons, false);
        }

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (null != clicker) {
                    // The entry travels to the listener as the view's tag, so the listener can
                    // read it back through getTag().
                    v.setTag(item);
                    clicker.onClickEffective(v);
                }
            }
        });
        Button commentButton = (Button) holder.retrieveView(R.id.social_found_comment_btn);
        commentButton.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Passes the post bean, not the whole entry, with the open_found_commend event.
                EventUtil.getInstance().post(new EventBean("", "open_found_commend", item.getForumBean()));
            }
        });
        final Button praiseButton = (Button) holder.retrieveView(R.id.social_found_praise_btn);
        praiseButton.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Acts only on a post that is not yet praised and only for a logged-in user. In
                // any other case the tap does nothing, so repeated taps on a praised post send no
                // further click_praise events. The filled background is set before the event is
                // posted, giving feedback at once.
                if (!item.getForumBean().isPraised()) {
                    if (MemberManager.isUserLogin()) {
                        praiseButton.setBackground(mContext.getDrawable(R.drawable.social_community_found_praise1));
                        EventUtil.getInstance().post(new EventBean("", "click_praise", item.getForumBean()));
                    }
                }
            }
        });

    }

    //粉丝模块的数据初始化
    private void initFansData(final RVBaseViewHolder holder, final SocialCommunityFansGroupBean bean) {
        // The whole fans block opens the group detail through the found_fansgroup_detail event,
        // carrying the group bean.
        RelativeLayout fansLayout = (RelativeLayout) holder.retrieveView(R.id.found_fans_grpup_layout);
        fansLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                EventUtil.getInstance().post(new EventBean("", "found_fansgroup_detail", bean));
            }
        });
        RoundedImageView fireIcon = (RoundedImageView) holder.retrieveView(R.id.social_found_fans_group_image);
        ImageLoaderUtil.loadingImg(mContext, bean.getIconPath(), fireIcon);
        holder.setTextView(R.id.social_found_fans_group_name, bean.getName());
        // The forum count is followed by a localized suffix, so a count of 12 shows as "12" plus
        // that string.
        holder.setTextView(R.id.social_found_fans_count, bean.getForumCount() + Util.getString(R.string.social_community_forum));
        initAddLabels(bean.getLabels(), holder);
        holder.setTextView(R.id.social_found_fans_des, bean.getDes());
        holder.setVisibility(R.id.social_found_fans_living_img, bean.isLiving());
        // The joined and unjoined buttons are set from the same flag, so exactly one of them is
        // visible.
        holder.setVisibility(R.id.social_fans_group_unjoined_btn, !bean.isJoined());
        holder.setVisibility(R.id.social_fans_group_joined_btn, bean.isJoined());
        holder.retrieveView(R.id.social_fans_group_unjoined_btn).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i("social_found", "social_fans_group_joined_btn click");
                // The join event is posted whether or not the user is logged in. The buttons swap
                // to the joined state only for a logged-in user, and the bean's joined flag is
                // left as it was.
                EventUtil.getInstance().post(new EventBean("", "found_join_group", bean));
                //加入粉丝团
                if (MemberManager.isUserLogin()) {
                    holder.setVisibility(R.id.social_fans_group_unjoined_btn, false);
                    holder.setVisibility(R.id.social_fans_group_joined_btn, true);
                }
            }
        });
    }

    //简介模块的数据初始化
    private void initForumData(RVBaseViewHolder holder, final SocialCommunityForumBean bean) {
        RelativeLayout layout = (RelativeLayout) holder.retrieveView(R.id.social_found_forum_layout);
        layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Tapping anywhere in the post block posts found_forum_detail with the post bean.
                EventUtil.getInstance().post(new EventBean("", "found_forum_detail", bean));
            }
        });
        // Type 3 (live) posts show no comment or praise bar; every other type shows it.
        holder.setVisibility(R.id.social_found_fragment_bottom_buttons, bean.getIsActivity() != 3);

        RelativeLayout forumLayout = (RelativeLayout) holder.retrieveView(R.id.social_community_found_forum_item_layout);
        RelativeLayout forumActivityLayout = (RelativeLayout) holder.retrieveView(R.id.social_community_found_forum_activity_item_layout);
        RelativeLayout forumLivingLayout = (RelativeLayout) holder.retrieveView(R.id.social_community_found_forum_living_item_layout);
        // Only types 0, 1 and 3 are handled. For any other value none of the three sub-layouts is
        // touched, so they keep whatever the previous binding of this holder left.
        switch (bean.getIsActivity()) {
            case 0: //普通动态
                forumLayout.setVisibility(View.VISIBLE);
                forumActivityLayout.setVisibility(View.GONE);
                forumLivingLayout.setVisibility(View.GONE);
                RoundedImageView userIcon = (RoundedImageView) holder.retrieveView(R.id.social_forum_user_icon);
                ImageLoaderUtil.loadingImg(mContext, bean.getIconPath(), userIcon);
                holder.setTextView(R.id.social_forum_title_0, bean.getUserName());
                holder.setTextView(R.id.social_forum_time_0, bean.getPublishTime());
                TextView forumDes = (TextView) holder.retrieveView(R.id.social_forum_des);
                forumDes.setText(bean.getDescription());
                holder.setTextView(R.id.social_forum_group_name, "" + bean.getFansGroupName());
                holder.setTextView(R.id.social_forum_location_address, "" + bean.getAddress());
                // In a plain post the group row and the bottom row are always hidden, even though
                // their texts are filled above.
                holder.setVisibility(R.id.social_forum_group_layout, false);
                holder.setVisibility(R.id.social_forum_bottom_layout, false);
                // The location row shows only for a non-null, non-empty address.
                holder.setVisibility(R.id.social_forum_location_layout, !TextUtils.isEmpty(bean.getAddress()));
                addAttachImageView(mContext, bean, holder);
                break;
            case 1: //活动贴
                forumLayout.setVisibility(View.GONE);
                forumActivityLayout.setVisibility(View.VISIBLE);
                forumLivingLayout.setVisibility(View.GONE);
                RoundedImageView forumImage = (RoundedImageView) holder.retrieveView(R.id.social_forum_img_1);
                forumImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Activity posts need at least one attached image, because the cover is read from
                // index 0 with no size check.
                ImageLoaderUtil.loadingImg(mContext, bean.getAttachedImgList().get(0).getIconPath(), forumImage);
                holder.setTextView(R.id.social_forum_title_1, bean.getDescription());
                // Month and day followed by 24-hour time, so a start at 09:30 on 5 March renders
                // as 3月5日 09:30.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日 HH:mm");
                // Start and end times arrive as strings of epoch milliseconds. Long.parseLong
                // throws NumberFormatException on anything else, and format accepts the boxed Long
                // as a millisecond instant.
                String startTime = simpleDateFormat.format(Long.parseLong(bean.getStartTime()));
                String endTime = simpleDateFormat.format(Long.parseLong(bean.getEndTime()));
                String activityTime = startTime + " - " + endTime;
                holder.setTextView(R.id.social_forum_time_2, activityTime);
                holder.setTextView(R.id.social_forum_address_2, bean.getAddress());
                //进行状态
                holder.setVisibility(R.id.social_found_activity_running, NewsReportUtil.toString(bean.getLivingStatus()).equals("2"));
                //收费状态
                String cost = Util.getString(bean.getChargeType() == 1 ? R.string.social_community_fee_free : R.string.social_community_fee);
                // A chargeType of 1 shows the free label; any other value shows the fee label.
                holder.setTextView(R.id.social_forum_cost_2, cost);
                //用户
                addUserIconView(mContext, forumActivityLayout, bean.getUserBeanList());
                break;

            case 3://直播贴
                forumLayout.setVisibility(View.GONE);
                forumActivityLayout.setVisibility(View.GONE);
                forumLivingLayout.setVisibility(View.VISIBLE);
                RoundedImageView imageView = (RoundedImageView) holder.retrieveView(R.id.social_forum_img);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // As with activity posts, a live post needs a non-empty attached image list for
                // its cover.
                ImageLoaderUtil.loadingImg(mContext, bean.getAttachedImgList().get(0).getIconPath(), imageView);
                String living = bean.getLivingStatus();
                // A switch on a String throws NullPointerException when the live status is null.
                // Statuses "1", "2" and "3" each pick a badge drawable, and any other value hides
                // the badge.
                switch (living) {
                    case "1":
                        holder.setVisibility(R.id.social_carousel_figure_living, true);
                        holder.retrieveView(R.id.social_carousel_figure_living).setBackground(mContext.getDrawable(R.drawable.social_community_living_begin));
                        break;
                    case "2":
                        holder.setVisibility(R.id.social_carousel_figure_living, true);
                        holder.retrieveView(R.id.social_carousel_figure_living).setBackground(mContext.getDrawable(R.drawable.social_community_living));
                        break;
                    case "3":
                        holder.setVisibility(R.id.social_carousel_figure_living, true);
                        holder.retrieveView(R.id.social_carousel_figure_living).setBackground(mContext.getDrawable(R.drawable.social_community_living_end));
                        break;
                    default:
                        holder.setVisibility(R.id.social_carousel_figure_living, false);
                        break;
                }
                holder.setTextView(R.id.social_forum_title, bean.getDescription());
                holder.setTextView(R.id.social_forum_time, bean.getPublishTime());

                // The live viewer count is followed by a localized "joined" suffix.
                holder.setTextView(R.id.social_bottom_users_txt, bean.getLivingNum() + Util.getString(R.string.social_community_living_joined));
                break;

            default:
                break;
        }


    }


    //活动贴添加头像视图
    private void addUserIconView(Context mContext, View view, List<SocialCommunityHotActivityUserBean> userBeans) {
        // With no view or no user list, the avatar row is left as it was, including avatars from
        // an earlier binding.
        if (view == null) return;
        if (userBeans == null) return;
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.hot_activity_users_layout);
        // Clears avatars and the count label added when this recycled holder was last bound;
        // otherwise views would pile up on every bind.
        layout.removeAllViewsInLayout();
        int userSize = userBeans.size();
        // At most eight slots are drawn. With 10 users, size is 8: indexes 0 to 6 are avatars and
        // index 7 is an ellipsis. With exactly 7 users, size is 7 and no ellipsis appears. With 8
        // users, the eighth slot is the ellipsis, not the eighth avatar.
        int size = userBeans.size() > 7 ? 8 : userSize;
        int dismeter = Util.dip2px(30);
        for (int i = 0; i < size; i++) {
            // Index 7 is reached only when there are more than seven users, so the ellipsis always
            // sits in the last slot.
            if (i == 7) {
                ImageView imageView = new ImageView(mContext);
                imageView.setBackground(mContext.getDrawable(R.drawable.social_community_hot_activity_user_icon_more_style));
                imageView.setImageResource(R.drawable.social_community_ellipsis);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                layout.addView(imageView);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dismeter, dismeter);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, layout.getId());
                // Each slot steps right by 30dp minus 4dp, so neighbours overlap by 4dp. Index 7
                // sits at 7 × 26 = 182dp.
                int margin = dismeter * i - Util.dip2px(4) * i; //向左叠放
                layoutParams.setMargins(margin, 0, 0, 0);
                imageView.setLayoutParams(layoutParams);
            } else {
                RoundImageView roundImageView = new RoundImageView(mContext);
                roundImageView.setCornerRadius(Util.dip2px(15));
                roundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                layout.addView(roundImageView);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dismeter, dismeter);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, layout.getId());
                int margin = dismeter * i - Util.dip2px(4) * i; //向左叠放
                layoutParams.setMargins(margin, 0, 0, 0);
                roundImageView.setLayoutParams(layoutParams);

                // Avatars are loaded by index from userBeans. The loop bound keeps i below 7 here,
                // and below the list size.
                ImageLoaderUtil.loadingImg(mContext, userBeans.get(i).getIconPath(), roundImageView);
            }
        }
        //人数
        TextView textView = Util.getNewTextView(mContext);
        layout.addView(textView);
        // Shows the full user count, not the number of drawn slots, so 10 users read as 10 even
        // though seven avatars appear.
        textView.setText(userSize + Util.getString(R.string.social_community_hot_activity_interest));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, layout.getId());
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, layout.getId());
        // The label's left margin is the full diameter times the slot count plus 6dp, so with 8
        // slots it starts at 8 × 30 + 6 = 246dp.
        int margin = dismeter * size + Util.dip2px(6);
        layoutParams.setMargins(margin, 0, 0, 0);
        textView.setLayoutParams(layoutParams);

    }


    /**
     * Fills up to four tag slots from a space-separated string. tags must be non-null, since split
     * is called on it directly.
     */
    private void initAddLabels(String tags, RVBaseViewHolder holder) {
        // A single space is the separator, so "a b  c" yields "a", "b", "", "c", and the empty
        // entry takes a slot of its own. Trailing empty strings are dropped by split.
        String[] labels = tags.split(" ");
        // A string of only spaces, such as " ", splits to an empty array, so nothing is shown.
        if (labels.length == 0) {
            return;
        }
        // An empty string splits to one empty element rather than none, and needs this separate
        // check.
        if (labels.length == 1 && TextUtils.isEmpty(labels[0])) {
            return;
        }
        int[] labelLayouts = new int[]{R.id.social_found_fans_label1_layout, R.id.social_found_fans_label2_layout, R.id.social_found_fans_label3_layout
                , R.id.social_found_fans_label4_layout};
        int[] labelIds = new int[]{R.id.social_found_fans_label1, R.id.social_found_fans_label2, R.id.social_found_fans_label3, R.id.social_found_fans_label4};

        // Caps the count at the four slots defined above, so five tags show only the first four.
        int k = labels.length < 4 ? labels.length : 4;

        for (int i = 0; i < k; i++) {
            holder.setVisibility(labelLayouts[i], true);
            holder.setTextView(labelIds[i], labels[i]);
        }

    }

    //帖子中添加图片
    private void addAttachImageView(Context mContext, SocialCommunityForumBean bean, RVBaseViewHolder holder) {
        List<SocialCommunityForumImageBean> imgs = bean.getAttachedImgList();
        // A null list is treated the same as an empty one.
        int attachImgNum = imgs != null ? imgs.size() : 0;
        // Hides the image views and returns when there are no attachments.
        if (attachImgNum == 0) {
            holder.setVisibility(R.id.social_found_img, false);
            holder.setVisibility(R.id.social_found_forum_imgs_vedio, false);
            holder.setVisibility(R.id.social_found_forum_imgs_count, false);
            return;
        }

        RoundImageView imageView = (RoundImageView) holder.retrieveView(R.id.social_found_img);
        holder.setVisibility(R.id.social_found_img, true);
        ImageLoaderUtil.loadingImg(mContext, imgs.get(0).getIconPath(), imageView);
        // The video badge depends only on the first attachment, the one shown as the thumbnail.
        holder.setVisibility(R.id.social_found_forum_imgs_vedio, imgs.get(0).isVedio());
        //照片数量
        if (attachImgNum > 1) {
            holder.setTextView(R.id.social_found_forum_imgs_count, attachImgNum + Util.getString(R.string.social_community_found_img_count));
        }
        // The count overlay appears only for two or more images. Three attachments show "3"
        // followed by the localized suffix over the first image.
        holder.setVisibility(R.id.social_found_forum_imgs_count, attachImgNum > 1);
    }


    /**
     * Receives whole-row taps with the row's SocialCommunityFoundBean set as the clicked view's
     * tag. Calling it again replaces the previous listener.
     */
    public void setOnItemSelectListener(OnClickEffectiveListener clicker) {
        this.clicker = clicker;
    }

}
