/*
 * Binds the user's own posts: a cover image, description, upload time, counts and like state. It
 * then shows or hides the delete, comment-count and like controls according to the review state.
 * Delete and like taps are reported as child clicks on iv_del and ll_zan, so the hosting screen
 * must tell them apart by view id.
 */
package com.zenbefen.android.hz24.activity.paike.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.paike.bean.BlogBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MyPaikeAdapter extends BaseQuickAdapter<BlogBean, BaseViewHolder> {
    public MyPaikeAdapter(@Nullable List<BlogBean> data) {
        super(R.layout.item_my_paike, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlogBean item) {
        if (item == null) {
            return;
        }

        // The cover comes from indexPicUrl when it is non-empty, otherwise from the first file's
        // URL, otherwise an empty string. For example, an empty indexPicUrl with two files loads
        // file 0.
        Glide.with(mContext).load(TextUtils.isEmpty(item.getIndexPicUrl()) ? (item.getFileList() != null && item.getFileList().size() > 0 ?
                item.getFileList().get(0).getFileUrl() : "") : item.getIndexPicUrl()).into((RoundedImageView) helper.getView(R.id.image));
        helper.setText(R.id.title, item.getDescription())
                .setText(R.id.time, "上传时间：" + item.getAddTime())
                .setText(R.id.tv_comment_num, item.getCommentCount() + "")
                .setText(R.id.tv_zan_num, item.getLikeCount() + "")
                .setGone(R.id.image, !TextUtils.isEmpty(item.getIndexPicUrl()) || (item.getFileList() != null && item.getFileList().size() > 0))
                .setGone(R.id.view, !TextUtils.isEmpty(item.getIndexPicUrl()) || (item.getFileList() != null && item.getFileList().size() > 0))
                .addOnClickListener(R.id.iv_del)
                .addOnClickListener(R.id.ll_zan)
                .setImageResource(R.id.iv_zan, R.drawable.report_zan);

        helper.getView(R.id.iv_zan).setSelected(item.getIsLike() == 1);

        // State 0 hides delete, comment count and like; state 1 shows all three; state 2 shows
        // only delete. Any other state matches no case and leaves these views as the recycled row
        // last set them.
        switch (item.getState()) {
            case 0:
                helper.setText(R.id.tv_state, "审核中")
                        .setGone(R.id.iv_del, false)
                        .setGone(R.id.tv_comment_num, false)
                        .setGone(R.id.ll_zan, false)
                        .setImageResource(R.id.iv_state, R.drawable.ic_status_blue);
                break;
            case 1:
                helper.setText(R.id.tv_state, "已发布")
                        .setGone(R.id.iv_del, true)
                        .setGone(R.id.tv_comment_num, true)
                        .setGone(R.id.ll_zan, true)
                        .setImageResource(R.id.iv_state, R.drawable.ic_status_green);
                break;
            case 2:
                helper.setText(R.id.tv_state, "审核未通过")
                        .setGone(R.id.iv_del, true)
                        .setGone(R.id.tv_comment_num, false)
                        .setGone(R.id.ll_zan, false)
                        .setImageResource(R.id.iv_state, R.drawable.ic_status_red);
                break;
        }
    }
}
