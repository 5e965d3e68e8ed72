/*
 * Binds notices for a detail list with only the title and publish time and no icon, cutting the
 * time the same way as NoticeListAdapter.
 */
package com.zenbefen.android.hz24.adapter.home;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.NoticeResult;

import java.util.List;

public class NoticeListDetailAdapter extends BaseQuickAdapter<NoticeResult.NoticeVo, BaseViewHolder> {

    public NoticeListDetailAdapter(@Nullable List data) {
        super(R.layout.notice_list_item_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeResult.NoticeVo item) {
        helper.setText(R.id.notice_name,item.getTitle());

        // A length under 17 is shown unchanged; otherwise substring(0,16) keeps the first 16
        // characters. A null time throws.
        if (item.getPublish_time().length()<17){
            helper.setText(R.id.notice_time,item.getPublish_time());
        }else{
            helper.setText(R.id.notice_time,item.getPublish_time().substring(0,16));
        }
    }
}
