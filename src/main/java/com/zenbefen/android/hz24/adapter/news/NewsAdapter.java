/*
 * Binds a list of NewsData items to list rows, each row showing an optional picture, a title and a
 * formatted publish time. Rows are recycled through a ViewHolder kept in the view's tag, so every
 * bind writes all three views to clear what an earlier item left. setData replaces the list and
 * addDatas extends it, and getCount reports zero until a list is set.
 */
package com.zenbefen.android.hz24.adapter.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.NewsData;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.TimeUtil;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setData is called; addDatas appends into this same list object, so the list
     * passed to setData must support addAll.
     */
    private List<NewsData> mNewsDatas;

    /**
     * Only swaps the reference and does not notify, so the caller must call notifyDataSetChanged
     * afterwards for the view to redraw.
     */
    public void setData(List<NewsData> newsData) {
        mNewsDatas = newsData;
    }

    public void addDatas(List<NewsData> newsData) {
        mNewsDatas.addAll(newsData);
        notifyDataSetChanged();
    }


    public NewsAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getCount() {
        return mNewsDatas == null ? 0 : mNewsDatas.size();
    }

    @Override
    public NewsData getItem(int position) {
        return mNewsDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id belongs to a slot and not to an item once the
        // list is appended to or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means a new row: it is inflated with the parent for layout params but
        // not attached, and its child views are looked up once and cached in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news, parent, false);
            viewHolder.ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NewsData newsData = mNewsDatas.get(position);
        if (mNewsDatas != null && newsData != null) {
            if (!TextUtils.isEmpty(newsData.getPicurl())) {
                viewHolder.ivImage.setVisibility(View.VISIBLE);
                CommonUtils.loadImage(context, newsData.getPicurl(), viewHolder.ivImage);
            } else {
                // INVISIBLE rather than GONE keeps the image's space, so rows with and without
                // pictures keep the same layout.
                viewHolder.ivImage.setVisibility(View.INVISIBLE);
            }

            String title = newsData.getTitle();
            viewHolder.tvTitle.setText(title == null ? "" : title);

            String time = newsData.getPublish_time_format();
            // A null time gives an empty label; otherwise the raw string is reformatted by
            // TimeUtil.stringToString before display.
            viewHolder.tvTime.setText(time == null ? "" : TimeUtil.stringToString(time));
        } else {
            viewHolder.ivImage.setVisibility(View.INVISIBLE);
            viewHolder.tvTime.setText("");
            viewHolder.tvTitle.setText("");
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView ivImage;

        private TextView tvTitle;

        private TextView tvTime;

    }
}
