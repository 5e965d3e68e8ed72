/*
 * Lists a report's top-level comments, each as the author name and a content line in which the
 * name is coloured and followed by a full-width colon and the text, plus a non-scrolling nested
 * list of its second-level replies built fresh on each bind.
 */
package com.zenbefen.android.hz24.activity.live.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.live.bean.CommentBean;

import java.util.List;

/**
 *评论列表
 */

public class LiveReportCommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    private int hasMore;

    public LiveReportCommentAdapter(@Nullable List<CommentBean> data) {
        super(R.layout.item_report_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_name, item.getUsername())
                .setText(R.id.tv_content, getSpannableString(item.getUsername(), "：" + item.getContent()));
        RecyclerView recyclerView = helper.getView(R.id.rv_second);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Each bind builds a new reply adapter over this comment's second-level list.
        LiveReportSecondCommentAdapter adapter = new LiveReportSecondCommentAdapter(item.getCommentSecondList());
        recyclerView.setAdapter(adapter);
    }

    //名字着色
    private SpannableString getSpannableString(String name, String comment) {

        // Only the first name.length() characters are coloured, so the name must lead the text;
        // example: name Ann and comment ：hi colour indices 0 to 3. EXCLUSIVE_INCLUSIVE stretches
        // the span over text inserted at its end.
        int limits = name.length();
        String com = name + comment;
        SpannableString spannableString = new SpannableString(com);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#48c2a9")), 0, limits, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;

    }

    @Override
    public int getItemCount() {
        // With hasMore 1 the count is the data size plus one, without header or footer; otherwise
        // the base adapter's count is used.
        if (hasMore == 1) {
            return getData().size() + 1;
        } else {
            return super.getItemCount();
        }

    }
}
