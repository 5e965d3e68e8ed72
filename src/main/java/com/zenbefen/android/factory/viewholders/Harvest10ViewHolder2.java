/*
 * Binds a ranked article row with a thumbnail. It follows the same rank header, click count,
 * title, source and date steps as the text-only ranked row, and it adds the item's first picture
 * at a fixed size. Clicking the row container hands the item to the base goTo, which reports the
 * click and then navigates. initView must run before initData, because initData calls tvRank and
 * llContainer2 directly without null checks.
 */
package com.zenbefen.android.factory.viewholders;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Harvest10IndexPic;
import com.zenbefen.android.factory.bean.Harvest10ItemBean;
import com.zenbefen.android.factory.modharveststyle10.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;

public class Harvest10ViewHolder2 extends Harvest10BaseHolder {
    private LinearLayout llContainer2;
    private RelativeLayout rlRankContainer;
    private ImageView ivRankBg, ivPic;
    private TextView tvRank, tvNum, tvContent, tvSource, tvDate;

    public Harvest10ViewHolder2(Context context, ViewGroup rootView) {
        super(context, LayoutInflater.from(context).inflate(R.layout.harvest10_home_item_2_layout,
                rootView, false));
    }

    @Override
    public void initView() {
        llContainer2 = retrieveView(R.id.ll_harvest10_item2_container);
        rlRankContainer = retrieveView(R.id.rl_harvest10_item_header_rank);
        ivRankBg = retrieveView(R.id.iv_harvest10_item_header_rank_bg);
        tvRank = retrieveView(R.id.tv_harvest10_item_header_rank);
        tvNum = retrieveView(R.id.tv_harvest10_item_header_num);
        tvContent = retrieveView(R.id.tv_harvest10_item2_content);
        ivPic = retrieveView(R.id.iv_harvest10_item_2_pic);
        tvSource = retrieveView(R.id.tv_harvest10_item_bottom_source);
        tvDate = retrieveView(R.id.tv_harvest10_item_bottom_date);
    }

    @Override
    public void initData(final Harvest10ItemBean indexAdapterData, int position) {
        // Visibility follows contentRank, while the label and styling below are set either way.
        Util.setVisibility(rlRankContainer, contentRank ? View.VISIBLE : View.GONE);
        // Positions are zero-based: position 0 shows "TOP 1" and position 9 shows "NO.10".
        if (position == 0) {
            Util.setText(tvRank, "TOP 1");
        } else {
            Util.setText(tvRank, "NO." + (position + 1));
        }
        // Positions 0, 1 and 2 get white 13sp text with the background image; all other positions
        // get orange 12sp text and no background. Every property is set in both branches, so
        // recycled holders do not keep a previous row's style.
        if (position < 3) {
            tvRank.setTextColor(Color.parseColor("#FFFFFF"));
            tvRank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            Util.setVisibility(ivRankBg, View.VISIBLE);
        } else {
            tvRank.setTextColor(Color.parseColor("#FF7024"));
            tvRank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            Util.setVisibility(ivRankBg, View.GONE);
        }
        Util.setText(tvNum, indexAdapterData.getClickNum() + "热度");
        Util.setText(tvContent, indexAdapterData.getTitle());
        ArrayList<Harvest10IndexPic> pics=indexAdapterData.getPics();
        // Both a missing picture list and a null first entry fall back to the placeholder resource
        // set straight on the view. Only a present first picture reaches the loader.
        if (!ListUtils.isEmpty(pics)) {
            Harvest10IndexPic indexPic = pics.get(0);
            if (indexPic != null) {
                // The requested size is 110 by 75 dp, converted to pixels with Util.dip2px.
                ImageLoaderUtil.loadingImg(mContext, indexPic.getUrl(), ivPic, Util.dip2px(110), Util.dip2px(75));
            } else {
                ThemeUtil.setImageResource(ivPic, R.drawable.default_logo_loading_400);
            }
        } else {
            ThemeUtil.setImageResource(ivPic, R.drawable.default_logo_loading_400);
        }
        Util.setText(tvSource, indexAdapterData.getSource());
        Util.setText(tvDate, DataConvertUtil.standard_MixList(indexAdapterData.getPublishTime(), "yyyy-MM-dd HH:mm:ss"));
        // A fresh listener on each bind keeps the click tied to the item currently bound.
        llContainer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo(indexAdapterData);
            }
        });
    }

    @Override
    public void initListener() {

    }
}
