/*
 * Lists fan groups, each with an icon, a name, a forum count and either a joined or a join button.
 * The list is built on the shared smart-refresh adapter base. Rows are read from the list passed
 * to the constructor. Tapping the join button posts a join_group event carrying the group. Tapping
 * the row tags the view with its group and hands it to the listener set through
 * setOnItemSelectListener; with no listener set, row taps do nothing.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.SocialCommunityFansGroupBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modsocialcommunitystyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.LogUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class SocialCommunityFansGroupAdapter extends BaseSimpleSmartRecyclerAdapter<SocialCommunityFansGroupBean, RVBaseViewHolder> {

    /**
     * Bound rows come from this list, which is held as the reference given to the constructor.
     */
    private List<SocialCommunityFansGroupBean> mList;
    private OnClickEffectiveListener clicker;

    public SocialCommunityFansGroupAdapter(Context context, List<SocialCommunityFansGroupBean> data) {
        super(context);
        this.mList = data;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_community_fans_group_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        SocialCommunityFansGroupBean item = mList.get(position);
        RoundedImageView icon = (RoundedImageView) holder.retrieveView(R.id.social_fans_group_image);
        ImageLoaderUtil.loadingImg(mContext, item.getIconPath(), icon);
        holder.setTextView(R.id.social_fans_group_name, item.getName());
        // The text is the forum count followed by a localized suffix string; for example, a count
        // of 12 is shown as "12" plus the social_community_forum string.
        holder.setTextView(R.id.social_fans_group_count, "" + item.getForumCount() + Util.getString(R.string.social_community_forum));
        // Exactly one of the two buttons is shown, chosen by the group's joined flag.
        holder.setVisibility(R.id.social_fans_group_joined_btn, item.isJoined());
        holder.setVisibility(R.id.social_fans_group_unjoined_btn, !item.isJoined());
        holder.retrieveView(R.id.social_fans_group_unjoined_btn).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //点击加入
                LogUtil.i("social_home", "social_fans_group_unjoined_btn click");
                // The join request goes out as an event carrying the whole group bean, not through
                // the listener, so it works even when no listener is set.
                EventUtil.getInstance().post(new EventBean("", "join_group", item));
            }
        });
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //进入社团详情
                if (clicker != null) {
                    // The group travels on the view's tag, so the listener can read which row was
                    // tapped.
                    v.setTag(item);
                    clicker.onClickEffective(v);
                }
            }
        });
    }


    public void setOnItemSelectListener(OnClickEffectiveListener listener) {
        this.clicker = listener;
    }
}
