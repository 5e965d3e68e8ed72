/*
 * Binds each TopicBean into a row with its name, description and a Glide-loaded thumbnail. The
 * join button is registered as a child click, so the hosting screen handles joining through the
 * adapter's child click listener.
 */
package com.zenbefen.android.hz24.activity.paike.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.paike.bean.TopicBean;

import java.util.List;

public class TopicAdapter extends BaseQuickAdapter<TopicBean, BaseViewHolder> {
    public TopicAdapter(@Nullable List<TopicBean> data) {
        super(R.layout.item_topic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicBean item) {
        if (item == null) {
            return;
        }
        helper.addOnClickListener(R.id.join)
                .setText(R.id.topic, item.getName())
                .setText(R.id.content, item.getDescription());

        // Glide cancels any earlier load into this recycled image view before starting this one.
        Glide.with(mContext).load(item.getThumbPicUrl()).into((ImageView) helper.getView(R.id.image));
    }
}
