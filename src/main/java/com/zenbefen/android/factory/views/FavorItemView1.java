/*
 * Row variant that inflates the item1 layout and gives its index picture a fixed 88×66 dp size
 * converted to pixels; all data binding is inherited from the base class.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.SizeUtils;

public class FavorItemView1 extends FavorBaseItemView {

    public static FavorItemView1 getInstance(Context context) {
        return new FavorItemView1(context);
    }

    public FavorItemView1(Context context) {
        super(context);
        init();
    }

    public void init() {

        // Inflating with a null root drops the layout's root layout attributes, so addView applies
        // LinearLayout's default params.
        addView(LayoutInflater.from(mContext).inflate(R.layout.usercenter0_favor_list_item1, null));

    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // A fixed size that doesn't depend on screen width.
        index_pic_width = SizeUtils.dp2px(88);
        index_pic_height = SizeUtils.dp2px(66);
    }

    @Override
    public void setData(RVBaseViewHolder holder, FavorBean item_bean) {
        super.setData(holder, item_bean);
    }
}
