/*
 * Renders a wide image item with white title text, with time and author shown, the corner mark at
 * location 3 and zero inner margins. setImageSize derives a 1.6 to 1 image from the screen width.
 * setListener darkens the time and author. changeOtherColorAfterClick switches the title between
 * the dark clicked colour and title_color.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

/**
 * 列表样式17
 */
public class ItemView17 extends BaseItemView {


    public static ItemView17 getInstance(Context context) {
        return new ItemView17(context);
    }

    public ItemView17(Context context) {
        super(context);
        init();
    }

    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_17, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));

        default_title_color = "#ffffff";
        default_showTime = 1;
        showAuthor = 1;
        default_sideDistance = 0;
        default_topDistance = 0;
        cornerPicLocationInt=3;
        placeIndexpic = R.drawable.default_logo_loading_400;
    }

    public void setImageSize() {
        super.setImageSize();
        index_pic_width=Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        // For example, a width of 1080 with no margins gives a height of 675, which is exactly
        // 1080 divided by 1.6.
        index_pic_height = (int) (index_pic_width/1.6);
    }

    @Override
    public void changeOtherColorAfterClick(TextView textView, boolean flag) {
        // True selects the dark clicked colour; false restores title_color.
        if(flag){
            textView.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
        }else{
            textView.setTextColor(title_color);
        }
    }

    @Override
    protected boolean isReaded() {
        return false;
    }

    @Override
    public void setListener(ListViewHolder holder) {
        super.setListener(holder);
        // After the base setListener has run, the time and author are each null-checked before
        // they are tinted dark.
        if(holder.time_tv!=null){
            holder.time_tv.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
        }
        if(holder.author_tv!=null){
            holder.author_tv.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
        }
    }

    @Override
    public void changeTextColorOfListener(TextView textView, int defaultColor) {
    }
}
