/*
 * Binds subject/topic items to a picture and a title. An empty pic_url hides the picture with
 * INVISIBLE, which keeps row heights the same, and a null title is shown as empty text.
 */
package com.zenbefen.android.hz24.adapter.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.CurSubjectListBean;
import com.zenbefen.android.hz24.util.CommonUtils;

import java.util.List;

/**
 * @Package com.zenbefen.android.hz24.adapter.home
 */

public class SocietyTopicAdapter extends BaseQuickAdapter<CurSubjectListBean, BaseViewHolder> {
    /**
     * The layout comes from the caller and must contain iv_image and tv_title.
     */
    public SocietyTopicAdapter(int layoutResId, @Nullable List<CurSubjectListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CurSubjectListBean item) {
        ImageView ivImage = helper.getView(R.id.iv_image);
        TextView TvTitle = (TextView) helper.getView(R.id.tv_title);
        // Visibility is decided by pic_url, while the image actually loaded comes from
        // list_picurl.
        if (!TextUtils.isEmpty(item.getPic_url())) {
            ivImage.setVisibility(View.VISIBLE);
            CommonUtils.loadImage(mContext, item.getList_picurl(), ivImage);
        } else {
            ivImage.setVisibility(View.INVISIBLE);
        }
        // A null title is written as an empty string, so recycled rows are cleared.
        TvTitle.setText(item.getTitle() == null ? "" : item.getTitle());
    }
}
