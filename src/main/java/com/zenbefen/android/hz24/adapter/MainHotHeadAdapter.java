/*
 * Binds HomeHotTopVo entries into rows of the layout given to the constructor, showing the title
 * and a center-cropped banner whose height is set from the screen width.
 */
package com.zenbefen.android.hz24.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.HomeHotTopVo;

import java.util.List;

public class MainHotHeadAdapter extends BaseQuickAdapter<HomeHotTopVo, BaseViewHolder> {

    public MainHotHeadAdapter(@LayoutRes int layoutResId, @Nullable List<HomeHotTopVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeHotTopVo item) {
        helper.setText(R.id.main_hot_head_list_text, item.getTitle());
        Glide.with(mContext).load(item.getBanner_picurl()).centerCrop().into((ImageView) helper.getView(R.id.main_hot_head_list_img));
        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.main_hot_head_list_img).getLayoutParams();
        // Integer steps scale half the screen width to 21/32: with a DISPLAY_WIDTH of 1080, 1080/2
        // = 540, then 540/32 = 16, and 16*21 = 336 px.
        layoutParams.height = Settings.DISPLAY_WIDTH / 2 / 32 * 21;
        helper.getView(R.id.main_hot_head_list_img).setLayoutParams(layoutParams);
    }
}
