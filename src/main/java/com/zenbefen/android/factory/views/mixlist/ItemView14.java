/*
 * Renders a list item as a wide image with a title and publish date, with white title text and
 * zero inner margins by default. The constructor inflates the layout and two divider lines.
 * initView caches the image container, the shade and the line view, and setImageSize sizes the
 * container from the screen width. setListener darkens the time text and the line.
 * changeOtherColorAfterClick moves the title and line together between the dark clicked colour and
 * title_color. A rounded translucent shade covers the image only when a corner radius is
 * configured.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

import net.tsz.afinal.db.FinalDb;

/**
 * 列表样式14
 */
public class ItemView14 extends BaseItemView {
   /**
    * Holds the main image; it is assigned in initView and resized in setImageSize, so initView has
    * to run before setImageSize.
    */
   private RelativeLayout img_layout;
   private ImageView img_shade;
   private View line_view;

    public static ItemView14 getInstance(Context context) {
        return new ItemView14(context);
    }

    public ItemView14(Context context) {
        super(context);
        init();
    }

    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_14, null,
                false));

        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        addView(LayoutInflater.from(context).inflate(
                R.layout.h_line_transparent, null));
        default_showTime = 1;
        default_title_color = "#ffffff";
        default_sideDistance = 0;
        default_topDistance = 0;
        placeIndexpic = R.drawable.default_logo_loading_400;
    }

    @Override
    public void initView(ListViewHolder holder, View view, FinalDb fdb) {
        super.initView(holder, view, fdb);
        img_layout=view.findViewById(R.id.index_img_layout);
        img_shade=view.findViewById(R.id.index_img_shade);
        line_view=view.findViewById(R.id.line_view);
    }

    @Override
    public void changeOtherColorAfterClick(TextView textView, boolean flag) {
        // When flag is true, the title and the divider both take the dark clicked colour;
        // otherwise both go back to title_color, so the line always matches the title.
        if(flag){
            textView.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
            line_view.setBackgroundColor(context.getResources().getColor(R.color.list_item_dark_after_click));
        }else{
            textView.setTextColor(title_color);
            line_view.setBackgroundColor(title_color);
        }
    }

    public void setImageSize() {
        super.setImageSize();
        // The image fills the width minus both side margins, and its height keeps a 1.9 to 1
        // ratio. For example, a WIDTH of 1080 with no margins gives 1080 by 568, because the cast
        // drops the .4 of 568.4.
        index_pic_width = Variable.WIDTH- (outSideDistance + sideDistance)* 2;
        index_pic_height = (int) (index_pic_width/1.9);
        // These params are applied directly to img_layout and replace whatever params it had from
        // the layout file.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(index_pic_width, index_pic_height);
        img_layout.setLayoutParams(layoutParams);
    }

    @Override
    public void setListener(ListViewHolder holder){
        super.setListener(holder);
        // After the base setup runs, the time text and the divider take the dark colour; each is
        // null-checked first.
        if(holder.time_tv!=null){
            holder.time_tv.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
        }
        if(line_view!=null){
            line_view.setBackgroundColor(context.getResources().getColor(R.color.list_item_dark_after_click));
        }
    }

    @Override
    protected boolean isReaded() {
        return false;
    }

    public void resetView(ListViewHolder holder, BaseItemView baseView) {
        super.resetView(holder, baseView);
        // A radius of 0 leaves the shade as it is; otherwise the shade gets a drawable with that
        // radius in 0x66000000, which is black at alpha 0x66 out of 0xFF.
        if(0!=indexPicRadian){
            img_shade.setImageDrawable(ShapeUtil.getDrawable(indexPicRadian, 0x66000000));
        }
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean itemData) {
        super.setData(holder,itemData);
        if (holder.time_tv != null ) {
            // The publish time is parsed with the full timestamp pattern and reduced to the
            // day-only yyyy-MM-dd form after the base setData has run.
            String time = DataConvertUtil.formatTime(itemBaseBean.getPublish_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            setText(holder.time_tv,time);
        }
    }

    /**
     * Formats a time as month and day with Chinese month and day characters; if formatting throws
     * NumberFormatException, the stack trace is printed and the input is returned unchanged.
     */
    public String getFormatTime(String time) {
        try {
            return DataConvertUtil.formatTime(time, "MM月dd日");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Empty override, so this style makes no text colour change when this hook runs.
     */
    @Override
    public void changeTextColorOfListener(TextView textView, int defaultColor) {
    }
}
