/*
 * Drives a row of clip cells in one of two modes fixed at construction. With isTransfer true there
 * is one cell per video, each but the first showing the transition icon for the join with the clip
 * before it; otherwise each video gets a cell and a trailing cell holds only the add button.
 * setData copies the videos, sets the highlighted index and opens one MediaMetadataRetriever per
 * video, and binding passes the retriever at the same position to VideoThumbnailLoader to draw the
 * clip's frame. Clicks reach CutAdapterClickListener: play when another clip is picked in cut
 * mode, insert from any add button.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.SimpleEditBean;
import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.DataFactory;
import com.zenbefen.android.factory.utils.HogeVideoUtil;
import com.zenbefen.android.factory.utils.VideoThumbnailLoader;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleEditCutAdapter extends RecyclerView.Adapter<SimpleEditCutAdapter.SimpleEditCutHolder> {
    private Context mContext;
    /**
     * Fixed for the adapter's life; it changes getItemCount and picks the branch taken in
     * onBindViewHolder.
     */
    private boolean isTransfer;//区分是否是转场、切割

    /**
     * Position of the highlighted clip in cut mode; set by setData and by clip taps.
     */
    private int index = 0;

    private ArrayList<SimpleEditBean> videos = new ArrayList();

    public static Map<String, Bitmap> bitmapMap = new HashMap<String, Bitmap>();

    private CutAdapterClickListener clickListener;

    public SimpleEditCutAdapter(Context mContext, boolean isTransfer, CutAdapterClickListener clickListener) {
        this.mContext = mContext;
        this.isTransfer = isTransfer;
        this.clickListener = clickListener;
        videoThumbnailLoader = VideoThumbnailLoader.getInstance(mContext.getApplicationContext());
    }

    /**
     * The caller's list is copied in, so its later changes reach the adapter only through another
     * setData call.
     */
    public void setData(ArrayList<SimpleEditBean> videos, int index) {
        if (this.videos.size() > 0) {
            this.videos.clear();
        }
        this.index = index;
        this.videos.addAll(videos);
        // Retrievers are rebuilt in the same order as videos so that mRetrieverList.get(position)
        // matches videos.get(position) when binding; setDataSource runs on the caller's thread for
        // every path, so a path it rejects makes setData throw before notifyDataSetChanged.
        mRetrieverList.clear();
        for (SimpleEditBean bean : videos) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(bean.getVideoPath());
            mRetrieverList.add(retriever);
        }

        notifyDataSetChanged();
    }

    @Override
    public SimpleEditCutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View contentView = layoutInflater.inflate(R.layout.simple_edit_cut_adapter, parent, false);
        SimpleEditCutHolder holder = new SimpleEditCutHolder(contentView);
        holder.cut_adapter_add = (ImageView) contentView.findViewById(R.id.cut_adapter_add);
        holder.cut_adapter_content = (RelativeLayout) contentView.findViewById(R.id.cut_adapter_content);
        holder.cut_adapter_content_frame = contentView.findViewById(R.id.cut_adapter_content_frame);
        holder.cut_adapter_content_iv = (ImageView) contentView.findViewById(R.id.cut_adapter_content_iv);
        holder.cut_adapter_content_time = (TextView) contentView.findViewById(R.id.cut_adapter_content_time);
        holder.cut_adapter_left_icon = (ImageView) contentView.findViewById(R.id.cut_adapter_left_icon);
        holder.contentView = contentView;
        return holder;
    }

    /**
     * Index-aligned with videos; getRetrieverList hands out this live list, not a copy.
     */
    private List<MediaMetadataRetriever> mRetrieverList = new ArrayList<>();
    private VideoThumbnailLoader videoThumbnailLoader;

    @Override
    public void onBindViewHolder(SimpleEditCutHolder holder, final int position) {
        if (isTransfer) {
            final SimpleEditBean bean = videos.get(position);
            // The first clip has no clip before it, so no transition button is shown.
            if (position == 0) {
                ResourceUtils.setVisibility(holder.cut_adapter_add, View.GONE);

            } else {
                // The transition between clip position - 1 and this clip is stored on the earlier
                // bean; index 0 shows the generic transition icon, any other indexes
                // DataFactory.IMG_TRANSFER_ID.
                SimpleEditBean temBean = videos.get(position - 1);
                if (temBean.getTransferIndex() == 0) {
                    ThemeUtil.setImageResource(holder.cut_adapter_add, R.drawable.edit_icon_transfer);
                } else {
                    ThemeUtil.setImageResource(holder.cut_adapter_add, DataFactory.IMG_TRANSFER_ID[temBean.getTransferIndex()]);
                }

                ResourceUtils.setVisibility(holder.cut_adapter_add, View.VISIBLE);
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.cut_adapter_content.getLayoutParams();
            // Only the last cell gets a 6 dp right margin; the others are reset to 0 because
            // holders are recycled.
            if (position == getItemCount() - 1) {
                layoutParams.rightMargin = SizeUtils.dp2px(6);
            } else {
                layoutParams.rightMargin = SizeUtils.dp2px(0);
            }

            holder.cut_adapter_content.setLayoutParams(layoutParams);

            // The selection frame stays hidden in transition mode.
            ResourceUtils.setVisibility(holder.cut_adapter_content_frame, View.INVISIBLE);
            int start = bean.getStartTick();
            int end = bean.getEndTick();
            int duration = bean.getVideoDuration();
            String time;
            // An untrimmed clip (start 0 and end equal to duration) shows its full duration;
            // otherwise the trimmed length is shown, e.g. start 2000 and end 5000 give
            // getPlayTime(3000).
            if (start == 0 && end == duration) {
                time = HogeVideoUtil.getPlayTime(bean.getVideoDuration());
            } else {
                time = HogeVideoUtil.getPlayTime(end - start);
            }
            holder.cut_adapter_content_time.setText(time);

            // The loader gets the trim start, the retriever opened for this same video and an 88
            // dp by 88 dp target size.
            videoThumbnailLoader.bindBitmap(bean.getVideoPath(), start, mRetrieverList.get(position), holder.cut_adapter_content_iv, SizeUtils.dp2px(88), SizeUtils.dp2px(88));

        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.cut_adapter_add.getLayoutParams();
            // In cut mode getItemCount adds one, so the last position has no video behind it and
            // must not call videos.get; only its add button stays, with a 12 dp right margin.
            if (position == getItemCount() - 1) {
                //末尾只显示添加按钮
                ResourceUtils.setVisibility(holder.cut_adapter_content, View.GONE);
                layoutParams.rightMargin = SizeUtils.dp2px(12);
            } else {
                ThemeUtil.setImageResource(holder.cut_adapter_add, R.drawable.edit_cut_add_video);

                ResourceUtils.setVisibility(holder.cut_adapter_content, View.VISIBLE);
                // Only the clip at index shows the selection frame; the others hide it but keep
                // their space.
                if (index == position) {
                    ResourceUtils.setVisibility(holder.cut_adapter_content_frame, View.VISIBLE);
                } else {
                    ResourceUtils.setVisibility(holder.cut_adapter_content_frame, View.INVISIBLE);
                }
                SimpleEditBean bean = videos.get(position);

                int start = bean.getStartTick();
                int end = bean.getEndTick();
                int duration = bean.getVideoDuration();
                String time;
                if (start == 0 && end == duration) {
                    time = HogeVideoUtil.getPlayTime(bean.getVideoDuration());
                } else {
                    time = HogeVideoUtil.getPlayTime(end - start);
                }

                holder.cut_adapter_content_time.setText(time);

                videoThumbnailLoader.bindBitmap(bean.getVideoPath(), start, mRetrieverList.get(position), holder.cut_adapter_content_iv, SizeUtils.dp2px(88), SizeUtils.dp2px(88));

                holder.cut_adapter_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the clip already selected does nothing; otherwise the new index
                        // is stored before play is called, then the whole list is rebound to move
                        // the frame.
                        if (index == position) {
                            return;
                        }
                        index = position;
                        if (clickListener != null) {
                            clickListener.play(position, bean);
                        }
                        notifyDataSetChanged();
                    }
                });
                layoutParams.rightMargin = SizeUtils.dp2px(6);
            }
            holder.cut_adapter_add.setLayoutParams(layoutParams);
        }
        // Every add button reports its own position, so in cut mode the trailing cell reports
        // videos.size().
        holder.cut_adapter_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.insert(isTransfer, position);
                }
            }
        });
    }

    public List<MediaMetadataRetriever> getRetrieverList() {
        return mRetrieverList;
    }

    @Override
    public int getItemCount() {
        // E.g. three videos give 3 cells in transition mode and 4 in cut mode, the extra one being
        // the add cell.
        if (isTransfer) {
            return videos.size();
        } else {
            return videos.size() + 1;
        }

    }

    static class SimpleEditCutHolder extends RecyclerView.ViewHolder {

        ImageView cut_adapter_left_icon;
        ImageView cut_adapter_add;
        RelativeLayout cut_adapter_content;
        View cut_adapter_content_frame;
        ImageView cut_adapter_content_iv;
        TextView cut_adapter_content_time;
        View contentView;

        public SimpleEditCutHolder(View itemView) {
            super(itemView);
        }
    }

    public interface CutAdapterClickListener {
        void play(int pos, SimpleEditBean bean);

        void insert(boolean isTransfer, int pos);
    }
}
