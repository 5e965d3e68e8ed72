/*
 * Binds one Harvest10ItemBean to a list row showing a rank header, a heat count, a title, up to
 * three thumbnails, a source and a publish date. The constructor inflates the row layout and hands
 * it to Harvest10BaseHolder. initView caches the child views through retrieveView, and initData
 * relies on those fields being set before it fills them on each bind. The inherited contentRank
 * flag decides whether the rank header shows, and tapping the row container calls goTo with the
 * bound bean.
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

public class Harvest10ViewHolder3 extends Harvest10BaseHolder {

    private LinearLayout llContainer3;
    private RelativeLayout rlRankContainer;
    private ImageView ivRankBg;
    private TextView tvRank;
    private TextView tvNum;
    private TextView tvContent;
    private ImageView ivPic1, ivPic2, ivPic3;
    private TextView tvSource, tvDate;//底部提示信息


    /**
     * Inflating with attachToRoot false lets the parent supply layout params without attaching the
     * view to it here.
     */
    public Harvest10ViewHolder3(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.harvest10_home_item_3_layout, parent, false));
    }


    @Override
    public void initView() {
        llContainer3 = (LinearLayout) retrieveView(R.id.ll_harvest10_item3_container);

        rlRankContainer = (RelativeLayout) retrieveView(R.id.rl_harvest10_item_header_rank);
        ivRankBg = (ImageView) retrieveView(R.id.iv_harvest10_item_header_rank_bg);
        tvRank = (TextView) retrieveView(R.id.tv_harvest10_item_header_rank);
        tvNum = (TextView) retrieveView(R.id.tv_harvest10_item_header_num);
        tvContent = (TextView) retrieveView(R.id.tv_harvest10_item3_content);

        ivPic1 = (ImageView) retrieveView(R.id.iv_harvest10_item_3_pic1);
        ivPic2 = (ImageView) retrieveView(R.id.iv_harvest10_item_3_pic2);
        ivPic3 = (ImageView) retrieveView(R.id.iv_harvest10_item_3_pic3);

        tvSource = (TextView) retrieveView(R.id.tv_harvest10_item_bottom_source);
        tvDate = (TextView) retrieveView(R.id.tv_harvest10_item_bottom_date);

    }

    @Override
    public void initData(final Harvest10ItemBean bean, int adapterPosition) {
        // Only the header's visibility depends on contentRank; the rank text and style below are
        // still set when it is hidden.
        Util.setVisibility(rlRankContainer, contentRank ? View.VISIBLE : View.GONE);

        // adapterPosition is zero-based, so position 0 reads "TOP 1" and position 4 reads "NO.5".
        if (adapterPosition == 0) {
            Util.setText(tvRank, "TOP 1");
        } else {
            Util.setText(tvRank, "NO." + (adapterPosition + 1));
        }

        // Positions 0 to 2 get white 13sp text over the visible background image, and position 3
        // onward gets orange 12sp text with the image hidden. Both branches set all three
        // properties so that a reused holder drops the style from its previous position.
        if (adapterPosition < 3) {
            tvRank.setTextColor(Color.WHITE);
            tvRank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            Util.setVisibility(ivRankBg, View.VISIBLE);
        } else {
            tvRank.setTextColor(Color.parseColor("#FF7024"));
            tvRank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            Util.setVisibility(ivRankBg, View.GONE);
        }


        Util.setText(tvNum, bean.getClickNum() + "热度");
        Util.setText(tvContent, bean.getTitle());

        final ArrayList<Harvest10IndexPic> pics = bean.getPics();
        // Pictures beyond the third are ignored. With one or two pictures the unused views are
        // cleared, and all three are shown again after an empty list hid them.
        if (!ListUtils.isEmpty(pics)) {
            Util.setVisibility(ivPic1, View.VISIBLE);
            Util.setVisibility(ivPic2, View.VISIBLE);
            Util.setVisibility(ivPic3, View.VISIBLE);
            Harvest10IndexPic pic;
            // The list is non-empty here, so index 0 exists. A null entry shows the default
            // loading drawable instead of starting a load.
            pic = pics.get(0);
            if (pic != null) {
                // The 110 by 75 dp size is converted to pixels before it is passed to the loader.
                ImageLoaderUtil.loadingImg(mContext, pic.getUrl(), ivPic1, Util.dip2px(110), Util.dip2px(75));
            } else {
                ThemeUtil.setImageResource(ivPic1, R.drawable.default_logo_loading_400);
            }
            if (pics.size() > 1) {
                pic = pics.get(1);
                if (pic != null) {
                    ImageLoaderUtil.loadingImg(mContext, pic.getUrl(), ivPic2, Util.dip2px(110), Util.dip2px(75));
                } else {
                    ThemeUtil.setImageResource(ivPic2, R.drawable.default_logo_loading_400);
                }
            } else {
                // Without this, a reused row would keep the second picture of the item it showed
                // before.
                ivPic2.setImageDrawable(null);
            }

            if (pics.size() > 2) {
                pic = pics.get(2);
                if (pic != null) {
                    ImageLoaderUtil.loadingImg(mContext, pic.getUrl(), ivPic3, Util.dip2px(110), Util.dip2px(75));
                } else {
                    ThemeUtil.setImageResource(ivPic3, R.drawable.default_logo_loading_400);
                }
            } else {
                ivPic3.setImageDrawable(null);
            }
        } else {
            Util.setVisibility(ivPic1, View.GONE);
            Util.setVisibility(ivPic2, View.GONE);
            Util.setVisibility(ivPic3, View.GONE);
        }

        Util.setText(tvSource, bean.getSource());

        Util.setText(tvDate, DataConvertUtil.standard_MixList(bean.getPublishTime(), "yyyy-MM-dd HH:mm:ss"));
        // A new listener is set on every bind so that a tap opens the bean now bound, not one
        // captured by an earlier bind.
        llContainer3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo(bean);
            }
        });
    }

    /**
     * The row's click handling lives in initData instead, because it needs the bound bean.
     */
    @Override
    public void initListener() {

    }
}
