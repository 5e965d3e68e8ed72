/*
 * Fills a ListView of news rows from a list of NewsData, reusing each row through a holder kept in
 * the view's tag. Every row inflates one layout holding two alternative blocks, and getView shows
 * one of them by item type: 4 gets the wide picture block, 5 and 99 the small picture block with a
 * play icon and duration label, and any other type the small block without them. For type 99 the
 * duration is not taken from the item but measured once on a worker thread with MediaPlayer from
 * the first stream in the item's line JSON, and the result is cached on the item through its
 * canCaculate flag and superscript text. setData replaces the list without a refresh, while
 * addDatas appends and refreshes.
 */
package com.zenbefen.android.hz24.adapter;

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
 * List adapter for news rows. It chooses one of two row layouts by the item type and shows the
 * publish time in yyyy-MM-dd HH:mm form.
 */
public class InformationAdapter extends BaseAdapter {
    private Context context;
    private List<NewsData> mNewsDatas;

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setData(List<NewsData> mNewsDatas){
        this.mNewsDatas = mNewsDatas;
    }

    /**
     * Appends to the list given to setData, so setData must have been called first with a list
     * that supports addAll; a null list throws here.
     */
    public void addDatas(List<NewsData> temp){
        mNewsDatas.addAll(temp);
        notifyDataSetChanged();
    }

