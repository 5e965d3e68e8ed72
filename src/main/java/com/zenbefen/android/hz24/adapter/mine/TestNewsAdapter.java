/*
 * Shows each NewsRollingBean as a single text row holding its news title. A null entry sets
 * nothing, so a recycled row keeps its earlier text.
 */
package com.zenbefen.android.hz24.adapter.mine;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.NewsRollingBean;

import java.util.List;

public class TestNewsAdapter extends BaseQuickAdapter<NewsRollingBean, BaseViewHolder> {
    public TestNewsAdapter(@Nullable List<NewsRollingBean> data) {
        super(R.layout.item_test_news, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsRollingBean item) {
        if (item != null) {
            helper.setText(R.id.text, item.getNews_title());
        }
    }
}
