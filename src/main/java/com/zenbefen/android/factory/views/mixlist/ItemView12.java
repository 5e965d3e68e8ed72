/*
 * Builds a large-picture list row: the picture spans the content width at a 1.9:1 ratio, with a
 * play icon over it for video content. init sets a white title, zero side and top distances and a
 * 400 loading placeholder. Dates are shown as year/month/day, and rows are never drawn as read and
 * never recolored by listeners.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

public class ItemView12 extends BaseItemView {
    public ItemView12(Context context) {
        super(context);
        init();
    }

    public static ItemView12 getInstance(Context context) {
        return new ItemView12(context);
    }

    private ImageView mIvPlay;

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_12, null, false);
        // The play icon is found in the inflated layout before it is added, so setData can toggle
        // it directly without going through the holder.
        mIvPlay = (ImageView) view.findViewById(R.id.play_img);
        View hLineView = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        View hLineTransparentView = LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null);
        addView(view);
        addView(hLineView);
        addView(hLineTransparentView);
        default_title_color = "#fffFFF";
        default_sideDistance = 0;
        default_topDistance = 0;
        placeIndexpic = R.drawable.default_logo_loading_400;
    }


    @Override
    public void setImageSize() {
        super.setImageSize();
        // For example, with WIDTH 1080, outSideDistance 20 and sideDistance 20, the width is 1080
        // - 80 = 1000 and the height is (int)(1000 / 1.9) = 526.
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        index_pic_height = (int) (index_pic_width / 1.9 );
    }

    @Override
    public String getFormatTime(String time) {
        try {
            // A time the formatter cannot parse as a number is shown unformatted, because the raw
            // string is returned.
            return DataConvertUtil.formatTime(time, "yyyy/MM/dd");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return time;
    }

    @Override
    protected boolean isReaded() {
        // Reports every item as unread, so the read-state styling never applies to this row.
        return false;
    }

    @Override
    public void changeTextColorOfListener(TextView titleView, int status) {

    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean bean) {
        super.setData(holder, bean);
        if (mIvPlay != null) {
            // The play icon shows for the vod module or for any item flagged as having a video in
            // its content.
            boolean isShow = TextUtils.equals("vod", bean.getModule_id()) || TextUtils.equals(bean.getIs_have_content_video(), "1");
            mIvPlay.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
}