    public InformationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as zero rows, so the ListView can be attached before
        // data arrives.
        return mNewsDatas == null ? 0 : mNewsDatas.size();
    }

    @Override
    public NewsData getItem(int position) {
        return mNewsDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when items are inserted ahead of a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A new row gets its views looked up once and stored in the tag; a recycled row takes the
        // same holder back from the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.news_list_item_type1, parent, false);
            vh.titleTv = (TextView) convertView.findViewById(R.id.news_title_tv);
            vh.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            vh.newsImg = (ImageView) convertView.findViewById(R.id.news_image);
            vh.titleTv2 = (TextView)convertView.findViewById(R.id.news_type2_title);
            vh.newsImg2 = (ImageView)convertView.findViewById(R.id.news_type2_image);
            vh.type2_layout = (LinearLayout) convertView.findViewById(R.id.type2_layout);
            vh.type1_layout = (RelativeLayout) convertView.findViewById(R.id.type1_layout);
            vh.run = (ImageView)convertView.findViewById(R.id.icon_run);
            vh.longvidio = (TextView) convertView.findViewById(R.id.vidio_long);
            vh.footTv = (TextView) convertView.findViewById(R.id.loading_text);

            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }

        final NewsData data = mNewsDatas.get(position);
        if(mNewsDatas == null || data == null){
            return convertView;
        }
        // Marks which item this row currently shows; the worker thread for type 99 compares this
        // tag before writing, so a row recycled to another item is not given the wrong duration.
        vh.longvidio.setTag(data);

        // A null publish time leaves the text empty, which also clears a time left over from a
        // recycled row.
        vh.tvTime.setText((data.getPublish_time_format() == null)? "":TimeUtil.stringToString(data.getPublish_time_format(), "yyyy-MM-dd HH:mm"));


        // Type 4 uses the wide block; the small block, play icon and duration label are hidden
        // because a recycled row may have shown them.
        if (data.getType() == 4) {
            vh.titleTv2.setMaxLines(2);
            vh.type1_layout.setVisibility(View.VISIBLE);
            vh.type2_layout.setVisibility(View.GONE);
            vh.longvidio.setVisibility(View.GONE);
            vh.run.setVisibility(View.GONE);
            if (data.getTitle() != null)
                vh.titleTv.setText(data.getTitle());
            if (data.getPicurl() != null) {

                // The placeholder drawable is set before loadImage, which is asked for a picture
                // as wide as the display and 144dp high.
                vh.newsImg.setImageDrawable(context.getResources().getDrawable(R.drawable.home_newspic_606x288));
                CommonUtils.loadImage(context, data.getPicurl(), Settings.DISPLAY_WIDTH, DensityUtils.dp2px(context,144), vh.newsImg);
                vh.newsImg.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }
        }else if(data.getType() == 5){
            vh.titleTv2.setMaxLines(2);
            vh.type1_layout.setVisibility(View.GONE);
            vh.type2_layout.setVisibility(View.VISIBLE);
            vh.run.setVisibility(View.VISIBLE);
            vh.longvidio.setVisibility(View.VISIBLE);
            if (data.getTitle() != null)
                vh.titleTv2.setText(data.getTitle());
            if (data.getIndexpic() != null) {
                CommonUtils.loadImage(context, data.getIndexpic(), DensityUtils.dp2px(context,72), DensityUtils.dp2px(context,72), vh.newsImg2);
                vh.newsImg2.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            } else
                vh.newsImg2.setImageResource(R.drawable.newsletter_smallpic_148x148);

            // A duration of 0 hides the label; any other value is formatted by
            // CommonUtils.changeTime.
            if (data.getDuration() != 0) {
                vh.longvidio.setVisibility(View.VISIBLE);
                vh.longvidio.setText(CommonUtils.changeTime(data.getDuration()));
            }else{
                vh.longvidio.setVisibility(View.GONE);
            }
        }else if(data.getType() == 99){
            vh.titleTv2.setMaxLines(2);
            vh.type1_layout.setVisibility(View.GONE);
            vh.type2_layout.setVisibility(View.VISIBLE);
            vh.run.setVisibility(View.VISIBLE);
            vh.longvidio.setVisibility(View.VISIBLE);

            if (data.getTitle() != null)
                vh.titleTv2.setText(data.getTitle());

            if (data.getPicurl() != null) {
                CommonUtils.loadImage(context, data.getPicurl(), DensityUtils.dp2px(context,72), DensityUtils.dp2px(context,72), vh.newsImg2);
                vh.newsImg2.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            } else
                vh.newsImg2.setImageResource(R.drawable.newsletter_smallpic_148x148);

            // On the first bind the label is hidden and the superscript set to "00:00", which the
            // cached branch below reads as "no duration to show"; the line JSON is parsed into
            // stream entries for the probe.
            if(!data.isCanCaculate()){//还没有计算过长度
                vh.longvidio.setVisibility(View.GONE);
                data.setSuperscript("00:00");
                String lineStr = data.getLine();
                final List<LinesVo> lines = new Gson().fromJson(lineStr,
                        new TypeToken<List<LinesVo>>(){}.getType());
                // vh is reassigned above, so it cannot be captured by the inner classes; this
                // final copy can.
                final ViewHolder finalVh = vh;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is set as soon as the probe starts, so binds that happen while
                        // it runs take the cached branch and do not start a second thread.
                        data.setCanCaculate(true);
                        // A one-slot array lets the inner UI runnable read a value that this
                        // thread assigns later, since captured locals must be effectively final.
                        final double[] duration = {0};
                        MediaPlayer player = new MediaPlayer();
                        try {
                            // Only the first stream is measured; with a null or empty list no
                            // source is set and prepare is skipped.
                            if (lines != null && !lines.isEmpty()) {
                                player.setDataSource(lines.get(0).getUrl());
                                player.prepare();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // MediaPlayer reports the length in milliseconds; the player is released
                        // right after, on this worker thread.
                        duration[0] = player.getDuration();
                        player.release();
                        ((BaseActivity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The probed length (ms) becomes the item's duration (s); the label
                                // is shown, and the superscript replaced, only when it is positive
                                // and does not format to "00:00".
                                if(duration[0] > 0){
                                    // Example: 125400 ms divided by 1000 is 125.4, stored as 125
                                    // seconds by the int cast.
                                    data.setDuration((int) (duration[0] / 1000));
                                }
                                if(duration[0] > 0 && !CommonUtils.changeTime(data.getDuration()).equals("00:00")){
                                    // The label is touched only if this row still shows the same
                                    // item; the superscript is cached on the item either way.
                                    if(finalVh.longvidio.getTag() == data){
                                        finalVh.longvidio.setVisibility(View.VISIBLE);
                                        finalVh.longvidio.setText(CommonUtils.changeTime(data.getDuration()));
                                    }
                                    // Caching the formatted text here lets later binds of this
                                    // item show the duration without probing again.
                                    data.setSuperscript(CommonUtils.changeTime(data.getDuration()));
                                }

                            }
                        });
                    }
                }).start();
            }else{//如果已经计算过了
                // "00:00" covers a probe still running, a zero length, or a length that formats to
                // "00:00"; in each case the label stays hidden.
                if(data.getSuperscript().equals("00:00")){

                    vh.longvidio.setVisibility(View.GONE);
                }else{
                    vh.longvidio.setText(CommonUtils.changeTime(data.getDuration()));
                    vh.longvidio.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // Any other type uses the small block with neither play icon nor duration; a null
            // picurl leaves whatever picture the recycled row had.
            vh.titleTv2.setMaxLines(2);
            vh.type1_layout.setVisibility(View.GONE);
            vh.type2_layout.setVisibility(View.VISIBLE);
            vh.longvidio.setVisibility(View.GONE);
            vh.run.setVisibility(View.GONE);
            if (data.getTitle() != null)
                vh.titleTv2.setText(data.getTitle());
            if (data.getPicurl() != null) {
                CommonUtils.loadImage(context, data.getPicurl(), DensityUtils.dp2px(context,72), DensityUtils.dp2px(context,72), vh.newsImg2);
                vh.newsImg2.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }
        }
        return convertView;
    }

    /**
     * Holds the views of one inflated row, covering both layout blocks, so getView can switch
     * between them without new lookups.
     */
    private class ViewHolder{
        TextView tvTime;
        ImageView newsImg;
        TextView titleTv;
        TextView titleTv2;
        ImageView newsImg2;
        TextView longvidio;
        LinearLayout type2_layout;
        RelativeLayout type1_layout;
        ImageView run;
        TextView footTv;
    }
}
