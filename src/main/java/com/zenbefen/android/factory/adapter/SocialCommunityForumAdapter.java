/*
 * Shows forum posts: the author, the time, the text, counters, the fan group, the location and up
 * to nine attached images. Binding fills a recycled row from a post bean and then rebuilds the
 * image area in addImageView. Tapping an image opens a full-screen viewer through openImage. The
 * row's action areas either post events such as join_group, open_commend, click_praise and
 * click_share, navigate to the group detail page, or hand a tapped row to the listener set through
 * setOnItemSelectListener. For join and praise, a logged-in user sees the view change at once,
 * before any result of the posted event.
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

import com.zenbefen.android.factory.bean.SocialCommunityForumBean;
import com.zenbefen.android.factory.bean.SocialCommunityForumImageBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modsocialcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.LogUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;
import java.util.Map;

public class SocialCommunityForumAdapter extends BaseSimpleSmartRecyclerAdapter<SocialCommunityForumBean, RVBaseViewHolder> {

    private View mView = null;
    private OnClickEffectiveListener clicker;
    /**
     * Module configuration; the group-detail URL is read from its attrs/fansDetail entry.
     */
    private Map<String, String> module_data;

    public SocialCommunityForumAdapter(Context context, Map<String, String> module_data) {
        super(context);
        this.module_data = module_data;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_community_forum_item, parent, false);
        mView = view;
        return new RVBaseViewHolder(view);
    }

    /**
     * 帖子内图片显示
     *
     * @param holder
     */
    private void addImageView(Context mContext, SocialCommunityForumBean bean, RVBaseViewHolder holder) {
        final List<SocialCommunityForumImageBean> imgList = bean.getAttachedImgList();
        RelativeLayout social_forum_imgs_layout = (RelativeLayout) holder.retrieveView(R.id.social_forum_imgs_layout);
        int size = imgList != null ? imgList.size() : 0;
        // Removes images added on earlier binds of this holder. It walks backwards so that
        // removing a child does not shift the indexes still to be visited, and it keeps the video
        // overlay, which comes from the layout.
        for (int i = social_forum_imgs_layout.getChildCount() - 1; i >= 0; i--) {
            View child = social_forum_imgs_layout.getChildAt(i);
            if (child instanceof RoundedImageView && child.getId() != R.id.social_forum_imgs_vedio) {
                social_forum_imgs_layout.removeViewAt(i);
            }
        }
        holder.setVisibility(R.id.social_forum_imgs_vedio, false);
        // With no images, the area is hidden and the method returns before adding anything.
        holder.setVisibility(R.id.social_forum_imgs_layout, size > 0);
        if (size == 0) {
            return;
        }
        if (size == 1) {
            RoundedImageView radio_iv = new RoundedImageView(mContext);
            radio_iv.setCornerRadius(Util.dip2px(8.0f));
            radio_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            social_forum_imgs_layout.addView(radio_iv);
            final SocialCommunityForumImageBean bean1 = imgList.get(0);
            int imageW = bean1.getWidth();
            int imageH = bean1.getHeight();
            RelativeLayout.LayoutParams layoutParams;
            // A wide image gets the full 295dp width, with the height scaled by the image's ratio.
            // For example, 800x400 gives a height of half that width.
            if (imageW > imageH) {//横图
                layoutParams = (RelativeLayout.LayoutParams) social_forum_imgs_layout.getLayoutParams();
                layoutParams.width = Util.dip2px(295f);
                layoutParams.height = (int) (layoutParams.width * 1.0f * imageH / imageW);
                social_forum_imgs_layout.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
                // The image view is pinned to the left edge and takes the same size as the
                // container.
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, social_forum_imgs_layout.getId());
                radio_iv.setLayoutParams(layoutParams1);
            } else {
                layoutParams = (RelativeLayout.LayoutParams) social_forum_imgs_layout.getLayoutParams();
                // A tall or square image gets 60% of 295dp, about 177dp, and its height is capped
                // at twice that width. For example, 300x900 would be three widths tall but is
                // capped at two. A width of 0 also lands here: the float division then gives
                // Infinity, which the cap turns into two widths, or NaN when the height is 0 too,
                // which ends as a height of 0.
                layoutParams.width = (int) (Util.dip2px(295f) * 0.6f);
                float _layoutHeight = layoutParams.width * 1.0f * imageH / imageW;
                _layoutHeight = _layoutHeight >= layoutParams.width * 2 ? layoutParams.width * 2 : _layoutHeight;
                layoutParams.height = (int) _layoutHeight;
                social_forum_imgs_layout.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, social_forum_imgs_layout.getId());
                radio_iv.setLayoutParams(layoutParams1);
            }
            ImageLoaderUtil.loadingImg(mContext, bean1.getIconPath(), radio_iv);

            // The newly added image would cover the video overlay, so the overlay is raised back
            // on top. It is shown only when the single attachment is a video.
            holder.retrieveView(R.id.social_forum_imgs_vedio).bringToFront();
            holder.setVisibility(R.id.social_forum_imgs_vedio, bean1.isVedio());
            // A video attachment gets no click handler, so only still images open the viewer.
            if (!bean1.isVedio()) {
                radio_iv.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        openImage(bean1.getIconPath(), imgList, 0);
                    }
                });
            }

        } else {//多图
            int imageWidth = Util.dip2px(96.0f);
            int margin = Util.dip2px(3.0f);

            //只显示前9张
            size = size > 9 ? 9 : size;

            // Rows are found with integer division: 1 to 3 images give 1 row, 4 to 6 give 2, and 7
            // to 9 give 3. For example, 5 images make the container 2 × 96dp + 3dp tall.
            int rows = (size - 1) / 3 + 1;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) social_forum_imgs_layout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = imageWidth * rows + margin * (rows - 1);
            social_forum_imgs_layout.setLayoutParams(layoutParams);

            for (int i = 0; i < size; i++) {
                RoundedImageView multi_iv = new RoundedImageView(mContext);
                multi_iv.setCornerRadius(Util.dip2px(4.0f));
                multi_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                social_forum_imgs_layout.addView(multi_iv);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, social_forum_imgs_layout.getId());
                // Places image i in a 3-column grid by left and top margins. For example, i = 4
                // falls on row 1, column 1, so both margins are 96dp + 3dp.
                int mRow = i / 3;
                int mColumn = i % 3;
                layoutParams1.setMargins(imageWidth * mColumn + margin * mColumn, imageWidth * mRow + margin * mRow, 0, 0);
                multi_iv.setLayoutParams(layoutParams1);
                final String iconUrl = imgList.get(i).getIconPath();
                ImageLoaderUtil.loadingImg(mContext, iconUrl, multi_iv);
                final int n = i;
                multi_iv.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        // The viewer receives the full attachment list, including any images past
                        // the ninth, and starts at this image's index.
                        openImage(iconUrl, imgList, n);
                    }
                });
            }
        }
    }

    /**
     * Collects every attachment's path into an array and opens the socialcommunity ImageViewer
     * with the paths under "urls", the start index under "position", the tapped path under "url"
     * and "0" under "needSave". An empty list yields an empty array.
     */
    public void openImage(String path, List<SocialCommunityForumImageBean> list, int position) {
        String[] lists = new String[list.size()];

        for (int i = 0; i < list.size(); i++) {
            lists[i] = list.get(i).getIconPath();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("urls", lists);
        bundle.putInt("position", position);
        bundle.putString("url", path);
        bundle.putString("needSave", "0");

        Go2Util.goTo(mContext, Go2Util.join("socialcommunity", "ImageViewer", null), null, null, bundle);
    }


    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Unlike the fan-group list, this adapter reads rows through the base class's getItem.
        SocialCommunityForumBean item = getItem(position);
        RoundedImageView icon = (RoundedImageView) holder.retrieveView(R.id.social_forum_user_icon);
        ImageLoaderUtil.loadingImg(mContext, item.getIconPath(), icon);
        holder.setTextView(R.id.social_forum_title, item.getUserName());
        holder.setTextView(R.id.social_forum_time, item.getPublishTime());
        holder.setTextView(R.id.social_forum_des, item.getDescription());
        holder.setTextView(R.id.social_forum_commend_count, "" + item.getCommentCount());
        holder.setTextView(R.id.social_forum_praise_count, "" + item.getPraiseCount());
        holder.setTextView(R.id.social_forum_group_name, "" + item.getFansGroupName());
        holder.setTextView(R.id.social_forum_location_address, "" + item.getAddress());
        // The join button's background is set on every bind, because a recycled holder may show
        // the state of another post.
        if (item.getIsJoined()) {
            holder.retrieveView(R.id.social_forum_group_add).setBackground(mContext.getDrawable(R.drawable.social_community_joined));
        } else {
            holder.retrieveView(R.id.social_forum_group_add).setBackground(mContext.getDrawable(R.drawable.social_community_join));
        }
        // The location row, the counters and the top marker are each shown only when they have
        // content; for example, a comment count of 0 hides that counter.
        holder.setVisibility(R.id.social_forum_location_layout, !TextUtils.isEmpty(item.getAddress()));
        holder.setVisibility(R.id.social_forum_commend_count, item.getCommentCount() != 0);
        holder.setVisibility(R.id.social_forum_praise_count, item.getPraiseCount() != 0);
        holder.setVisibility(R.id.social_forum_up_state, item.isTop());
        ImageView praise = (ImageView) holder.retrieveView(R.id.social_forum_praise_icon);
        if (item.isPraised()) {
            praise.setImageResource(R.drawable.social_community_praise);
        } else {
            praise.setImageResource(R.drawable.social_community_praise1);
        }
        // Image views are rebuilt on every bind because the holder may have been used for a post
        // with different attachments.
        addImageView(mContext, item, holder);

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (clicker != null) {
                    v.setTag(item);
                    clicker.onClickEffective(v);
                }
            }
        });

        //加入社圈
        holder.retrieveView(R.id.social_forum_group_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //已加入 进入社团详情
                if (item.getIsJoined()) {
                    // The post's group id is appended as "&id=", so the configured URL must
                    // already carry a query string; with no configured value the result starts
                    // with "&id=".
                    String url = ConfigureUtils.getMultiValue(module_data, "attrs/fansDetail", "");
                    url = url + "&id=" + item.getFansGroupId();
                    Go2Util.goTo(mContext, url, "", "", null);
                } else {
                    // A logged-in user sees the joined background at once, and the bean is marked
                    // joined so that a later tap opens the detail page. The join_group event is
                    // posted either way, whether or not the user is logged in.
                    if (MemberManager.isUserLogin()) {
                        holder.retrieveView(R.id.social_forum_group_add).setBackground(mContext.getDrawable(R.drawable.social_community_joined));
                        item.setIsJoined(true);
                    }
                    EventUtil.getInstance().post(new EventBean("", "join_group", item));
                }
            }
        });

        //评论
        holder.retrieveView(R.id.social_forum_commend_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i("social_community", "social_forum_commend_icon");
                EventUtil.getInstance().post(new EventBean("", "open_commend", item));
            }
        });

        //点赞
        holder.retrieveView(R.id.social_forum_praise_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //点赞
                LogUtil.i("social_community", "social_forum_praise_icon");
                // Taps on a post that is already praised do nothing.
                if (!item.isPraised()) {
                    // For a logged-in user, only the views change here: the icon flips and the
                    // count shows the stored count plus one, while the bean's praised flag and
                    // count stay unchanged. The click_praise event is posted whether or not the
                    // user is logged in.
                    if (MemberManager.isUserLogin()) {
                        praise.setImageResource(R.drawable.social_community_praise);
                        holder.setTextView(R.id.social_forum_praise_count, "" + (item.getPraiseCount() + 1));
                        holder.setVisibility(R.id.social_forum_praise_count, true);
                    }
                    EventUtil.getInstance().post(new EventBean("", "click_praise", item));
                }
            }
        });

        //分享
        holder.retrieveView(R.id.social_forum_share_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //分享
                LogUtil.i("social_community", "social_forum_share_icon");
                EventUtil.getInstance().post(new EventBean("", "click_share", item));
            }
        });
    }

    public void setOnItemSelectListener(OnClickEffectiveListener listener) {
        this.clicker = listener;
    }
}
