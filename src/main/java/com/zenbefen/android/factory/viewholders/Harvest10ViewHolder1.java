/*
 * Binds a text-only ranked article row: an optional rank header, the click count, title, source
 * and publish time, plus a click that routes the item through the base goTo. The rank header is
 * styled from the adapter position, and its visibility follows the contentRank flag kept in the
 * base class. initView has to run before initData, because initData calls methods on tvRank and
 * llContainer1 directly.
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

import com.zenbefen.android.factory.bean.Harvest10ItemBean;
import com.zenbefen.android.factory.modharveststyle10.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.DataConvertUtil;

public class Harvest10ViewHolder1 extends Harvest10BaseHolder {

    private LinearLayout llContainer1;
    private RelativeLayout rlRankContainer;
    private ImageView ivRankBg;
    private TextView tvRank, tvNum, tvContent, tvSource, tvDate;

    public Harvest10ViewHolder1(Context context, ViewGroup rootView) {
        super(context, LayoutInflater.from(context).inflate(R.layout.harvest10_home_item_1_layout,
                rootView, false));
    }

    @Override
    public void initView() {
        llContainer1 = retrieveView(R.id.ll_harvest10_item1_container);
        rlRankContainer = retrieveView(R.id.rl_harvest10_item_header_rank);
        ivRankBg = retrieveView(R.id.iv_harvest10_item_header_rank_bg);
        tvRank = retrieveView(R.id.tv_harvest10_item_header_rank);
        tvNum = retrieveView(R.id.tv_harvest10_item_header_num);
        tvContent = retrieveView(R.id.tv_harvest10_item1_content);
        tvSource = retrieveView(R.id.tv_harvest10_item_bottom_source);
        tvDate = retrieveView(R.id.tv_harvest10_item_bottom_date);
    }

    @Override
    public void initData(final Harvest10ItemBean indexAdapterData, int position) {
        // The label and styling below are applied even when the header is hidden.
        Util.setVisibility(rlRankContainer, contentRank ? View.VISIBLE : View.GONE);
        // Positions are zero-based: position 0 shows "TOP 1" and position 4 shows "NO.5".
        if (position == 0) {
            Util.setText(tvRank, "TOP 1");
        } else {
            Util.setText(tvRank, "NO." + (position + 1));
        }
        // The first three positions (0 to 2) get white 13sp text over the rank background image.
        // From position 3 on, the text is orange at 12sp and the background is hidden. Both
        // branches set every property, so a recycled holder does not keep an old style.
        if (position < 3) {
            tvRank.setTextColor(Color.parseColor("#FFFFFF"));
            tvRank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            Util.setVisibility(ivRankBg, View.VISIBLE);
        } else {
            tvRank.setTextColor(Color.parseColor("#FF7024"));
            tvRank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            Util.setVisibility(ivRankBg, View.GONE);
        }
        // The click count is joined to the 热度 suffix as given, with no number formatting.
        Util.setText(tvNum, indexAdapterData.getClickNum() + "热度");
        Util.setText(tvContent, indexAdapterData.getTitle());
        Util.setText(tvSource, indexAdapterData.getSource());
        Util.setText(tvDate, DataConvertUtil.standard_MixList(indexAdapterData.getPublishTime(), "yyyy-MM-dd HH:mm:ss"));
        // The listener is replaced on each bind, so the handler captures the item now shown.
        llContainer1.setOnClickListener(new View.OnClickListener() {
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
