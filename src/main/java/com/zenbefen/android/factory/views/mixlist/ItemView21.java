/*
 * Renders a wide image item that calls showIndexPicAd for every item, taking the ad mark's
 * placement from the picAdPosition config. setData first substitutes the first child image when
 * the item has no cover, then calls the base setData and showIndexPicAd. resetView reads the
 * config, and showAdMarkTv reports whether the mark goes at the bottom. The delete and like icon
 * is turned off for this style.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

/**
 * 列表样式21
 */
public class ItemView21 extends BaseItemView {
    public ItemView21(Context context) {
        super(context);
        init();
    }

    public static ItemView21 getInstance(Context context) {
        return new ItemView21(context);
    }

    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_21, null, false));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));
        placeIndexpic = R.drawable.default_logo_loading_400;
        default_out_sideDiatance=0;
        showTujiNum=1;
        default_line_color="#cccccc";
        commentNumDisplayMode = 1;
    }

    @Override
    public void setData(ListViewHolder holder, final ItemBaseBean itemData) {
        // Without a cover image, fall back to the first child image
        if (TextUtils.isEmpty(itemData.getImgUrl()) && itemData.getChild_datas() != null && itemData.getChild_datas().size() > 0) {
            // This writes into the item bean itself, so the substituted URL stays on the item
            // after this call.
            itemData.setImgUrl(itemData.getChild_datas().get(0));
        }
        super.setData(holder, itemData);
        // This runs for every item, ad or not, and passes the configured position, which stays -1
        // until resetView has read the config.
        showIndexPicAd(holder,picAdPosition, itemData);

    }

    private boolean showBottomAdMark =true;
    private int picAdPosition=-1;
    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseView) {
        super.resetView(holder, baseView);
        String picAdPositionS=getConfigData("picAdPosition", "");
        picAdPosition=getConfigNum(picAdPositionS);
        // Any position of zero or below, including the -1 default, keeps the bottom mark; a
        // positive position turns it off.
        showBottomAdMark=picAdPosition==-1 || picAdPosition <=0;
    }

    public void setImageSize() {
        super.setImageSize();
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        // For example, a width of 1080 gives 583 after the cast truncates 583.8.
        index_pic_height = (int) (index_pic_width/1.85);
    }

    @Override
    public boolean showAdMarkTv() {
        return showBottomAdMark;
    }

    @Override
    public boolean showMixDeleteLikeIcon() {
        return false;
    }
}
