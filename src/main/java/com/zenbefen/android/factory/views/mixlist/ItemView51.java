/*
 * Shows a list row with a full-width image at a 4:3 height, white title text, and tag and
 * publish-time labels that appear only when the bean has values for them. init sets the divider's
 * default color and the image corner radius, setImageSize replaces the image size, and setData
 * restyles the title and labels after the base class has filled them.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.SizeUtils;

public class ItemView51 extends BaseItemView {

    public static ItemView51 getInstance(Context context) {
        return new ItemView51(context);
    }

    public ItemView51(Context context) {
        super(context);
        init();
    }

    private void init() {
        View v = LayoutInflater.from(context).inflate(R.layout.view_51, null);
        addView(v);

        // This is the divider color used when no line color is configured.
        default_line_color = "#F5F5F6";


        // This sets the image corner radius to 4 dp.
        indexPicRadian = SizeUtils.dp2px(4);
    }

    @Override
    public void setImageSize() {
        // The image spans the whole screen at three quarters of its width in height; a WIDTH of
        // 1080 gives an 810 px height.
        index_pic_width = Variable.WIDTH;
        index_pic_height = (int) (index_pic_width * 0.75);
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean data) {
        super.setData(holder, data);
        if (holder.title_tv != null) {
            // This is set after super.setData, so white overrides any title color the base class
            // applied.
            holder.title_tv.setTextColor(Color.WHITE);
        }
        if (holder.source_tv != null) {

            // The tag is read through the itemBaseBean field, not the data argument. It shows as a
            // pill with a 9 dp corner radius and a translucent black fill, and font padding is
            // removed so the text sits tightly inside it.
            if (!Util.isEmpty(itemBaseBean.getTag())) {
                setText(holder.source_tv, itemBaseBean.getTag());
                setViewVisibility(holder.source_tv, View.VISIBLE);
                holder.source_tv.setBackground(ShapeUtil.getDrawable(Util.dip2px(9), 0x77000000));
                holder.source_tv.setIncludeFontPadding(false);
            } else {
                setViewVisibility(holder.source_tv, View.GONE);
            }
        }
        if (holder.time_tv != null) {
            // The publish time is shown through getFormatTime and hidden when empty.
            if (!Util.isEmpty(itemBaseBean.getPublish_time())) {
                setText(holder.time_tv, getFormatTime(itemBaseBean.getPublish_time()));
                setViewVisibility(holder.time_tv, View.VISIBLE);
            } else {
                setViewVisibility(holder.time_tv, View.GONE);
            }
        }
    }
}
