/*
 * Binds reply entries (CommentBean.SecondCommentBean) into item_report_second_comment rows with
 * BaseQuickAdapter. Each row shows the user name alone, then the name followed by a full-width
 * colon and the content, with only the name part colored.
 */
package com.zenbefen.android.hz24.activity.live.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.live.bean.CommentBean;

import java.util.List;

public class LiveReportSecondCommentAdapter extends BaseQuickAdapter<CommentBean.SecondCommentBean, BaseViewHolder> {
    public LiveReportSecondCommentAdapter(@Nullable List<CommentBean.SecondCommentBean> data) {
        super(R.layout.item_report_second_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean.SecondCommentBean item) {
        // A null item leaves the row showing whatever it was last bound to.
        if (item==null)return;
        helper.setText(R.id.tv_name,item.getUsername())
                .setText(R.id.tv_content,getSpannableString(item.getUsername(),"："+item.getContent()));
    }

    /**
     * The span covers indices 0 up to the first string's length; e.g. "Amy" plus "：hi" colors
     * indices 0 to 3, just the name. With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the span's
     * end would take the color too.
     */
    private  SpannableString getSpannableString(String firstStr, String secondStr) {
        int length=firstStr.length();
        SpannableString str = new SpannableString(firstStr+secondStr);
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#48c2a9")), 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return str;
    }
}
