/*
 * Renders a cell with two equal pictures side by side, taken from the item's child entries, plus
 * the shared title and bottom row. resetView computes each picture's size from the screen width,
 * the spacing and a configurable ratio, and stores it in width and height. setData then loads the
 * images at that size, so the size is only right once resetView has run. Comments are hidden, and
 * the comment count gets a resized icon.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class ItemView45 extends BaseItemView {
    /**
     * Pixel size of each picture, set by resetView and read by setData when loading images; both
     * are 0 until resetView runs.
     */
    private int width;
    private int height;

    public static ItemView45 getInstance(Context context) {
        return new ItemView45(context);
    }

    public ItemView45(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_45, null);
        addView(view);
        View view_line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(view_line);
        default_showTime = 1;
        defaultImgWidthRadio = 1.78f;
        default_out_sideDiatance = 0;
        default_out_topDiatance = 0;
        default_sideDistance = 0;
        default_topDistance = 14;
    }

    @Override
    public void initView(ListViewHolder holder, View view, FinalDb db) {
        super.initView(holder, view, db);
        // pic_1 and pic_2 are stored on the holder so that setData and resetView reach the same
        // two views.
        holder.pic_1 = (ImageView) view.findViewById(R.id.pic_1);
        holder.pic_2 = (ImageView) view.findViewById(R.id.pic_2);
    }

    @Override
    public void setData(ListViewHolder holder, final ItemBaseBean itemBean) {
        super.setData(holder, itemBean);

        String url;
        // The first child entry goes to pic_1, and the second, if present, to pic_2; any further
        // entries are ignored.
        List<String> list = itemBaseBean.getChild_datas();
        if (list == null || list.size() == 0) {
            holder.pic_1.setVisibility(View.GONE);
            holder.pic_2.setVisibility(View.GONE);
        } else {
            url = list.get(0);
            holder.pic_1.setVisibility(View.VISIBLE);
            // A non-zero indexPicRadian loads the picture with rounded corners of that radius and
            // the placeholder. Zero loads it plain at the computed size.
            if (indexPicRadian != 0) {
                ImageLoaderUtil.loadingCircleImage(context, url, holder.pic_1, width, height, indexPicRadian, placeIndexpic);
            } else {
                ImageLoaderUtil.loadingImg(context, url, holder.pic_1, width, height);
            }
            if (list.size() > 1) {
                url = list.get(1);
                holder.pic_2.setVisibility(View.VISIBLE);
                if (indexPicRadian != 0) {
                    ImageLoaderUtil.loadingCircleImage(context, url, holder.pic_2, width, height, indexPicRadian, placeIndexpic);
                } else {
                    ImageLoaderUtil.loadingImg(context, url, holder.pic_2, width, height);
                }
            }
        }
        holder.pic_1.setVisibility(View.VISIBLE);
        holder.pic_2.setVisibility(View.VISIBLE);

        setViewVisibility(holder.comment_tv, View.GONE);
        Util.setCompoundDrawables(holder.comment_num_tv, Util.toDip(15f), Util.toDip(12f), 0);
        // A null subscribe name is shown as empty text.
        holder.list_item_bottom_source.setText(itemBean.getSubscribe_name() == null ? "" : itemBean.getSubscribe_name());
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView vg) {
        super.resetView(holder, vg);
        // The configured ratio, defaulting to 1.78, divides the width to give the height. With a
        // 1080 px screen, a 9 px gap and no side spacing, width is (1080 - 9) / 2 = 535 by integer
        // division, and height is (int)(535 / 1.78) = 300.
        float ratio = ConvertUtils.toFloat(getConfigData("imageHeightAsWidthRatio", "1.78"));
        // Two pictures side by side, separated by a 3dp gap
        width = (Variable.WIDTH - Util.dip2px(3) - sideDistance * 2 - outSideDistance * 2) / 2;
        height = (int) (width / ratio);

        // A zero size, for example from a ratio larger than the width, leaves the existing layout
        // params as they are.
        if (width == 0 || height == 0) return;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        // Each picture gets the same 3dp right margin, so the second picture is followed by a gap
        // as well.
        lp.rightMargin = Util.dip2px(3);
        holder.pic_1.setLayoutParams(lp);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width, height);
        lp2.rightMargin = Util.dip2px(3);
        holder.pic_2.setLayoutParams(lp2);
    }

    @Override
    public boolean showRightMarkIcon() {
        return false;
    }

    @Override
    public boolean isNewBottomLayout() {
        return true;
    }
}
