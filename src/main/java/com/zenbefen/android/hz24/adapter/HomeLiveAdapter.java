/*
 * Feeds a list view with live entries, each row showing a title, a shortened creation time, a
 * corner label and a picture. setItem swaps the backing list and triggers a redraw, and getView
 * then binds each row by position. Recycled rows reuse a ViewHolder kept in the view tag. Glide
 * first sets a default drawable, then loads the remote picture when a URL is present.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.net.data.GetDynamicResult;

import java.util.ArrayList;
import java.util.List;

public class HomeLiveAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 before setItem; setItem keeps the caller's list by
     * reference.
     */
    private List<GetDynamicResult.LiveInfo> item = new ArrayList<>();
    private final Context context;
    private LayoutInflater inflater;

    public HomeLiveAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItem(List<GetDynamicResult.LiveInfo> item) {
        this.item = item;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return item.size();
    }

    @Override
    public GetDynamicResult.LiveInfo getItem(int position) {
        return item.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            // attachToRoot is false because the ListView adds the row itself.
            convertView = inflater.inflate(R.layout.item_home_live,parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        GetDynamicResult.LiveInfo item = getItem(position);
        // Empty titles are set to blank text so a recycled row never shows the previous entry's
        // title.
        holder.live_title.setText(!TextUtils.isEmpty(item.getTitle())?item.getTitle():"");
        holder.live_time.setText(!TextUtils.isEmpty(item.getCreatetime())?changeTime(item.getCreatetime()):"");
        // Loading the default drawable first clears a recycled row's old picture; rows without a
        // URL keep it.
        Glide.with(context)
                .load(R.drawable.home_headlines_640x356)
                .into(holder.live_pic);
        holder.liveSignName.setText(!TextUtils.isEmpty(item.getSuperscript())?item.getSuperscript():"直播");
        if (item.getPicurl() != null){
            Glide.with(context)
                    .asBitmap()
                    .load(item.getPicurl())
                    .override(Settings.DISPLAY_WIDTH, DensityUtils.dp2px(context, 85))
                    .centerCrop()
                    .placeholder(R.drawable.home_headlines_640x356)
                    .error(R.drawable.home_headlines_640x356)
                    .into(new BitmapImageViewTarget(holder.live_pic) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // A null bitmap leaves the placeholder or error drawable in place.
                            if (resource != null) {
                                view.setScaleType(ImageView.ScaleType.FIT_XY);
                                view.setImageBitmap(resource);
                            }
                        }
                    });
        }
        return convertView;
    }

    // A full 19-character timestamp is cut down to characters 5..15 (month, day, hour, minute)
    private String changeTime(String createTime) {
        // Other lengths pass through unchanged; the caller only passes non-empty values.
        if (createTime.length() == 19) {
            createTime = createTime.substring(5,16);
        }
        return createTime;
    }

    /**
     * Holds the four child views looked up once per inflated row, so rebinding skips findViewById.
     */
    private class ViewHolder{
        private ImageView live_pic;
        private TextView live_title;
        private TextView live_time;
        private TextView liveSignName;

        private ViewHolder(View view){
            live_pic = (ImageView) view.findViewById(R.id.live_pic);
            live_title = (TextView) view.findViewById(R.id.live_title);
            live_time = (TextView) view.findViewById(R.id.live_time);
            liveSignName = (TextView) view.findViewById(R.id.live_sign_icon);
        }
    }
}
