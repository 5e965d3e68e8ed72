/*
 * Shows video entries as vertical cards built in code: a picture loaded with Glide, a title
 * clipped at two lines, and an optional play-count line. Each row's views are held in a Holder
 * stored as the row's tag, so binding needs no lookup. setData replaces the list, addDatas appends
 * to it, and setShowNum decides whether counts appear. A tap opens VidioActivity with the entry's
 * id and that same flag.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbefen.android.hz24.activity.VidioActivity;
import com.zenbefen.android.hz24.data.HomeHotVideoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of the home page's hot tab, two to a row: picture, title and, when shown, the play
 * count.
 */
public class List_video_adapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Never null: it starts empty and setData turns null into an empty list, which is why getCount
     * has no null check.
     */
    private List<HomeHotVideoVo> mData = new ArrayList<HomeHotVideoVo>();
    private int mShowNum;

    public List_video_adapter(Context context) {
        mContext = context;
    }

    /**
     * Returns the live list, not a copy, so edits by the caller change what the adapter shows at
     * the next redraw.
     */
    public List<HomeHotVideoVo> getData() {
        return mData;
    }

    public void setData(List<HomeHotVideoVo> data) {
        mData = data == null ? new ArrayList<HomeHotVideoVo>() : data;
        notifyDataSetChanged();
    }

    public void addDatas(List<HomeHotVideoVo> data) {
        if (data != null) {
            // Appends in place; a null batch leaves the list as it is but still triggers a redraw.
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** 1 shows the play counts, 0 hides them. */
    public void setShowNum(int showNum) {
        // No notifyDataSetChanged is called here, so rows already on screen keep their old state
        // until bound again. Calling this before setData or addDatas makes it reach every row.
        mShowNum = showNum;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public HomeHotVideoVo getItem(int position) {
        return mData.get(position);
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
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = dp(4);
            row.setPadding(pad, pad, pad, pad);
            holder = new Holder();
            holder.pic = new ImageView(mContext);
            holder.pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Full width and fixed at 96dp high, e.g. 288px at density 3.0 through dp().
            row.addView(holder.pic, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(96)));
            holder.title = new TextView(mContext);
            holder.title.setTextColor(Color.BLACK);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.title.setMaxLines(2);
            holder.title.setEllipsize(TextUtils.TruncateAt.END);
            row.addView(holder.title);
            holder.num = new TextView(mContext);
            holder.num.setTextColor(Color.GRAY);
            holder.num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            row.addView(holder.num);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        final HomeHotVideoVo item = getItem(position);
        holder.title.setText(item.getTitle());
        // Glide ties the request to the ImageView, so a recycled row's earlier load is replaced
        // rather than painting an old picture.
        Glide.with(mContext).load(item.getPic_url()).into(holder.pic);
        // Shown only when the flag is 1 and a count exists; otherwise GONE, so the card shrinks
        // instead of keeping a blank line. For example, live_num "120" shows 120次播放.
        if (mShowNum == 1 && !TextUtils.isEmpty(item.getLive_num())) {
            holder.num.setVisibility(View.VISIBLE);
            holder.num.setText(item.getLive_num() + "次播放");
        } else {
            holder.num.setVisibility(View.GONE);
        }
        // A fresh listener is set on each bind because the row is reused, so it captures the item
        // now shown. FLAG_ACTIVITY_SINGLE_TOP reuses VidioActivity if it is already on top instead
        // of stacking another copy.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, VidioActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("EXTRA_COMMENT_ID", item.getId()).putExtra("showNum", mShowNum));
            }
        });
        return convertView;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    private static class Holder {
        ImageView pic;
        TextView title;
        TextView num;
    }
}
