/*
 * Binds a top-level comment with its avatar, author, time and text, and nests its second-level
 * replies in an inner list. Each bind sets a fresh layout manager and a new reply adapter over the
 * item's reply list. Because of that, a recycled row shows only the current comment's replies.
 */
package com.zenbefen.android.hz24.activity.paike.adapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.live.adapter.LiveReportSecondCommentAdapter;
import com.zenbefen.android.hz24.activity.live.bean.CommentBean;
import com.zenbefen.android.hz24.util.CommonUtils;

import java.util.List;

public class PaiKeCommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {
    public PaiKeCommentAdapter(@Nullable List<CommentBean> data) {
        super(R.layout.paike_comment_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        if (item == null) {
            return;
        }

        CommonUtils.loadCircleImage(mContext, item.getPortrait(), helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_name, item.getUsername())
                .setText(R.id.tv_time, item.getAddTime())
                .setText(R.id.tv_content, item.getContent());

        RecyclerView reply_recycler = helper.getView(R.id.reply_recycler);
        // Vertical scrolling is disabled on the inner list, so replies do not scroll apart from
        // the outer comment list.
        reply_recycler.setLayoutManager(new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        reply_recycler.setAdapter(new LiveReportSecondCommentAdapter(item.getCommentSecondList()));
    }
}
