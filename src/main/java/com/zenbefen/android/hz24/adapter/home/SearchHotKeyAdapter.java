/*
 * Shows a ranked list of hot search keys, with each row's adapter position as its rank number.
 * Positions 0 to 3 are drawn in the accent color and later positions in dark gray.
 */
package com.zenbefen.android.hz24.adapter.home;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.HotSearchKey;

import java.util.List;

public class SearchHotKeyAdapter extends BaseQuickAdapter<HotSearchKey, BaseViewHolder> {
    public SearchHotKeyAdapter(@Nullable List<HotSearchKey> data) {
        super(R.layout.item_hot_search_key, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotSearchKey item) {
        // The position is concatenated into a String because setText with an int would be read as
        // a string resource id.
        helper.setText(R.id.text, item.getName())
                .setText(R.id.tv_index, helper.getAdapterPosition() + "");
        //热门搜索前三名 高亮显示
        if (helper.getAdapterPosition() > 3) {
            // This case covers positions above 3; positions 0 through 3 take the accent color in
            // the else branch.
            helper.setTextColor(R.id.text, Color.parseColor("#333333"))
                    .setTextColor(R.id.tv_index,Color.parseColor("#333333"));
        }else{
            helper.setTextColor(R.id.text, Color.parseColor("#FF4F1E"))
                    .setTextColor(R.id.tv_index,Color.parseColor("#FF4F1E"));
        }

    }
}
