/*
 * Shows fan groups as selectable rows, each with a name, an icon and a join state. Rows come from
 * the base adapter's items list. Both the row and one of its buttons put the group on the clicked
 * view's tag and pass that view to the single listener from setOnItemSelectListener. The listener
 * therefore tells the two clicks apart only by the view it receives.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.SocialCommunityFansGroupBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modsocialcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.LogUtil;

public class SocialCommunityFansGroupSelectAdapter extends BaseSimpleSmartRecyclerAdapter<SocialCommunityFansGroupBean, RVBaseViewHolder> {

    private OnClickEffectiveListener clicker;

    public SocialCommunityFansGroupSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_community_forum_select_fans_group_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Reads from the base class's items list, so data must be loaded through the base adapter
        // before binding.
        SocialCommunityFansGroupBean item = items.get(position);
        holder.setTextView(R.id.social_found_fans_group_name, item.getName());
        // The view with id social_fans_group_joined_btn is shown for groups not yet joined, and
        // social_fans_group_joined_btn2 for joined ones.
        holder.setVisibility(R.id.social_fans_group_joined_btn, !item.isJoined());
        holder.setVisibility(R.id.social_fans_group_joined_btn2, item.isJoined());
        RoundImageView icon = (RoundImageView) holder.retrieveView(R.id.social_found_fans_group_image);
        ImageLoaderUtil.loadingImg(mContext, item.getIconPath(), icon);
        // Besides logging, a tap here goes to the same listener as a row tap, with the group on
        // the view's tag. Without a listener it only logs.
        holder.retrieveView(R.id.social_fans_group_joined_btn).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i("", "fans_group_joined");
                if (clicker != null) {
                    v.setTag(item);
                    clicker.onClickEffective(v);
                }
            }
        });
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //进入社团详情
                if (clicker != null) {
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
