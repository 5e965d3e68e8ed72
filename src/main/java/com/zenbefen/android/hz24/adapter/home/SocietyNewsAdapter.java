/*
 * Binds live and news list items (CurListBean) to a picture, title, time, play icon and tag badge.
 * News types 2 and 3 show the play icon, and only type 3 shows the tag. The tag's text and color
 * come from the superscript first, and otherwise from comparing create_time with the current time.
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
import com.zenbefen.android.hz24.data.CurListBean;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.TimeUtil;

import java.util.List;

/**
 * @Package com.zenbefen.android.hz24.adapter.home
 */

public class SocietyNewsAdapter extends BaseQuickAdapter<CurListBean, BaseViewHolder> {
    /**
     * The layout is supplied by the caller and must contain tv_title, tv_time, iv_image, icon_run
     * and tv_tag, because convert looks each of them up.
     */
    public SocietyNewsAdapter(int layoutResId, @Nullable List<CurListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CurListBean item) {
        TextView TvTitle = (TextView) helper.getView(R.id.tv_title);
        TextView TvTime = helper.getView(R.id.tv_time);
        ImageView ivImage = helper.getView(R.id.iv_image);
        ImageView runIcon = helper.getView(R.id.icon_run);
        TextView tvTag = helper.getView(R.id.tv_tag);

        // An empty URL makes the image INVISIBLE rather than GONE, so the picture still keeps its
        // space and the row height stays the same.
        if (!TextUtils.isEmpty(item.getPic_url())) {
            ivImage.setVisibility(View.VISIBLE);
            CommonUtils.loadImage(mContext, item.getPic_url(), ivImage);
        } else {
            ivImage.setVisibility(View.INVISIBLE);
        }

        // Null title or time becomes an empty string, clearing text left over from a recycled row.
        TvTitle.setText(item.getTitle() == null ? "" : item.getTitle());
        TvTime.setText(item.getPublish_time() == null ? "" : item.getPublish_time());

        if (item.getNews_type() == 2 || item.getNews_type() == 3) {
            runIcon.setVisibility(View.VISIBLE);
        } else {
            runIcon.setVisibility(View.GONE);
        }
        // Only type 3 shows the tag, but the text and background below are set for every item.
        if (item.getNews_type() == 3) {
            tvTag.setVisibility(View.VISIBLE);
        } else {
            tvTag.setVisibility(View.GONE);
        }

        // A superscript containing "回" is shown as is after a bullet. The exact text "回放生成中" gets
        // the gray background, and any other such text gets blue.
        if (item.getSuperscript() != null && item.getSuperscript().contains("回")) {
            tvTag.setText("• " + item.getSuperscript());
            if (item.getSuperscript().equals("回放生成中")) {
                tvTag.setBackgroundResource(R.drawable.tag_bg_gray);
            } else {
                tvTag.setBackgroundResource(R.drawable.tag_bg_blue);
            }
        }else if (System.currentTimeMillis() < TimeUtil.stringToLong(item.getCreate_time(), null)){
            tvTag.setText("• 预告");
            tvTag.setBackgroundResource(R.drawable.tag_green_bg);
        }else {
            tvTag.setBackgroundResource(R.drawable.tag_orange_bg);
            tvTag.setText("• 直播");
        }

    }
}
