/*
 * Renders a wide image item whose ad mark placement depends on the picAdPosition config value.
 * resetView reads that value and picks between a bottom ad mark, reported through showAdMarkTv,
 * and a mark on the image placed by showIndexPicAd in setData. setData reads the fields that
 * resetView sets, so resetView must run first for the config to apply; until then the defaults -1
 * and true keep the bottom mark.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

/**
 * 列表样式16
 */
public class ItemView16 extends BaseItemView {
    /**
     * True puts the ad mark in the bottom text area; false makes setData place it on the image
     * instead.
     */
    private boolean showBottomAdMark = true;

    public ItemView16(Context context) {
        super(context);
        init();
    }

    public static ItemView16 getInstance(Context context) {
        return new ItemView16(context);
    }

    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_16, null,
                false));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        addView(LayoutInflater.from(context).inflate(
                R.layout.h_line_transparent, null));

        default_showTime = 1;
        placeIndexpic = R.drawable.default_logo_loading_400;
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean itemData) {
        super.setData(holder, itemData);
        // Only ad items with the bottom mark turned off get the image mark, at the configured
        // position.
        if (itemData.isAd() && !showBottomAdMark) {
            showIndexPicAd(holder,picAdPosition, itemData);
        }
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        // The height keeps a 1.786 to 1 ratio; for example, a width of 1080 gives 604 after the
        // cast truncates 604.7.
        index_pic_height = (int) (index_pic_width/1.786);
    }

    /**
     * Formats a time as yyyy/MM/dd; on NumberFormatException it prints the trace and returns the
     * input unchanged.
     */
    public String getFormatTime(String time) {
        try {
            return DataConvertUtil.formatTime(time, "yyyy/MM/dd");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return time;
    }

    private int picAdPosition=-1;
    public boolean showAdMarkTv() {
        return showBottomAdMark;
    }
    public void resetView(ListViewHolder holder, BaseItemView baseView) {
        super.resetView(holder, baseView);

        String picAdPositionS=getConfigData("picAdPosition", "");
        picAdPosition=getConfigNum(picAdPositionS);
        // Since -1 is itself at most 0, any position of zero or below keeps the bottom mark, and
        // only a positive position switches to the image mark.
        showBottomAdMark =picAdPosition==-1 || picAdPosition <=0;
    }
}
