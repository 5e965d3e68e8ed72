package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbefen.android.hz24.net.data.GetRzjManageResult;
import com.zenbefen.android.hz24.net.data.RongColumnsResult;

import java.util.List;

/**
 * The districts of the media home page as a grid (picture and name); setItem gives the configured district groups.
 */
public class RongAreaAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<RongColumnsResult.ColumnsBean> mList;
    private List<GetRzjManageResult.RzjConfigBean> mConfigs;

    public RongAreaAdapter(Context context, List<RongColumnsResult.ColumnsBean> list) {
        mContext = context;
        mList = list;
    }

    /** The district groups configured for the page. */
    public void setItem(List<GetRzjManageResult.RzjConfigBean> configs) {
        mConfigs = configs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RongColumnsResult.ColumnsBean getItem(int position) {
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
            row.setOrientation(LinearLayout.VERTICAL);
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            int pad = dp(6);
            row.setPadding(pad, pad, pad, pad);
            holder = new Holder();
            holder.pic = new ImageView(mContext);
            holder.pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(holder.pic, new LinearLayout.LayoutParams(dp(48), dp(48)));
            holder.name = new TextView(mContext);
            holder.name.setTextColor(Color.DKGRAY);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            holder.name.setGravity(Gravity.CENTER);
            row.addView(holder.name);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        RongColumnsResult.ColumnsBean bean = getItem(position);
        holder.name.setText(bean.getName());
        Glide.with(mContext).load(bean.getPic_url()).into(holder.pic);
        return convertView;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    private static class Holder {
        ImageView pic;
        TextView name;
    }
}
