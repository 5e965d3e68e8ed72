/*
 * Lists activity entries, each row showing a title and a picture that Glide loads from the entry's
 * URL. Rows are reused through a ViewHolder kept in the view tag. setData only stores the list and
 * does not notify, so the caller must call notifyDataSetChanged afterwards for new data to appear.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.MoreActivityVo;

import java.util.List;

public class MoreActionAdapter extends BaseAdapter {
    
    private Context context;
    /**
     * Null until setData is called. getCount treats null as zero rows.
     */
    private List<MoreActivityVo.ActiveListBean> mNewsDatas;
    
    /**
     * Keeps the reference without calling notifyDataSetChanged.
     */
    public void setData(List<MoreActivityVo.ActiveListBean> data) {
        mNewsDatas = data;
    }
    
    public MoreActionAdapter(Context context) {
        this.context = context;
    }
    
    @Override
    public int getCount() {
        return mNewsDatas == null ? 0 : mNewsDatas.size();
    }
    
    @Override
    public MoreActivityVo.ActiveListBean getItem(int position) {
        return mNewsDatas.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    private class ViewHolder {
        TextView titleTv;
        ImageView newsImg;
        ImageView run;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates item_more_action only for a new row and caches its title, picture and play
        // views in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_more_action, parent,
                    false);
            holder.titleTv = convertView.findViewById(R.id.item_more_action_title);
            holder.newsImg = convertView.findViewById(R.id.item_more_action_img);
            holder.run = convertView.findViewById(R.id.item_more_action_play);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MoreActivityVo.ActiveListBean bean = mNewsDatas.get(position);
        // Title and picture are bound only when the entry itself is non-null.
        if (mNewsDatas != null && bean != null) {
            // Starting a new Glide load into the same ImageView replaces any earlier request on
            // it, so a reused row shows this entry's picture.
            Glide.with(context).load(bean.getPic_url()).into(holder.newsImg);
            holder.titleTv.setText(bean.getTitle());
        }
        return convertView;
    }
}
