/*
 * A live-stream row with a full-width image of ratio 1.78 and a live state badge, whose title
 * starts with an inline status icon. initView looks up the badge and shows the new-style bottom
 * layout, which isNewBottomLayout also reports. In setData, the item's live_status picks both the
 * badge image and the title icon. Codes "1", "2" and "3" map to preview, live and review, and any
 * other value keeps the live images. The play overlay is shown only for vod items.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.CusImageSpan;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

/**
 * 上方满宽图，无操作。
 */
public class ItemView42 extends BaseItemView {

    /**
     * Null until initView runs. setData uses it without a check.
     */
    private ImageView list_live_state;


    public static ItemView42 getInstance(Context context) {
        return new ItemView42(context);
    }

    public ItemView42(Context context) {
        super(context);
        init();
    }

    private void init() {
        addView(LayoutInflater.from(context).inflate(com.zenbefen.android.factory.modmixlist.R.layout.view_42, null));
        addView(LayoutInflater.from(context).inflate(com.zenbefen.android.factory.modmixlist.R.layout.h_line_e0, null));
        placeIndexpic = R.drawable.default_logo_loading_400;
        cornerPicLocationInt = 3;
        // Matches the 1.78 divisor used in setImageSize.
        defaultImgWidthRadio = 1.78f;

        default_out_sideDiatance = 0;
        default_out_topDiatance = 0;
        default_sideDistance = 0;
        default_topDistance = 14;
    }

    @Override
    public void initView(ListViewHolder holder, final View convertView, final FinalDb fdb) {
        super.initView(holder, convertView, fdb);
        list_live_state = (ImageView) convertView.findViewById(com.zenbefen.android.factory.modmixlist.R.id.list_live_state);
        // Shown together with isNewBottomLayout returning true, so the base class builds the new
        // bottom row.
        Util.setVisibility(holder.list_item_new_bottom_layout, View.VISIBLE);
    }



    @Override
    public void setImageSize() {
        super.setImageSize();
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        // For example, a width of 1080 with zero spacing gives a height of 1080 / 1.78 = 606 after
        // truncation.
        index_pic_height = (int) (index_pic_width / 1.78);
    }

    @Override
    public void setData(final ListViewHolder holder, final ItemBaseBean data) {
        super.setData(holder, data);

        // The live images are set first as the default, so any status other than "1", "2" or "3"
        // still shows the live state.
        Drawable drawable = context.getResources().getDrawable(com.zenbefen.android.factory.modmixlist.R.drawable.list_icon_title_live_drawable);
        //默认直播
        ThemeUtil.setImageResource(list_live_state, com.zenbefen.android.factory.modmixlist.R.drawable.list_icon_state_live);

        if (TextUtils.equals("1", data.getLive_status())) { //预约
            ThemeUtil.setImageResource(list_live_state, com.zenbefen.android.factory.modmixlist.R.drawable.list_icon_state_preview);

            drawable = context.getResources().getDrawable(com.zenbefen.android.factory.modmixlist.R.drawable.list_icon_title_preview_drawable);
        } else if (TextUtils.equals("2", data.getLive_status())) { //直播
            ThemeUtil.setImageResource(list_live_state, com.zenbefen.android.factory.modmixlist.R.drawable.list_icon_state_live);
            drawable = context.getResources().getDrawable(com.zenbefen.android.factory.modmixlist.R.drawable.list_icon_title_live_drawable);
        } else if (TextUtils.equals("3", data.getLive_status())) { //回顾
            ThemeUtil.setImageResource(list_live_state, com.zenbefen.android.factory.modmixlist.R.drawable.list_icon_state_review);

            drawable = context.getResources().getDrawable(com.zenbefen.android.factory.modmixlist.R.drawable.list_icon_title_review_drawable);
        }
        // The first two characters, "直播", are covered by an image span sized 25 by 15. The status
        // icon therefore replaces that word for every status, and the two spaces separate it from
        // the title.
        SpannableString text = new SpannableString("直播  " + data.getTitle());
        drawable.setBounds(0, 0, Util.toDip(25), Util.toDip(15));
        text.setSpan(new CusImageSpan(drawable), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.title_tv.setText(text);

        // Sizes the comment-count icon at 15 by 12, converted by Util.toDip.
        Util.setCompoundDrawables(holder.comment_num_tv, Util.toDip(15), Util.toDip(12), 0);

        setViewVisibility(holder.comment_tv, View.GONE);

        // A null subscribe name shows as an empty source label rather than the text "null".
        holder.list_item_bottom_source.setText(data.getSubscribe_name() == null ? "" : data.getSubscribe_name());
    }

    @Override
    protected void setVideoType(ListViewHolder holder) {
        // 直接判断drawable播放按钮
        String volume_code = itemBaseBean.getModule_id();
        // The play overlay is shown only when the module id is exactly "vod".
        if (!TextUtils.isEmpty(volume_code) && volume_code.equals("vod")) {
            setViewVisibility(holder.play_img, View.VISIBLE);
        } else {
            setViewVisibility(holder.play_img, View.GONE);
        }
    }

    @Override
    public boolean isNewBottomLayout() {
        return true;
    }

}
