/*
 * Draws the second schedule style. Each row sits in a rounded outline whose colour marks it as
 * greyed, selected or normal, and the selected row also carries a playing marker. The three
 * outline drawables are built once in the constructor and shared by every row. When the device
 * language is Tibetan, the marker is an icon instead of a text label.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.modlivebase.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 *
 * @描述: ProgramTwoAdapter (节目单列表的样式2)
 *
 */

public class ProgramTwoAdapter extends ProgramBaseAdapter {
    /**
     * Outline for the selected row, stroked in the theme colour.
     */
    private GradientDrawable selected_pre;
    /**
     * Outline for normal rows.
     */
    private GradientDrawable selected_nor;
    /**
     * Outline for greyed rows.
     */
    private GradientDrawable selected_unselect;
    /**
     * Read once at construction; a later language change is not seen by this instance.
     */
    private final boolean rzh;

    public ProgramTwoAdapter(Context context, ArrayList<PlayBean> list, Map<String, String> module_data) {
        // Must come first: themeColor, used for the selected outline, is only set by initDate.
        initDate(context, list, module_data);
        selected_nor = new GradientDrawable();
        selected_nor.setStroke(2, Color.parseColor("#a8abad"));
        selected_nor.setCornerRadius(8);

        selected_pre = new GradientDrawable();
        selected_pre.setStroke(2, themeColor);
        selected_pre.setCornerRadius(8);

        selected_unselect = new GradientDrawable();
        selected_unselect.setStroke(2, Color.parseColor("#cccccc"));
        selected_unselect.setCornerRadius(8);
        rzh = isRZH(context);
    }

    @Override
    public View getView(int position, View mView, ViewGroup arg2) {

        ProgramBaseAdapter.ViewHolder holder = new ProgramBaseAdapter.ViewHolder();
        mView = mInflater.inflate(R.layout.live_detail_list_item_new, null);
        holder.mIsLiving = (TextView) mView.findViewById(R.id.list_item_isliving);
        holder.mListItemLayout = (LinearLayout) mView.findViewById(R.id.list_item_layout);
        holder.mName = (TextView) mView.findViewById(R.id.list_item_name);
        holder.mTime = (TextView) mView.findViewById(R.id.list_item_time);
        holder.livingSign = (ImageView) mView.findViewById(R.id.live_item_living_sign);

        mView.setTag(holder);
        PlayBean bean = list.get(position);

        holder.mName.setText(bean.getTheme());
        holder.mTime.setText(bean.getStart_time());
        String startTime = bean.getDates() + " " + bean.getStart_time();
        // Greyed wins over selection, as in the first style: display "0" or a true compareTime
        // result gives a grey row with no label or icon.
        if ("0".equals(bean.getDisplay()) || DataConvertUtil.compareTime(DataConvertUtil.formatTime(startTime,
                "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {

            holder.mListItemLayout.setBackgroundDrawable(selected_unselect);
            holder.mIsLiving.setVisibility(View.GONE);
            holder.mName.setTextColor(Color.LTGRAY);
            holder.mTime.setTextColor(Color.LTGRAY);
            holder.livingSign.setVisibility(View.GONE);

        } else if (selectedItem == position) {

            holder.mName.setTextColor(themeColor);
            holder.mTime.setTextColor(themeColor);
            // With a Tibetan locale the living-sign icon replaces the text label; otherwise the
            // label shows the live_playing string in the theme colour.
            if (rzh) {
                holder.livingSign.setVisibility(View.VISIBLE);
                holder.mIsLiving.setVisibility(View.GONE);
            } else {
                holder.mIsLiving.setText(context.getString(R.string.live_playing));
                holder.mIsLiving.setTextColor(themeColor);
                holder.mIsLiving.setVisibility(View.VISIBLE);
                holder.livingSign.setVisibility(View.GONE);
            }
            holder.mListItemLayout.setBackgroundDrawable(selected_pre);

        } else {
            // Normal rows hide both markers; display "1" gives black text, and other values keep
            // the layout's text colour.
            holder.mListItemLayout.setBackgroundDrawable(selected_nor);
            holder.mIsLiving.setVisibility(View.GONE);
            holder.livingSign.setVisibility(View.GONE);
            if ("1".equals(bean.getDisplay())) {
                holder.mName.setTextColor(Color.BLACK);
                holder.mTime.setTextColor(Color.BLACK);
            } else if ("0".equals(bean.getDisplay())) {
                holder.mName.setTextColor(0xffaaaaaa);
                holder.mTime.setTextColor(0xffaaaaaa);
            }
        }

        return mView;
    }


    //判断是否是藏文
    public static boolean isRZH(Context context) {
        // Uses the configuration's primary locale; endsWith accepts any language code ending in
        // "bo", including "bo" itself.
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("bo")) {
            return true;
        }
        return false;
    }
}
