/*
 * Teacher row that keeps direct references to its inflated picture, title and summary views and
 * binds them from the bean without using the holder.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

public class FavorItemViewTeacher extends FavorBaseItemView {

    private ImageView mItemPic;
    private TextView mItemTitle;
    private TextView mItemSummary;

    public static FavorItemViewTeacher getInstance(Context context) {
        // Passes a null parent, so inflation has no parent layout params to apply.
        return new FavorItemViewTeacher(context,null);
    }

    public FavorItemViewTeacher(Context context, ViewGroup parent) {
        super(context);
        init(parent);
    }

    public void init(ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params, and addView attaches
        // the view to this row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.usercenter0_favor_list_item_teacher, parent, false);
        mItemPic = (ImageView) view.findViewById(R.id.item_pic);
        mItemTitle = (TextView) view.findViewById(R.id.item_title);
        mItemSummary = (TextView) view.findViewById(R.id.item_summary);
        addView(view);
    }

    /**
     * Skips super, so no holder binding or image sizing runs; item_bean is still stored for the
     * click and report code.
     */
    @Override
    public void setData(RVBaseViewHolder holder, FavorBean item_bean) {
        this.item_bean = item_bean;
        ImageLoaderUtil.loadingImg(mContext,item_bean.getPic1(),mItemPic);
        mItemTitle.setText(item_bean.getTitle());
        // The summary shows the introduce field, not the brief that the course row uses.
        mItemSummary.setText(item_bean.getIntroduce());
    }
}
