/*
 * Builds a video-style list row with a fixed-size thumbnail, a duration badge and a configurable
 * image-type label. init stacks the view_11 layout, a divider and a transparent spacer. initView
 * finds the duration view, and setData fills it from getVideoDuration. The badge appears only when
 * durations are enabled in config and the bean has a duration that parses to a nonzero value.
 * resetView sizes the picture container to the size chosen in setImageSize.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

public class ItemView11 extends BaseItemView {
    public ItemView11(Context context) {
        super(context);
        init();
    }

    public static ItemView11 getInstance(Context context) {
        return new ItemView11(context);
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_11, null);
        View hLineView = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        View hLineTransparentView = LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null);
        addView(view);
        addView(hLineView);
        addView(hLineTransparentView);
        cornerPicLocationInt = 3;
        default_line_color = Variable.DividerColor;
    }

    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(holder, convertView, fdb);
        // The base class does not look up this view, so it is found here, and setData only uses it
        // when this lookup succeeds.
        holder.item_duration = (TextView) convertView.findViewById(R.id.item_duration);
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean listItem) {
        super.setData(holder, listItem);
        if (holder.item_duration != null) {
            if (TextUtils.equals("1", showDuration) && !TextUtils.isEmpty(listItem.getDuration())) {
                String videoDuration = getVideoDuration(listItem);
                if (!TextUtils.isEmpty(videoDuration)) {
                    // Long duration strings get the smaller text so they still fit on the
                    // thumbnail; for example, an 8-character string is drawn at 9 and a
                    // 5-character one at 12.
                    if (videoDuration.length() > 5) {
                        holder.item_duration.setTextSize(9);
                    } else {
                        holder.item_duration.setTextSize(12);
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
        if (holder.img_type_tv != null) {
            String imgTypeTextColor = getConfigData("imgTypeTextColor", "#FFFFFF");
            // Color.parseColor throws IllegalArgumentException when the configured string is not a
            // valid color, so both config values must be well-formed.
            holder.img_type_tv.setTextColor(Color.parseColor(imgTypeTextColor));

            String imgTypeBackgroundColor = getConfigData("imgTypeBackgroundColor", "#b2000000");
            holder.img_type_tv.setBackgroundColor(Color.parseColor(imgTypeBackgroundColor));
        }
    }

    @Override
    protected String getVideoDuration(ItemBaseBean listItem) {
        if (!TextUtils.equals("1", showDuration)) {
            return "";
        }
        if (!TextUtils.isEmpty(listItem.getDuration())) {
            long duration = 0;
            try {
                // The duration is read as whole seconds; text that is not a number leaves duration
                // at 0, which yields an empty string below.
                duration = Long.parseLong(listItem.getDuration());
            } catch (Exception e) {

            }
            if (duration != 0) {
                // Seconds are converted to milliseconds for getTimeByLong, so "90" becomes 90000.
                return getTimeByLong(duration * 1000);
            }
        }
        return "";
    }

    @Override
    public void setImageSize() {
        // A fixed 86 by 69 dip thumbnail.
        index_pic_width = Util.toDip(86);
        index_pic_height = Util.toDip(69);
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseItemView) {
        super.resetView(holder, baseItemView);
        if (holder.index_layout != null) {
            // The cast assumes index_layout's parent is a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.index_layout.getLayoutParams();
            params.width = index_pic_width;
            params.height = index_pic_height;
            holder.index_layout.setLayoutParams(params);
        }
    }
}
