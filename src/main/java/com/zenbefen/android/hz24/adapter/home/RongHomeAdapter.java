/*
 * Binds a list of NewsData items into ListView rows. Each row inflates one layout that holds a
 * large-picture block and a small-picture block, and each item's type decides which block is
 * shown. For type 99 items the data carries no playing time, so getView reads the item's line JSON
 * and measures the first URL's media length on a worker thread. The result is posted back through
 * the hosting activity and cached on the NewsData itself through its canCaculate flag and
 * superscript text, so that later binds reuse the value instead of measuring again. The holder
 * remembers which item it currently shows, so a late result cannot land on a recycled row.
 */
package com.zenbefen.android.hz24.adapter.home;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterel.lib.util.DensityUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.NewsData;
import com.zenbefen.android.hz24.net.data.LinesVo;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.TimeUtil;

import java.io.IOException;
import java.util.List;

/**
 * 网罗首页适配器
 */

public class RongHomeAdapter extends BaseAdapter {

    /**
     * Backing list, held by reference. It is null until setData, and getCount treats null as
     * empty; addDatas calls addAll on it, so setData must first supply a mutable list.
     */
    private List<NewsData> mNewsDatas;
    /**
     * Used to inflate rows and to read drawables and colors. It is also cast to BaseActivity to
     * post measured durations to the UI thread, so it must be an instance of that class.
     */
    private Context context;

    /**
     * Swaps the list without notifying, so the caller must call notifyDataSetChanged before the
     * ListView shows the new rows.
     */
    public void setData(List<NewsData> mNewsDatas) {
        this.mNewsDatas = mNewsDatas;
    }

    /**
     * Appends to the current list and redraws; unlike setData it notifies by itself.
     */
    public void addDatas(List<NewsData> mNewsDatas) {
        this.mNewsDatas.addAll(mNewsDatas);
        notifyDataSetChanged();
    }


