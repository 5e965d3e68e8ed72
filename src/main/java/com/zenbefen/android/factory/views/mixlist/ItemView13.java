/*
 * Builds a large-picture list row whose picture spans the content width at a 1.9:1 ratio and can
 * carry an ad overlay. Each resetView reads the picAdPosition config, and the setData that follows
 * passes it to showIndexPicAd. The same value decides whether the bottom ad mark shows through
 * showAdMarkTv. init turns the time on by default and sets a 400 loading placeholder.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

public class ItemView13 extends BaseItemView {
    /**
     * Both fields are refreshed from config in resetView; until the first reset, the row shows the
     * bottom mark and uses position -1.
     */
    private boolean showBottomAdMark = true;
    private int picAdPosition = -1;

    public ItemView13(Context context) {
        super(context);
        init();
    }

    public static ItemView13 getInstance(Context context) {
        return new ItemView13(context);
    }

    private void init() {
        this.addView(LayoutInflater.from(context).inflate(R.layout.view_13, null, false));
        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        View h_line_transparent = LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null);
        this.addView(line);
        this.addView(h_line_transparent);
        default_showTime = 1;
        cornerPicLocationInt = 3;
        //默认图
        placeIndexpic = R.drawable.default_logo_loading_400;
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean itemListBean) {
        super.setData(holder, itemListBean);
        // Relies on resetView having already run for this row, since that is where picAdPosition
        // is updated.
        showIndexPicAd(holder, picAdPosition, itemListBean);
    }


    @Override
    public void setImageSize() {
        super.setImageSize();
        // Width is the screen width minus twice the outer and inner side distances; height is that
        // width divided by 1.9 and truncated.
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        index_pic_height = (int) (index_pic_width / 1.9 );
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseItemView) {
        super.resetView(holder, baseItemView);
        int picAdPosition = getConfigNum(getConfigData("picAdPosition", ""));
        this.picAdPosition = picAdPosition;
        // Any position of 0 or less keeps the bottom ad mark, and a positive position hides it;
        // for example, 3 gives false and 0 or -1 gives true.
        showBottomAdMark = picAdPosition == -1 || picAdPosition <= 0 ? true : false;
    }

    @Override
    public boolean showAdMarkTv() {
        return showBottomAdMark;
    }


}
