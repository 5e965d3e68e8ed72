/*
 * Base holder for related-video rows that stores the context, the bound position, the main colour
 * and the click listener for subclasses to use. setData records only the position and initView
 * does nothing, so subclasses override them to bind content; width and height are never assigned
 * here.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.callbacks.INewsItemClickListener;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

public class VideoRelateBaseViewHolder extends RVBaseViewHolder {

    protected int position;
    protected int main_color;
    protected Context mContext;
    protected INewsItemClickListener clickListener;
    protected int width;
    protected int height;


    public VideoRelateBaseViewHolder(Context mContext, View itemView) {
        super(itemView);
        this.mContext = mContext;
    }


    public void setData(Object object, int position) {
        this.position = position;
    }

    public void setParams(int main_color) {
        this.main_color = main_color;
    }

    public void setClickListener(INewsItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public void initView() {
    }
}
