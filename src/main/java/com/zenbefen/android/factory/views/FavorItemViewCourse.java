/*
 * Course row that keeps direct references to its own inflated views and binds them itself,
 * ignoring the holder. It shows picture, title, brief and an optional content-count tip.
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

public class FavorItemViewCourse extends FavorBaseItemView {

    private ImageView mItemPic;
    private TextView mItemTitle;
    private TextView mItemSummary;
    private TextView mItemTip;

    public static FavorItemViewCourse getInstance(Context context) {
        // Passes a null parent, so inflation has no parent layout params to apply.
        return new FavorItemViewCourse(context,null);
    }

    public FavorItemViewCourse(Context context, ViewGroup parent) {
        super(context);
        init(parent);
    }

    public void init(ViewGroup parent) {
        // attachToRoot is false, so the parent is used only to resolve layout params, and the view
        // is then added to this row rather than to the parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.usercenter0_favor_list_item_course, parent, false);
        mItemPic = (ImageView) view.findViewById(R.id.item_pic);
        mItemTitle = (TextView) view.findViewById(R.id.item_title);
        mItemSummary = (TextView) view.findViewById(R.id.item_summary);
        mItemTip = (TextView) view.findViewById(R.id.item_tip);
        addView(view);
    }

    /**
     * Doesn't call super, so none of the holder-based binding or image sizing runs; item_bean is
     * still stored so that click and report code can read it.
     */
    @Override
    public void setData(RVBaseViewHolder holder, FavorBean item_bean) {
        this.item_bean = item_bean;
        ImageLoaderUtil.loadingImg(mContext,item_bean.getPic1(),mItemPic);
        mItemTitle.setText(item_bean.getTitle());
        mItemSummary.setText(item_bean.getBrief());
        // The tip shows only for a positive count, which is formatted into the
        // favor_item_course_tip string; zero or less hides it.
        if(item_bean.getContent_count() > 0){
            mItemTip.setText(getResources().getString(R.string.favor_item_course_tip,item_bean.getContent_count()));
            mItemTip.setVisibility(VISIBLE);
        }else{
            mItemTip.setVisibility(GONE);
        }
    }
}
