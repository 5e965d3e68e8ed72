/*
 * Shows VideoInfo items in an AdapterView. Each row gets a name, a time or formatted-duration
 * label, the path text, and a thumbnail that Glide loads from that same path with rounded corners.
 * setData swaps in the caller's list by reference and redraws, and getView reuses rows through a
 * ViewHolder tag.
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
import com.bumptech.glide.request.RequestOptions;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.VideoInfo;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseAdapter {
    private Context context;
    private List<VideoInfo> data;

    public VideoAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, so later changes to it appear after the next
     * notifyDataSetChanged. A null list makes getCount throw.
     */
    public void setData(List<VideoInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public VideoInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_video, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        VideoInfo videoInfo = getItem(position);
        // An empty name leaves whatever text a recycled row already had.
        if (!CommonUtils.isEmptyString(videoInfo.getName())) {
            holder.name.setText(videoInfo.getName());
        }
        // The time view is written up to twice, and the last non-empty source wins: time,
        // then the formatted duration. The path goes to its own view.
        if (!CommonUtils.isEmptyString(videoInfo.getTime())) {
            holder.time.setText(videoInfo.getTime());
        }
        if (videoInfo.getDuration()!=0){
            holder.time.setText(CommonUtils.changeTime(videoInfo.getDuration()));
        }
        if (!CommonUtils.isEmptyString(videoInfo.getPath())) {
            holder.path.setText(videoInfo.getPath());
        }
        RequestOptions options = new RequestOptions();
        // Each bind builds a rounded-corner transform with radius argument 15 and starts a Glide
        // load into the row's image. Glide drops any earlier request on the same ImageView, so a
        // recycled row does not finish loading the old thumbnail.
        options = RequestOptions.bitmapTransform(new GlideRoundTransform(context, 15));
        Glide.with(context).load(videoInfo.getPath()).apply(options).into(holder.imageView);

        return view;
    }

    /**
     * Holds the row's child views, found once when the row is inflated.
     */
    private class ViewHolder {
        private TextView time;
        private TextView name;
        private TextView duration;
        private TextView path;
        private ImageView imageView;

        public ViewHolder(View view) {
            time = view.findViewById(R.id.time_tv);
            name = view.findViewById(R.id.video_name_tv);
            duration = view.findViewById(R.id.duration_tv);
            path = view.findViewById(R.id.path_tv);
            imageView = view.findViewById(R.id.video_img);
        }
    }
}
