/*
 * Adapter for the hot activity rows inside the home feed. Each bind fills icon, name, description,
 * state badge and interested-user count from the bean at that position in mList, then draws up to
 * seven overlapping user avatars and a "more" badge into the users strip. A tap on the avatar
 * strip posts a "click_praise" event carrying the bean, and a tap on the row forwards the row
 * view, tagged with its bean, to the listener set through setOnItemSelectListener. The mView field
 * links onBindViewHolder and addImageView: it has to point at the row being bound before the
 * avatars are drawn.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SocialCommunityHotActivityBean;
import com.zenbefen.android.factory.bean.SocialCommunityHotActivityUserBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modsocialcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.LogUtil;

import java.util.List;

public class SocialCommunityHotActivityAdapter extends BaseSimpleSmartRecyclerAdapter<SocialCommunityHotActivityBean, RVBaseViewHolder> {

    private View mView = null;
    /**
     * Identity marker for the avatar views that addImageView creates. It is compared with ==, so
     * children defined in the layout are never removed by the cleanup.
     */
    private static final Object ADDED_AVATAR_TAG = new Object();
    /**
     * Row click listener, may be null; row taps do nothing until one is set.
     */
    private OnClickEffectiveListener clicker;
    /**
     * Rows are bound from this list by adapter position.
     */
    private List<SocialCommunityHotActivityBean> mList;

    public SocialCommunityHotActivityAdapter(Context mContext, List<SocialCommunityHotActivityBean> mList) {
        super(mContext);
        this.mList = mList;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mView keeps the last inflated row. onBindViewHolder points it at the row being bound
        // before addImageView draws into it.
        mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_community_hot_activity_item, parent, false);
        return new RVBaseViewHolder(mView);

    }

    /**
     * Redraws the avatar strip of the row in mView. Earlier avatars and the "more" badge are
     * cleared first, so an empty user list leaves the strip empty, and the text position is then
     * left unchanged.
     */
    private void addImageView(Context context, List<SocialCommunityHotActivityUserBean> socialCommunityHotActivityUserBeanList) {
        if (mView == null) {
            return;
        }
        RelativeLayout mLayout = (RelativeLayout) mView.findViewById(R.id.hot_activity_users_layout);
        // The loop runs backwards so that removing a child does not shift the indexes still to be
        // checked.
        for (int i = mLayout.getChildCount() - 1; i >= 0; i--) {
            if (mLayout.getChildAt(i).getTag() == ADDED_AVATAR_TAG) {
                mLayout.removeViewAt(i);
            }
        }
        mView.findViewById(R.id.social_hot_activity_more_layout).setVisibility(View.GONE);
        if (socialCommunityHotActivityUserBeanList.size() == 0) {
            return;
        }
        int size = socialCommunityHotActivityUserBeanList.size();
        // More than 7 users gives 8 slots: avatars at slots 0 to 6 and the "more" badge at slot 7.
        // Exactly 7 users gives 7 avatars and no badge. For example, 12 users show 7 avatars plus
        // the badge.
        if (size > 7) {
            size = 8;
        }
        int leftMargin = 0;

        int sizePix = Util.dip2px(30);
        int roundSizePix = Util.dip2px(28);
        for (int i = 0; i < size; i++) {
            if (i == 7) {
                RelativeLayout moreLayout = (RelativeLayout) mView.findViewById(R.id.social_hot_activity_more_layout);
                moreLayout.setVisibility(View.VISIBLE);
                moreLayout.bringToFront();
                RelativeLayout.LayoutParams moreLp = (RelativeLayout.LayoutParams) moreLayout.getLayoutParams();
                moreLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, mLayout.getId());
                // Each slot starts 26 dp after the previous one while the views are 30 dp wide, so
                // neighbours overlap by 4 dp. Slot 7 starts at 7 × 26 = 182 dp.
                leftMargin = sizePix * i - Util.dip2px(4) * i;
                moreLp.setMargins(leftMargin, 0, 0, 0);
                moreLayout.setLayoutParams(moreLp);
            } else {
                // Each avatar is made of two views: a 30 dp background image and, on top of it, a
                // 28 dp rounded picture moved right by 1 dp, so 1 dp of background shows on each
                // side horizontally.
                ImageView circleImageView = new ImageView(context);
                circleImageView.setBackgroundResource(R.drawable.social_community_hot_activity_user_icon_bg);
                circleImageView.setTag(ADDED_AVATAR_TAG);
                mLayout.addView(circleImageView);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(sizePix, sizePix);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, mLayout.getId());
                leftMargin = sizePix * i - Util.dip2px(4) * i;
                lp.setMargins(leftMargin, 0, 0, 0);
                circleImageView.setLayoutParams(lp);

                RoundImageView mRoundImage = new RoundImageView(context);
                mRoundImage.setCornerRadius(Util.dip2px(15));
                mRoundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mRoundImage.setTag(ADDED_AVATAR_TAG);
                mLayout.addView(mRoundImage);
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(roundSizePix, roundSizePix);
                rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, mLayout.getId());
                leftMargin = sizePix * i - Util.dip2px(4) * i + Util.dip2px(1);
                rp.setMargins(leftMargin, 0, 0, 0);
                mRoundImage.setLayoutParams(rp);

                ImageLoaderUtil.loadingImg(context, socialCommunityHotActivityUserBeanList.get(i).getIconPath(), mRoundImage,
                        com.zenbefen.android.factory.compbase.R.drawable.user_default_icon);
            }
        }
        TextView textView = (TextView) mView.findViewById(R.id.social_hot_activity_user_des);
        RelativeLayout.LayoutParams textViewlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, mLayout.getId());
        textViewlp.addRule(RelativeLayout.CENTER_VERTICAL, mLayout.getId());
        // The text starts after size full 30 dp slots plus 6 dp, with no overlap subtracted. For 3
        // avatars that is 96 dp, while the third avatar ends at 2 × 26 + 30 = 82 dp.
        textViewlp.setMargins(sizePix * size + Util.dip2px(6), 0, 0, 0);
        textView.setLayoutParams(textViewlp);
    }


    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isScrolling) {
        super.onBindViewHolder(holder, position, isScrolling);
        SocialCommunityHotActivityBean bean = mList.get(position);
        RoundImageView icon = (RoundImageView) holder.retrieveView(R.id.social_hot_activity_icon);
        ImageLoaderUtil.loadingImg(mContext, bean.getIconPath(), icon);
        holder.setTextView(R.id.social_hot_activity_name, bean.getName());
        holder.setTextView(R.id.social_hot_activity_des, bean.getDes());
        // The label is the number of interested users followed by a string resource.
        String desc = bean.getUserBeanList().size() + Util.getString(R.string.social_community_hot_activity_interest);
        holder.setTextView(R.id.social_hot_activity_user_des, desc);
        // A state of "2" shows the first state view, and any other value shows the second.
        holder.setVisibility(R.id.social_hot_activity_state1, bean.getState().equals("2"));
        holder.setVisibility(R.id.social_hot_activity_state, !bean.getState().equals("2"));
        // The count label appears only when there are users, and the interest view only when there
        // are none.
        holder.setVisibility(R.id.social_hot_activity_user_des, bean.getUserBeanList().size() > 0);
        holder.setVisibility(R.id.social_community_interest, bean.getUserBeanList().size() > 0 ? false : true);
        //点击头像区域发送点赞事件
        holder.retrieveView(R.id.hot_activity_users_layout).setOnClickListener(
                new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        LogUtil.i("social_activity", "social_community_interest click");
                        EventUtil.getInstance().post(new EventBean("", "click_praise", bean));
                    }
                });

        // Avatars from an earlier bind are removed before the current ones are added.
        mView = holder.itemView;
        addImageView(mContext, bean.getUserBeanList());
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (clicker != null) {
                    // The row view's tag is replaced with the bean just before the call, and the
                    // listener reads the tapped activity back from that tag.
                    v.setTag(bean);
                    clicker.onClickEffective(v);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener, so only one row listener is active at a time.
     */
    public void setOnItemSelectListener(OnClickEffectiveListener clicker) {
        this.clicker = clicker;
    }
}
