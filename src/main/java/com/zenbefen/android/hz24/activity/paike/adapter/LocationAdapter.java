/*
 * Lists LocationBean entries, one row each showing only the address text. A null item is skipped,
 * so that row keeps whatever it last showed.
 */
package com.zenbefen.android.hz24.activity.paike.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.paike.bean.LocationBean;

import java.util.List;

public class LocationAdapter extends BaseQuickAdapter<LocationBean, BaseViewHolder> {
    public LocationAdapter(@Nullable List<LocationBean> data) {
        super(R.layout.item_location, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationBean item) {
        if (item == null) {
            return;
        }

        helper.setText(R.id.text, item.getAddress());
    }
}
