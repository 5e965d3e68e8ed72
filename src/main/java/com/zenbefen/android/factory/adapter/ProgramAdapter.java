/*
 * Renders a programme schedule as rows of name and start time with a status icon. Each row's style
 * comes from the bean's display flag, a time comparison against now, and the adapter's selected
 * position. Every call inflates a fresh row, so no style carries over from a recycled view.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.modlivebase.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.ui.views.MarqueeForeverTextView;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Map;

public class ProgramAdapter extends ProgramBaseAdapter {
    public ProgramAdapter(Context context, ArrayList<PlayBean> list, Map<String, String> module_data) {
        initDate(context, list, module_data);
    }

    @Override
    public View getView(int position, View mView, ViewGroup arg2) {
        // convertView is not reused; a new holder and row are made on every call.
        ProgramBaseAdapter.ViewHolder holder = new ProgramBaseAdapter.ViewHolder();
        mView = mInflater.inflate(R.layout.live_detail_list_item, null);
        holder.mLine = mView.findViewById(R.id.list_item_line);
        holder.mRightImg = (ImageView) mView.findViewById(R.id.list_item_icon);
        holder.mName = (MarqueeForeverTextView) mView.findViewById(R.id.list_item_name);
        holder.mTime = (TextView) mView.findViewById(R.id.list_item_time);

        mView.setTag(holder);
        PlayBean bean = list.get(position);
        holder.mName.setText(bean.getTheme());
        holder.mTime.setText(bean.getStart_time());
        // Joins date and start time with a space so the value can be parsed with the same
        // "yyyy-MM-dd HH:mm" pattern used for the current time below.
        String startTime = bean.getDates() + " " + bean.getStart_time();
        // The greyed style has priority: a row with display "0", or for which compareTime returns
        // true against the current minute, is grey with a hidden icon even when it is the selected
        // row.
        if ("0".equals(bean.getDisplay()) || DataConvertUtil.compareTime(DataConvertUtil.formatTime(startTime,
                "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
            holder.mRightImg.setVisibility(View.INVISIBLE);
            holder.mName.setTextColor(Color.LTGRAY);
            holder.mTime.setTextColor(Color.LTGRAY);
        } else if (selectedItem == position) {
            holder.mName.setTextColor(themeColor);
            holder.mTime.setTextColor(themeColor);
            holder.mRightImg.setVisibility(View.VISIBLE);
            ThemeUtil.setImageResource(context, holder.mRightImg, R.drawable.live_item_play_now_2x);
            holder.mName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.mName.setSingleLine();
            holder.mName.setFocusable(true);
            holder.mName.setFocusableInTouchMode(true);
            holder.mName.setHorizontallyScrolling(true);
            holder.mName.setMarqueeRepeatLimit(Integer.MAX_VALUE);
        } else if ("1".equals(bean.getDisplay())) {
            holder.mName.setTextColor(Color.BLACK);
            holder.mTime.setTextColor(Color.BLACK);
            holder.mRightImg.setVisibility(View.VISIBLE);
            ThemeUtil.setImageResource(context, holder.mRightImg, R.drawable.live_item_play_2x);
        } else if ("0".equals(bean.getDisplay())) {
            holder.mRightImg.setVisibility(View.INVISIBLE);
            holder.mName.setTextColor(0xffaaaaaa);
            holder.mTime.setTextColor(0xffaaaaaa);
        }

        return mView;
    }
}