    public RongHomeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the ListView can be attached before any data arrives.
        return mNewsDatas == null ? 0 : mNewsDatas.size();
    }

    @Override
    public NewsData getItem(int position) {
        return mNewsDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift when items are inserted before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;

        // Views are looked up once per inflated row and cached in its tag; recycled rows reuse the
        // holder and skip findViewById.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            // Passing parent with attachToRoot false applies the row's layout params without
            // adding the row to the list twice.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_rong_home, parent, false);
            mViewHolder.titleTv = (TextView) convertView
                    .findViewById(R.id.news_title_tv);
            mViewHolder.newsImg = (ImageView) convertView
                    .findViewById(R.id.news_image);
            mViewHolder.titleTv2 = (TextView) convertView
                    .findViewById(R.id.news_type2_title);
            mViewHolder.newsImg2 = (ImageView) convertView
                    .findViewById(R.id.news_type2_image);
            mViewHolder.type2_layout = (LinearLayout) convertView
                    .findViewById(R.id.type2_layout);
            mViewHolder.type1_layout = (RelativeLayout) convertView
                    .findViewById(R.id.type1_layout);
            mViewHolder.run = (ImageView) convertView
                    .findViewById(R.id.icon_run);
            mViewHolder.longvidio = (TextView) convertView
                    .findViewById(R.id.vidio_long);
            mViewHolder.footTv = (TextView) convertView
                    .findViewById(R.id.loading_text);
            mViewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        final NewsData newsData = mNewsDatas.get(position);
        mViewHolder.boundData = newsData;

        if (mNewsDatas != null && newsData != null) {

            // A missing publish time writes an empty string, so a recycled row never keeps the
            // previous item's time.
            mViewHolder.tvTime.setText(newsData.getPublish_time_format() == null ? "" :
                    TimeUtil.stringToString(newsData.getPublish_time_format()));
            // Type 4 uses the large-picture block; the small block, play icon and duration label
            // are hidden.
            if (newsData.getType() == 4) {
                mViewHolder.titleTv2.setMaxLines(2);
                mViewHolder.type1_layout.setVisibility(View.VISIBLE);
                mViewHolder.type2_layout.setVisibility(View.GONE);
                mViewHolder.longvidio.setVisibility(View.GONE);
                mViewHolder.run.setVisibility(View.GONE);
                if (newsData.getTitle() != null) {
                    mViewHolder.titleTv.setText(newsData.getTitle());
                }
                if (newsData.getPicurl() != null) {
                    // The placeholder is set before the load starts, so the row shows it and not a
                    // recycled picture until the image arrives. The image is requested at full
                    // display width and 144dp height.
                    mViewHolder.newsImg.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.home_newspic_606x288));
                    CommonUtils.loadImage(context,newsData.getPicurl(),Settings.DISPLAY_WIDTH, DensityUtils.dp2px(context,144),mViewHolder.newsImg);
                    mViewHolder.newsImg.setBackgroundColor(context.getResources().getColor(R.color.transparent));

                }
            } else if (newsData.getType() == 5) {
                // Type 5 uses the small 72dp picture taken from indexpic, not picurl, and shows
                // the duration already present in the data.
                mViewHolder.titleTv2.setMaxLines(2);
                mViewHolder.type1_layout.setVisibility(View.GONE);
                mViewHolder.type2_layout.setVisibility(View.VISIBLE);
                mViewHolder.run.setVisibility(View.VISIBLE);
                mViewHolder.longvidio.setVisibility(View.VISIBLE);
                if (newsData.getTitle() != null) {
                    mViewHolder.titleTv2.setText(newsData.getTitle());
                }
                if (newsData.getIndexpic() != null) {
                    CommonUtils.loadImage(context,newsData.getIndexpic(),DensityUtils.dp2px(context,72),DensityUtils.dp2px(context,72),mViewHolder.newsImg2);
                    mViewHolder.newsImg2.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                } else {
                    mViewHolder.newsImg2.setImageResource(R.drawable.newsletter_smallpic_148x148);
                }
                // A zero duration hides the label; any other value is formatted by changeTime.
                if (newsData.getDuration() != 0) {
                    mViewHolder.longvidio.setVisibility(View.VISIBLE);
                    mViewHolder.longvidio.setText(CommonUtils.changeTime(newsData
                            .getDuration()));
                } else {
                    mViewHolder.longvidio.setVisibility(View.GONE);
                }
            } else if (newsData.getType() == 99) {
                // Type 99 uses the same small block as type 5, but its duration is not in the data
                // and has to be measured from the media.
                mViewHolder.titleTv2.setMaxLines(2);
                mViewHolder.type1_layout.setVisibility(View.GONE);
                mViewHolder.type2_layout.setVisibility(View.VISIBLE);
                mViewHolder.run.setVisibility(View.VISIBLE);
                mViewHolder.longvidio.setVisibility(View.VISIBLE);
                if (newsData.getTitle() != null) {
                    mViewHolder.titleTv2.setText(newsData.getTitle());
                }
                if (newsData.getPicurl() != null) {
                    CommonUtils.loadImage(context,newsData.getPicurl(),DensityUtils.dp2px(context,72),DensityUtils.dp2px(context,72),mViewHolder.newsImg2);
                    mViewHolder.newsImg2.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                } else {
                    mViewHolder.newsImg2.setImageResource(R.drawable.newsletter_smallpic_148x148);
                }
                // canCaculate false means no measurement has started for this item. Superscript is
                // set to "00:00" as the not-known marker, so a rebind during measurement takes the
                // else branch and hides the label.
                if (!newsData.isCanCaculate()) {
                    mViewHolder.longvidio.setVisibility(View.GONE);
                    newsData.setSuperscript("00:00");
                    // The holder is copied into a final local so that the anonymous Runnables can
                    // capture it.
                    final ViewHolder finalMViewHolder = mViewHolder;
                    Gson gson = new Gson();
                    // The line field is a JSON array of LinesVo; only the first entry's URL is
                    // measured.
                    final List<LinesVo> lines = gson.fromJson(newsData.getLine(), new TypeToken<List<LinesVo>>() {
                    }.getType());
                    // One thread is started per item, only on its first bind, because the flag
                    // below blocks repeats.
                    Thread thread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // The flag is set before the empty check, so an item without lines is
                            // marked as handled and never parsed again.
                            newsData.setCanCaculate(true);
                            if (lines == null || lines.isEmpty()) {
                                return;
                            }
                            // prepare() is synchronous and reads the source, which is why this
                            // runs off the UI thread.
                            MediaPlayer player = new MediaPlayer();
                            try {
                                player.setDataSource(lines.get(0).getUrl());
                                player.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // getDuration is in milliseconds; the player is released at once
                            // because only the length is needed.
                            final double duration = player.getDuration();
                            player.release();
                            ((BaseActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The probed length (ms) becomes the item's duration (s), which
                                    // the label shows. The label is updated only while the holder
                                    // still shows this item.
                                    if (duration > 0) {
                                        newsData.setDuration((int) (duration / 1000));
                                    }
                                    // Only a positive length that does not format as "00:00"
                                    // replaces the marker; otherwise the superscript stays "00:00"
                                    // and later binds keep the label hidden.
                                    if (duration > 0 && !CommonUtils.changeTime(newsData
                                            .getDuration()).equals("00:00")) {
                                        newsData.setSuperscript(CommonUtils.changeTime(newsData
                                                .getDuration()));
                                        // This is a reference comparison against the item the
                                        // holder shows now; if the row was recycled meanwhile,
                                        // only the NewsData is updated and the view is left alone.
                                        if (finalMViewHolder.boundData == newsData) {
                                            finalMViewHolder.longvidio.setVisibility(View.VISIBLE);
                                            finalMViewHolder.longvidio.setText(CommonUtils.changeTime(newsData
                                                    .getDuration()));
                                        }}}});
                        }
                    });
                    thread.start();
                } else {
                    // This branch runs on binds after measurement has started: a superscript other
                    // than "00:00" means a length was found, and the label is rebuilt from
                    // getDuration.
                    if (!newsData.getSuperscript().equals("00:00")) {
                        mViewHolder.longvidio.setText(CommonUtils.changeTime(newsData
                                .getDuration()));
                        mViewHolder.longvidio.setVisibility(View.VISIBLE);
                    } else {
                        mViewHolder.longvidio.setVisibility(View.GONE);
                    }

                }

            } else {
                // All other types use the small block with no play icon or duration label.
                mViewHolder.titleTv2.setMaxLines(2);
                mViewHolder.type1_layout.setVisibility(View.GONE);
                mViewHolder.type2_layout.setVisibility(View.VISIBLE);
                mViewHolder.longvidio.setVisibility(View.GONE);
                mViewHolder.run.setVisibility(View.GONE);
                if (newsData.getTitle() != null) {
                    mViewHolder.titleTv2.setText(newsData.getTitle());
                }
                if (newsData.getPicurl() != null) {
                    CommonUtils.loadImage(context,newsData.getPicurl(),DensityUtils.dp2px(context,72),DensityUtils.dp2px(context,72),mViewHolder.newsImg2);
                    mViewHolder.newsImg2.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                }
            }

        }

        return convertView;
    }


    /**
     * Cached child views of one inflated row, plus the item that was last bound to it.
     */
    private class ViewHolder {
        TextView titleTv;
        TextView titleTv2;
        ImageView newsImg;
        ImageView newsImg2;
        ImageView run;
        TextView longvidio;
        RelativeLayout type1_layout;
        LinearLayout type2_layout;
        TextView footTv;
        TextView tvTime;
        /**
         * Written on every bind and checked by the measuring thread's UI callback before it
         * touches the label.
         */
        NewsData boundData;
    }
}
