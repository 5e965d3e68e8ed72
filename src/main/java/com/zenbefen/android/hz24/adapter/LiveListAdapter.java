/*
 * Binds live-stream list entries into live_item rows through BaseQuickAdapter, filling each row
 * with its title, a center-cropped cover image, and a status tag whose text and background are
 * chosen from getStatus.
 */
package com.zenbefen.android.hz24.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.LiveListResult;

import java.util.List;

public class LiveListAdapter extends BaseQuickAdapter<LiveListResult.LiveListBean, BaseViewHolder> {

    public LiveListAdapter(@Nullable List<LiveListResult.LiveListBean> data) {
        super(R.layout.live_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveListResult.LiveListBean item) {
        helper.setText(R.id.title, item.getTitle());
        Glide.with(mContext).load(item.getPicUrl()).centerCrop().into((ImageView) helper.getView(R.id.image));

//        0表示预告，1表示直播，2回放生成中，3回放
        switch (item.getStatus()) {
            // Each known status sets both the label and a matching tag background in one chained
            // call on the helper.
            case 0:
                helper.setText(R.id.islive, "• 预告").setBackgroundRes(R.id.islive, R.drawable.tag_green_bg);
                break;
            case 1:
                helper.setText(R.id.islive, "• 直播").setBackgroundRes(R.id.islive, R.drawable.tag_orange_bg);
                break;
            case 2:
                helper.setText(R.id.islive, "• 回放生成中").setBackgroundRes(R.id.islive, R.drawable.tag_bg_gray);
                break;
            case 3:
                helper.setText(R.id.islive, "• 回放").setBackgroundRes(R.id.islive, R.drawable.tag_bg_blue);
                break;
            default:
                // A status outside 0 to 3 hides the tag entirely instead of showing a label.
                helper.setGone(R.id.islive, false);
                break;
        }
    }
}
