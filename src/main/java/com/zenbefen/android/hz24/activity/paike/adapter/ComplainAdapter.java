/*
 * Shows each ComplainBean's content in a row and marks the row's text view as selected when the
 * bean is selected. getSelectData then scans the adapter data to report the chosen content.
 */
package com.zenbefen.android.hz24.activity.paike.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.paike.bean.ComplainBean;

import java.util.List;

public class ComplainAdapter extends BaseQuickAdapter<ComplainBean, BaseViewHolder> {
    public ComplainAdapter(@Nullable List<ComplainBean> data) {
        super(R.layout.item_complain, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplainBean item) {
        if (item == null) {
            return;
        }

        helper.setText(R.id.text, item.getContent());
        helper.getView(R.id.text).setSelected(item.isSelect());
    }

    /**
     * Returns the content of the first selected bean in list order. It returns an empty string
     * when no bean is selected or the list is empty.
     */
    public String getSelectData() {
        for (ComplainBean complainBean : getData()) {
            if (complainBean.isSelect()) {
                return complainBean.getContent();
            }
        }

        return "";
    }
}
