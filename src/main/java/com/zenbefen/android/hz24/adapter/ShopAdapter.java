/*
 * Binds ShopResult product items into BaseQuickAdapter rows, setting each row's name text, a
 * select marker and the text color from the item's select flag, and loading its picture with
 * Glide. The layout and data list are passed straight to the base adapter.
 */
package com.zenbefen.android.hz24.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.ShopResult;

import java.util.List;

public class ShopAdapter extends BaseQuickAdapter<ShopResult.ResultBean.ProduceBean, BaseViewHolder> {
    public ShopAdapter(@LayoutRes int layoutResId, @Nullable List<ShopResult.ResultBean.ProduceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopResult.ResultBean.ProduceBean item) {
        helper.setText(R.id.tv,item.getName());
        // Only select == 1 counts as selected, giving the marker state and the color #FF4F1E. Any
        // other value goes to the else branch, with the opposite marker state and #333333.
        if (item.getSelect() == 1) {
            helper.setGone(R.id.select, true);
            helper.setTextColor(R.id.tv, Color.parseColor("#FF4F1E"));
        } else {
            helper.setGone(R.id.select, false);
            helper.setTextColor(R.id.tv, Color.parseColor("#333333"));
        }
       // The picture is loaded into the row's iv view on each convert call, with no size or error
       // settings.
       Glide.with(mContext).load(item.getPicUrl()).into((ImageView) helper.getView(R.id.iv));

    }

}
