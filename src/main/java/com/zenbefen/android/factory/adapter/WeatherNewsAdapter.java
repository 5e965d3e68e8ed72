/*
 * Lists weather-related news items as rows of picture, title, publish time and source, reading
 * each field straight from the NewsBean at the row's position. The adapter keeps a reference to
 * the caller's list, so after the caller changes it, notifyDataSetChanged must be called for the
 * rows to follow.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.List;

public class WeatherNewsAdapter extends BaseAdapter {

    private Context mContext;
    private List<NewsBean> mList;

    public WeatherNewsAdapter(Context mContext, List<NewsBean> mList) {
        super();
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the NewsBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Child views are found once per inflated row and kept in the tag for reuse.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_weather_news, null);
            holder.weatherNewsImg = (ImageView) convertView.findViewById(R.id.weather_news_img);
            holder.weatherNewsTitle = (TextView) convertView.findViewById(R.id.weather_news_title);
            holder.weatherNewsTime = (TextView) convertView.findViewById(R.id.weather_news_time);
            holder.weatherNewsPublish = (TextView) convertView.findViewById(R.id.weather_news_publish);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // With no image URL the recycled view's picture is cleared.
        if (mList.get(position).getImgUrl() != null) {
            ImageLoaderUtil.loadingImg(mContext, mList.get(position).getImgUrl(), holder.weatherNewsImg);
        } else {
            holder.weatherNewsImg.setImageDrawable(null);
        }
        // Title, time and source go through Util.setText exactly as the bean holds them, with no
        // formatting.
        Util.setText(holder.weatherNewsTitle, mList.get(position).getTitle());
        Util.setText(holder.weatherNewsTime, mList.get(position).getPublish_time());
        Util.setText(holder.weatherNewsPublish, mList.get(position).getSource());

        return convertView;
    }

    /**
     * Caches the four child views of one row.
     */
    class Holder {
        private ImageView weatherNewsImg;
        private TextView weatherNewsTitle;
        private TextView weatherNewsPublish;
        private TextView weatherNewsTime;
    }
}
