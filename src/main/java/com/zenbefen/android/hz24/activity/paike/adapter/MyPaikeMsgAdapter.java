/*
 * Binds message rows about the user's posts: the sender's circular avatar (with a default icon on
 * error), name and time, either the post text or its picture, and the message body. Type 1 shows a
 * fixed like label and the like view; other types show the message content. readFlag 1 greys the
 * body text and background; any other value uses dark text on white.
 */
package com.zenbefen.android.hz24.activity.paike.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.paike.bean.BlogBean;

import java.util.List;

public class MyPaikeMsgAdapter extends BaseQuickAdapter<BlogBean, BaseViewHolder> {
    public MyPaikeMsgAdapter(@Nullable List<BlogBean> data) {
        super(R.layout.item_my_paike_msg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlogBean item) {
        if (item == null) {
            return;
        }

        Glide.with(mContext)
                .load(item.getPortrait())
                .circleCrop()
                .error(R.drawable.default_icon)
                .into((ImageView) helper.getView(R.id.photo));

        // Picture and text are exclusive: an empty picUrl shows the description and hides the
        // image. setVisible hides a view but keeps its space, unlike setGone.
        if (item.getPicUrl().equals("")) {
            helper.setText(R.id.blog, item.getDescription());
            helper.setVisible(R.id.blog, true);
            helper.setVisible(R.id.image, false);
        } else {
            helper.setVisible(R.id.blog, false);
            helper.setVisible(R.id.image, true);
            Glide.with(mContext)
                    .load(item.getPicUrl())
                    .centerCrop()
                    .into((ImageView) helper.getView(R.id.image));
        }

        if (item.getType() == 1) {
            helper.setText(R.id.content, "点赞");
            helper.setGone(R.id.like, true);
        } else {
            helper.setText(R.id.content, item.getContent());
            helper.setGone(R.id.like, false);
        }

        helper.setText(R.id.time, item.getAddTime());
        helper.setText(R.id.name, item.getNickname());

        // Both branches set the text color and the background, so a recycled row never keeps the
        // other row's read styling.
        if(item.getReadFlag()==1){
            helper.setTextColor(R.id.content, Color.parseColor("#999999"));
            helper.setBackgroundColor(R.id.cl, Color.parseColor("#EFF0F1"));
        }else {
            helper.setBackgroundColor(R.id.cl, Color.parseColor("#ffffff"));
            helper.setTextColor(R.id.content, Color.parseColor("#333333"));
        }
    }
}
