/*
 * Shows a fixed list of entries as horizontal rows built in code: a picture on the left, with a
 * title and a time stacked on the right. Each row's views sit in a Holder kept as the row's tag.
 * getView builds them once, and later binds only set text and start a Glide load. The list comes
 * from the constructor and has no setter, so the caller must notify after editing it.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbefen.android.hz24.data.ProjectResult;

import java.util.List;

/**
 * The episodes of a programme: picture, title and air time.
 */
public class ProjectDetail1Adapter extends BaseAdapter {

    private final List<ProjectResult.Project2> mList;
    private final Context mContext;

    public ProjectDetail1Adapter(List<ProjectResult.Project2> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ProjectResult.Project2 getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = dp(10);
            row.setPadding(pad, pad, pad, pad);
            holder = new Holder();
            holder.pic = new ImageView(mContext);
            holder.pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 112 by 63 dp is exactly 16:9 (112 / 63 = 16 / 9), and CENTER_CROP fills that box by
            // trimming whatever overflows.
            row.addView(holder.pic, new LinearLayout.LayoutParams(dp(112), dp(63)));
            LinearLayout texts = new LinearLayout(mContext);
            texts.setOrientation(LinearLayout.VERTICAL);
            // Left padding only, spacing the texts from the picture by the same 10dp as the row's
            // padding.
            texts.setPadding(pad, 0, 0, 0);
            holder.title = new TextView(mContext);
            holder.title.setTextColor(Color.BLACK);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // A title longer than two lines ends in an ellipsis instead of growing the row.
            holder.title.setMaxLines(2);
            holder.title.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(holder.title);
            holder.time = new TextView(mContext);
            holder.time.setTextColor(Color.GRAY);
            holder.time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            texts.addView(holder.time);
            // Width 0 with weight 1 gives the text column all width left after the picture, so
            // long titles wrap inside it instead of pushing the row wider.
            row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        ProjectResult.Project2 item = getItem(position);
        holder.title.setText(item.getName());
        holder.time.setText(item.getTime_format());
        // Runs on every bind; Glide replaces any earlier request on the same ImageView, so a
        // recycled row shows the current entry's picture.
        Glide.with(mContext).load(item.getPicurl()).into(holder.pic);
        return convertView;
    }

    /**
     * Converts dp to pixels with the screen density; the cast drops the fraction.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    private static class Holder {
        ImageView pic;
        TextView title;
        TextView time;
    }
}
