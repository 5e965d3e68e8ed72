/*
 * Renders a list row with a wide picture and a duration badge whose visibility and text size
 * depend on the item. After the base bind, setData shows the badge only when showDuration is "1",
 * the item has a duration and getVideoDuration returns non-empty text. Every other case sets the
 * badge to GONE, so a recycled row does not keep an earlier badge.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

public class ItemView28 extends BaseItemView {
    public static ItemView28 getInstance(Context context) {
        return new ItemView28(context);
    }

    public ItemView28(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        addView(inflater.inflate(R.layout.view_28, null, false));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));
        default_title_color = "#ffffff";
        default_sideDistance = 0;
        default_topDistance = 0;
        placeIndexpic = R.drawable.default_logo_loading_400;
    }

    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(holder, convertView, fdb);
        // Looked up after super.initView; setData skips the badge entirely when it is not found.
        holder.item_duration = (TextView) convertView.findViewById(R.id.item_duration);
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean data) {
        super.setData(holder, data);
        if (holder.item_duration != null) {
            // Reads the duration from the data argument, not from itemBaseBean.
            if (TextUtils.equals("1", showDuration) && !TextUtils.isEmpty(data.getDuration())) {
                String videoDuration = getVideoDuration(data);
                if (!TextUtils.isEmpty(videoDuration)) {
                    // Texts longer than five characters are drawn at 9 sp and others at 11 sp, so
                    // a 7-character text is smaller than a 5-character one.
                    if (videoDuration.length() > 5) {
                        holder.item_duration.setTextSize(9);
                    } else {
                        holder.item_duration.setTextSize(11);
                    }
                    Util.setVisibility(holder.item_duration, View.VISIBLE);
                    Util.setText(holder.item_duration, videoDuration);
                } else {
                    Util.setVisibility(holder.item_duration, View.GONE);
                }
            } else {
                Util.setVisibility(holder.item_duration, View.GONE);
            }
        }
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        index_pic_width = Variable.WIDTH - 2 * (outSideDistance + sideDistance);
        // Height is 0.524 of the width left after both side margins, so 1080 px with no margins
        // gives 565.
        index_pic_height = (int) (index_pic_width * 0.524);
    }

    @Override
    public void changeTextColorOfListener(TextView textView, int color) {

    }

    @Override
    protected boolean isReaded() {
        return false;
    }
}
