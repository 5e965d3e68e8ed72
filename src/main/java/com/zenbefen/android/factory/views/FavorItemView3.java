/*
 * Full-width video row that inflates the item3 layout. It replaces the row-click navigation with a
 * picture-click handler, which receives a ListVideoBean through the picture view's tag.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

public class FavorItemView3 extends FavorBaseItemView {

    public static FavorItemView3 getInstance(Context context) {
        return new FavorItemView3(context);
    }

    public FavorItemView3(Context context) {
        super(context);
        init();
    }

    public void init() {
        addView(LayoutInflater.from(mContext).inflate(R.layout.usercenter0_favor_list_item3, null));
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // Height is 0.56 of the width; for example, a width of 1080 gives 604 after truncation.
        index_pic_width = Variable.WIDTH;
        index_pic_height = (int) (index_pic_width * 0.56);
    }

    @Override
    public void setData(RVBaseViewHolder holder, FavorBean item_bean) {
        super.setData(holder, item_bean);
    }

    @Override
    public void setVideoListener(View.OnClickListener listener, int postion) {
        // The url stays unset when extra is null, and position and title are always filled; the
        // listener reads this bean from the view's tag.
        ListVideoBean bean = new ListVideoBean();
        if (item_bean.getExtra() != null) {
            bean.setUrl(item_bean.getExtra().getM3u8());
        }
        bean.setPosition(postion);
        bean.setTitle(item_bean.getTitle());
        // Relies on setData having run, because item_bean and holder are read here.
        holder.retrieveView(R.id.user_center_favor_index_pic_iv).setTag(bean);
        holder.retrieveView(R.id.user_center_favor_index_pic_iv).setOnClickListener(listener);
    }

    /**
     * The empty override makes a tap on the row, wired up in initView, do nothing, with no report
     * and no navigation.
     */
    @Override
    public void setListener() {
    }

}
