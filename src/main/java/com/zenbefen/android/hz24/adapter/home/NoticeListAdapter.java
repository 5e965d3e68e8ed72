/*
 * Binds notices (NoticeResult.NoticeVo). The icon shows only at adapter position 0, and each row
 * shows the title and a publish time cut to its first 16 characters.
 */
package com.zenbefen.android.hz24.adapter.home;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.NoticeResult;

import java.util.List;

public class NoticeListAdapter extends BaseQuickAdapter<NoticeResult.NoticeVo, BaseViewHolder> {

    public NoticeListAdapter(@Nullable List data) {
        super(R.layout.item_notice_list_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeResult.NoticeVo item) {
        // setVisible(false) makes the icon invisible rather than gone, so every row keeps the same
        // layout.
        if(helper.getAdapterPosition()==0){
            helper.setVisible(R.id.icon,true);
        }else{
            helper.setVisible(R.id.icon,false);
        }
        helper.setText(R.id.notice_name,item.getTitle());

        // A time of up to 16 characters is shown whole, and a longer one keeps characters 0–15, so
        // a 19-character value loses its last 3. A null publish time throws.
        if (item.getPublish_time().length()<17){
            helper.setText(R.id.notice_time,item.getPublish_time());
        }else{
            helper.setText(R.id.notice_time,item.getPublish_time().substring(0,16));
        }
    }
}
