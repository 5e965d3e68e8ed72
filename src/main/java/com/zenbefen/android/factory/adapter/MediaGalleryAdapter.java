/*
 * Drives a RecyclerView grid of media items from a MediaStorage list, with square cells three to a
 * screen width, and lets the user pick up to three of them. The adapter itself is the click
 * listener. onClick finds the holder through the view tag, toggles the item in mSelectedInfoList
 * and rebinds every cell. bindDate then draws each cell's order number or check state from that
 * list. Short-video mode, together with setDurationLimit, marks type 100 items shorter than the
 * limit as unpickable, and a long press can open the file in a player route. The setters should
 * run before binding, because bindDate and onClick read them on every call.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.media.MediaInfo;
import com.zenbefen.android.factory.media.MediaStorage;
import com.zenbefen.android.factory.media.ThumbnailGenerator;
import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.HogeVideoUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaGalleryAdapter
        extends RecyclerView.Adapter<MediaGalleryAdapter.GalleryItemViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {

    /**
     * The storage's own list, taken once in the constructor; bind and click handlers read it by
     * position, so it must stay in step with what the RecyclerView was last told.
     */
    private List<MediaInfo> mMediaList;
    /**
     * Picked items in tap order; an item's index plus one is the number shown on its cell, and
     * getmSelectedInfoList hands out this same list object.
     */
    private List<MediaInfo> mSelectedInfoList = new ArrayList<>();

    private MediaStorage mStorage;
    private ThumbnailGenerator mGenerator;

    private OnItemClickListener mItemListener;

    /**
     * Holds the last inflated cell's layout params; each new holder overwrites it.
     */
    private ViewGroup.LayoutParams mParams;

    private Context mContext;

    private boolean isShortVideo;
    /**
     * Compared directly with MediaInfo.getDuration in both bindDate and onClick, so it uses the
     * same unit as that value.
     */
    private int mDurationLimit;

    /**
     * When set, a new pick replaces the current one, so the selection holds at most one item.
     */
    private boolean isSingle;

    private boolean supportLongClick;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemListener = listener;
    }

    public MediaGalleryAdapter(MediaStorage storage, ThumbnailGenerator generator, Context context) {
        mStorage = storage;
        mGenerator = generator;
        mMediaList = storage.getMediaList();
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mMediaList.size();
    }

    @NonNull
    @Override
    public GalleryItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hoge_local_video_item, parent, false);
        // Each cell is a square a third of the screen width wide; for example, a 1080 px width
        // gives 360 x 360, so three cells fill a row.
        int screenWidth = parent.getContext().getResources().getDisplayMetrics().widthPixels;
        mParams = view.getLayoutParams();
        mParams.width = screenWidth / 3;
        mParams.height = screenWidth / 3;
        view.setLayoutParams(mParams);
        // The adapter handles taps and long presses for every cell; the handlers reach the holder
        // through the tag that the GalleryItemViewHolder constructor sets.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new GalleryItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryItemViewHolder holder, int position) {
        MediaInfo info = mMediaList.get(position);
        bindDate(info, holder);
    }

    private void bindDate(final MediaInfo info, final GalleryItemViewHolder holder) {

        if (info == null) {
            return;
        }

        // A stored thumbnail that still exists on disk wins. Otherwise type 100 items load from
        // the media file and ask the generator for a thumbnail, and type 101 items load straight
        // from the file path. Other types get no image call here.
        if (info.getThumbPath() != null && isFileExist(info.getThumbPath())) {

            ImageLoaderUtil.loadingImg(mContext, info.getThumbPath(), holder.thumbImage, R.drawable.default_logo_50);
        } else if (info.getType() == 100) {
            ImageLoaderUtil.loadingImg(mContext, new File(info.getFilePath()), holder.thumbImage, R.drawable.default_logo_50);
            mGenerator.generateThumbnail(info.getType(), info.getId(),
                    0, new ThumbnailGenerator.OnThumbnailGenerateListener() {
                        @Override
                        public void onThumbnailGenerate(int id, Bitmap thumbnail) {
                            ThumbnailGenerator.generateKey(info.getType(), info.getId());
                        }
                    });
        } else if (info.getType() == 101) {
            ImageLoaderUtil.loadingImg(mContext, info.getFilePath(), holder.thumbImage, R.drawable.default_logo_50);
        }
        // Selection state is recomputed on every bind from mSelectedInfoList, since onClick
        // rebinds all cells after each change: with three picks, removing the first moves the
        // other two from 2 and 3 to 1 and 2.
        int index = mSelectedInfoList.indexOf(info);


        if (index >= 0) {
            holder.selectedTv.setText((index + 1) + "");
            ResourceUtils.setVisibility(holder.selectedLayout, View.VISIBLE);
            // The check icon's drawable is switched by level, 2 for picked and 1 for not picked.
            Drawable selectDrawable = holder.clickableIv.getDrawable();
            selectDrawable.setLevel(2);
        } else {
            ResourceUtils.setVisibility(holder.selectedLayout, View.GONE);
            Drawable drawable = holder.clickableIv.getDrawable();
            drawable.setLevel(1);
        }
        // Short-video mode shows the check icon instead of the order number; the block below may
        // then override the icon for items that are too short.
        if (isShortVideo) {
            ResourceUtils.setVisibility(holder.selectedTv, View.GONE);
            ResourceUtils.setVisibility(holder.clickableIv, View.VISIBLE);
        } else {
            ResourceUtils.setVisibility(holder.selectedTv, View.VISIBLE);
            ResourceUtils.setVisibility(holder.clickableIv, View.GONE);
        }
        if (info.getType() == 100) {
            String duration = HogeVideoUtil.getPlayTime(info.getDuration());
            holder.durationTv.setText(duration);
            if (isShortVideo) {
                // For example, with a limit of 3000, an item of duration 2000 shows the
                // unclickable view and no check icon, and onClick drops taps on it with the same
                // test.
                if (info.getDuration() < mDurationLimit) {
                    ResourceUtils.setVisibility(holder.unClickableView, View.VISIBLE);
                    ResourceUtils.setVisibility(holder.clickableIv, View.GONE);
                } else {
                    ResourceUtils.setVisibility(holder.unClickableView, View.GONE);
                    ResourceUtils.setVisibility(holder.clickableIv, View.VISIBLE);
                }
            }
        }
    }

    public void setShortVideo(boolean isShortVideo) {
        this.isShortVideo = isShortVideo;
    }

    public void setDurationLimit(int limit) {
        mDurationLimit = limit;
    }

    static class GalleryItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbImage;
        private TextView durationTv;

        private View selectedLayout;
        private ImageView selectedIv;
        private TextView selectedTv;

        private View unClickableView;
        private ImageView clickableIv;

        public GalleryItemViewHolder(@NonNull View itemView) {
            super(itemView);

            thumbImage = (ImageView) itemView.findViewById(R.id.iv_thumb);
            durationTv = (TextView) itemView.findViewById(R.id.tv_duration);
            selectedLayout = itemView.findViewById(R.id.iv_selected_rl);
            selectedIv = (ImageView) itemView.findViewById(R.id.iv_selected);
            selectedTv = (TextView) itemView.findViewById(R.id.iv_selected_id);

            unClickableView = itemView.findViewById(R.id.iv_selected_unclickable);
            clickableIv = (ImageView) itemView.findViewById(R.id.iv_selected_clickable);
            // The tag lets onClick and onLongClick get from the clicked view back to this holder.
            itemView.setTag(this);
        }
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    private boolean isFileExist(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        return file.exists();
    }

    public void setSupportLongClick(boolean supportLongClick) {
        this.supportLongClick = supportLongClick;
    }

    public List<MediaInfo> getMediaList() {
        return mMediaList;
    }

    @Override
    public void onClick(View view) {
        GalleryItemViewHolder viewHolder = (GalleryItemViewHolder) view.getTag();
        // The position can be NO_POSITION, which is -1, while the layout is changing; the tap is
        // then ignored.
        int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        MediaInfo info = mMediaList.get(position);
        // Short-video mode ignores taps on type 100 items below the duration limit, matching what
        // bindDate draws for them.
        if (isShortVideo) {
            if (info.getType() == 100) {
                long duration = info.getDuration();
                if (duration < mDurationLimit) {
                    return;
                }
            }
        }
        // Tapping a picked item unpicks it. A new pick is accepted only while fewer than three are
        // picked; otherwise a toast says at most three videos can be chosen and nothing changes.
        if (mSelectedInfoList.contains(info)) {
            mSelectedInfoList.remove(info);
        } else {
            if (mSelectedInfoList.size() < 3) {
                // In single mode the previous pick is dropped first, so the list never grows past
                // one.
                if (isSingle) {
                    mSelectedInfoList.clear();
                }
                mSelectedInfoList.add(info);
            } else {
                CustomToast.showToast(mContext, "最多可选三个视频");
            }
        }
        // Every cell is rebound so all order numbers and check states follow the new list. The
        // listener then gets the tapped item and the current selection count, even when the pick
        // was refused.
        notifyDataSetChanged();
        if (mItemListener != null) {
            mItemListener.onItemClick(info, mSelectedInfoList.size());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // With long press off, this returns false without acting. Otherwise it passes the item's
        // file path as "url" to the player route built by Go2Util, and still returns false,
        // leaving the long press unconsumed.
        if (!supportLongClick) {
            return false;
        }
        GalleryItemViewHolder viewHolder = (GalleryItemViewHolder) view.getTag();
        int position = viewHolder.getAdapterPosition();
        Bundle bundle = new Bundle();
        bundle.putString("url", mMediaList.get(position).getFilePath());
        Go2Util.goTo(mContext, Go2Util.join("SimpleEdit", "VideoPlayer", null), "", "", bundle);
        return false;
    }

    public List<MediaInfo> getmSelectedInfoList() {
        return mSelectedInfoList;
    }

    /**
     * Drops all picks and rebinds, so every cell shows as unpicked.
     */
    public void clearSelectedList() {
        mSelectedInfoList.clear();
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(MediaInfo info, int selectedSize);
    }
}
