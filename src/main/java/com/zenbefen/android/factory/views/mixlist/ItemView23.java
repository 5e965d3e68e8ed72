/*
 * Renders a list row with a picture spanning the width between both side margins, white title and
 * brief, and showTujiNum set to 1. After the base bind, setData sets inner padding on the text
 * block, widening its right edge for some video items.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

public class ItemView23 extends BaseItemView {

    public static ItemView23 getInstance(Context context) {
        return new ItemView23(context);
    }

    public ItemView23(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        addView(inflater.inflate(R.layout.view_23, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));

        default_line_color = "#cccccc";
        default_title_color = "#ffffff";
        default_brief_color = "#ffffff";
        default_showBrief = 1;
        cornerPicLocationInt = 3;
        default_out_topDiatance = 0;
        default_spaceBriefToTitle = 0;
        showTujiNum = 1;
        placeIndexpic = R.drawable.default_logo_loading_400;
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // Width subtracts outSideDistance and sideDistance on each side, and height uses a 1.78
        // ratio, so 1080 px with no margins gives 606. Both values overwrite those set by
        // super.setImageSize.
        index_pic_width = Variable.WIDTH - 2 * (outSideDistance + sideDistance);
        index_pic_height = (int) (index_pic_width / 1.78);
    }


    @Override
    public void setData(ListViewHolder holder, ItemBaseBean data) {
        super.setData(holder, data);
        //视频
        if (TextUtils.equals("vod", itemBaseBean.getModule_id()) && cornerPicLocationInt == 5 && holder.content_layout != null) {
            holder.content_layout.setPadding(Util.toDip(10), Util.toDip(8), Util.toDip(30 + 10), Util.toDip(8));
        } else if (holder.content_layout != null) {
            holder.content_layout.setPadding(Util.toDip(10), Util.toDip(8), Util.toDip(10), Util.toDip(8));
        }
    }

    @Override
    public void changeTextColorOfListener(TextView textView, int color) {

    }

    @Override
    protected boolean isReaded() {
        return false;
    }

}
