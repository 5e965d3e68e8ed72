/*
 * Renders replies through BaseQuickAdapter, which inflates the given layout and calls convert once
 * for each ReplyBean to fill the row.
 */
package com.zenbefen.android.hz24.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.ReplyBean;

import java.util.List;

public class NewReplyAdapter extends BaseQuickAdapter<ReplyBean, BaseViewHolder> {

    public NewReplyAdapter(@LayoutRes int layoutResId, @Nullable List<ReplyBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ReplyBean item) {
        // The content is prefixed with a full-width colon and placed in the content view, and the
        // username goes into the title view.
        helper.setText(R.id.item_reply_content, "：" + item.getContent());
        helper.setText(R.id.item_reply_title, item.getUsername());
    }
}
