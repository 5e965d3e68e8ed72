/*
 * Shows each reward option as a row with title and icon, and keeps at most one row highlighted.
 * The highlight follows the row's view instead of a position: a click restores the previously
 * highlighted view's default background, highlights the clicked view with Variable.MAIN_COLOR,
 * remembers it and passes the row's NewsRewardBean to the listener. Rebinding a view resets its
 * background and forgets it as the checked view, so the highlight never carries over to whatever
 * bean the recycled view shows next.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.NewsRewardBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

public class NewsDetailRewardAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private OnItemClickListener itemClickListener;
    /**
     * Holds the item view itself, not a position; it is cleared when that view is rebound to
     * another bean.
     */
    private View lastCheckedItem;

    public NewsDetailRewardAdapter(Context mContext, OnItemClickListener itemClickListener) {
        super(mContext);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Rows are inflated against the parent without attaching, so the RecyclerView adds them
        // itself.
        return getViewHolder(LayoutInflater.from(mContext).inflate(R.layout.news_reward_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position, boolean isItem) {
        // The cast assumes every entry in the inherited items list is a NewsRewardBean.
        final NewsRewardBean bean = (NewsRewardBean) items.get(position);
        holder.setTextView(R.id.text, bean.getGoods_title());
        // Util.toDip(11) is passed as both size arguments, with news_reward_golden as the drawable
        // passed alongside the image URL.
        holder.setImageView(R.id.icon, bean.getGoods_img(), Util.toDip(11), Util.toDip(11), R.drawable.news_reward_golden);
        holder.setTexColor(R.id.text, Variable.MAIN_COLOR);
        // Every bind starts the row with the unselected background color 0xffdbdbdb, whatever it
        // showed before.
        holder.itemView.setBackground(ShapeUtil.getDrawable(Util.toDip(3), 0, 1, 0xffdbdbdb));
        // The recycled view is about to show a different bean, so it stops counting as checked;
        // otherwise the next click on some other row would skip restoring it, and a click on this
        // view would be ignored.
        if (lastCheckedItem == holder.itemView) {
            lastCheckedItem = null;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second click on the already highlighted view neither redraws nor notifies the
                // listener again.
                if (lastCheckedItem == holder.itemView) {
                    return;
                }
                // The same ShapeUtil arguments as the unselected state, differing only in color,
                // so the two states swap cleanly.
                holder.itemView.setBackground(ShapeUtil.getDrawable(Util.toDip(3), 0, 1, Variable.MAIN_COLOR));
                if (lastCheckedItem != null) {
                    // Restores the old view with the same drawable that onBindViewHolder uses,
                    // matching a freshly bound row.
                    lastCheckedItem.setBackground(ShapeUtil.getDrawable(Util.toDip(3), 0, 1, 0xffdbdbdb));
                }
                lastCheckedItem = holder.itemView;
                // The listener is optional; the highlight still changes when it is null.
                if (itemClickListener != null) {
                    itemClickListener.setOnItemClickListener(bean);
                }
            }
        });
    }

}
