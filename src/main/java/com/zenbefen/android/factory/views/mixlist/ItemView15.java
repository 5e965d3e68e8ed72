/*
 * Renders a list item as a 2 to 1 wide image with white title text and zero inner margins, plus a
 * play icon for video content. The play icon is looked up in the inflated layout before that
 * layout is added. setImageSize derives the image box from the screen width. resetView gives the
 * content area a translucent rounded background when a corner radius is set.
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
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

/**
 * 列表样式15
 */
public class ItemView15 extends BaseItemView {
   /**
    * Play icon from view_15; it stays null if the layout has no play_img, and setData checks for
    * that.
    */
   private ImageView mIvPlay;

   public static ItemView15 getInstance(Context context) {
        return new ItemView15(context);
    }

    public ItemView15(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_15, null);
        mIvPlay = view.findViewById(R.id.play_img);
        addView(view);

        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));
        default_title_color = "#ffffff";
        default_sideDistance = 0;
        default_topDistance = 0;
        placeIndexpic = R.drawable.default_logo_loading_400;
    }

    public void setImageSize() {
        super.setImageSize();
        //内容距离左右边距的距离
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        // Integer division truncates, so a width of 1080 gives 540 and a width of 1081 also gives
        // 540.
        index_pic_height = index_pic_width/2;
    }

    @Override
    protected boolean isReaded() {
        return false;
    }

    public void resetView(ListViewHolder holder, BaseItemView baseView) {
        super.resetView(holder, baseView);
        // With a nonzero radius, the content layout background becomes a rounded drawable in
        // 0xb0000000, which is black at alpha 0xb0; with a radius of 0 the background is left
        // untouched.
        if(0!=indexPicRadian){
			holder.content_layout.setBackground(ShapeUtil.getRoundDrawable(0xb0000000, 0, indexPicRadian, 0, indexPicRadian));
        }
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean itemData) {
        super.setData(holder, itemData);
        if (mIvPlay != null) {
            // An item counts as video when its module id is vod or its is_have_content_video is
            // the string 1; TextUtils.equals treats null as unequal, so missing fields hide the
            // icon.
            boolean isVideo = TextUtils.equals("vod", itemData.getModule_id()) || TextUtils.equals(itemData.getIs_have_content_video(), "1");
            mIvPlay.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void changeTextColorOfListener(TextView textView, int defaultColor) {
    }
}
