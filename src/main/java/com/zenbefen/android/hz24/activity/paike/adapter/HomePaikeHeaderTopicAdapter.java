/*
 * Binds each TopicBean into a header row: Glide loads its thumbnail URL into the rounded image,
 * and the row shows the topic name. A null item returns early and leaves the recycled row
 * unchanged.
 */
package com.zenbefen.android.hz24.activity.paike.adapter;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.paike.bean.TopicBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class HomePaikeHeaderTopicAdapter extends BaseQuickAdapter<TopicBean, BaseViewHolder> {
    public HomePaikeHeaderTopicAdapter(@Nullable List<TopicBean> data) {
        super(R.layout.item_topic_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicBean item) {
        if (item == null) {
            return;
        }
        // The cast relies on riv_image being a RoundedImageView in item_topic_list.
        Glide.with(mContext).load(item.getThumbPicUrl()).into((RoundedImageView)helper.getView(R.id.riv_image));
        helper.setText(R.id.text, item.getName());
    }
}
