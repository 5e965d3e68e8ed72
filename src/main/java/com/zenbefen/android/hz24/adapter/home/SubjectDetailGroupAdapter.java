/*
 * Shows each SubColumnBean as a group with a header and a nested list of its detail entries, drawn
 * by SubjectDetailChildAdapter. The expanded flag is stored on the bean. Tapping the header flips
 * that flag and rebinds only that row, which redraws the arrow and shows or hides the nested list.
 */
package com.zenbefen.android.hz24.adapter.home;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.SubColumnBean;

import java.util.List;

public class SubjectDetailGroupAdapter extends BaseQuickAdapter<SubColumnBean, BaseViewHolder> {

    /**
     * This is read only during binding, so after changing it the caller must notify the adapter
     * for rows to update.
     */
    private boolean showTitle = true;

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public SubjectDetailGroupAdapter(@Nullable List<SubColumnBean> data) {
        super(R.layout.item_subject_detail_group, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SubColumnBean item) {
        helper.setImageResource(R.id.arrow, item.isExpand() ? R.drawable.ic_expand_less_white_30dp : R.drawable.ic_expand_more_white_30dp);
        // setGone with true makes the view visible, so the nested list appears exactly when the
        // bean is expanded.
        helper.setGone(R.id.rv_data, item.isExpand());
        RecyclerView recyclerView = helper.getView(R.id.rv_data);
        // Vertical scrolling is turned off so the outer list does the scrolling. A new layout
        // manager and child adapter are created on every bind.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The header appears only when showTitle is on and the type is 1. Because the toggle
        // listener sits on this header, hidden headers leave the group's expansion fixed.
        helper.setText(R.id.tv_title, item.getName()).setGone(R.id.ll_title, showTitle && item.getType() == 1);
        SubjectDetailChildAdapter adapter = new SubjectDetailChildAdapter(item.getDetailList());
        recyclerView.setAdapter(adapter);
        helper.getView(R.id.ll_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setExpand(!item.isExpand());
                notifyItemChanged(helper.getAdapterPosition());
            }
        });
    }

}
