/*
 * Supplies thumbnail cells for a strip of video frames through ArrayAdapter, with each cell's
 * width taken from its VideoThumbnailInfo. appendData must run first: it stores the array that
 * getView reads and adds the same items to the ArrayAdapter so the count matches. Frames that
 * arrive later are written into that array by setUpdatePosition. Cells whose frame is still null
 * show the current video's cover image or, without one, an image loaded from the video file.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.SimpleEditBean;
import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.view.videorange.VideoThumbnailInfo;

import java.io.File;

public class SimpleCutThumbnailAdapter extends ArrayAdapter<VideoThumbnailInfo> {

    public SimpleCutThumbnailAdapter(Context context) {
        super(context, R.layout.simple_item_thumbnail);
        mContext = context;
        mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private Context mContext;
    private LayoutInflater mInflater;
    private VideoThumbnailInfo[] mList;
    private SimpleEditBean currentVideo;

    /**
     * getView reads this stored array rather than the ArrayAdapter's own list, so both must hold
     * the same items in the same order.
     */
    public void appendData(VideoThumbnailInfo[] res) {
        mList = res;
        addAll(res);
    }

    public void setUpdatePosition(Bitmap bitmap, int index) {
        // Indexes outside the array, e.g. -1 or mList.length, are ignored; mList is read here, so
        // appendData must have been called before.
        if (index <= -1 || index >= mList.length)
            return;
        mList[index].mBitmap = bitmap;
        notifyDataSetChanged();

    }

    public void setVideo(SimpleEditBean video) {
        this.currentVideo = video;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_thumbnail, parent,
                    false);
            holder = new Holder();
            holder.thumbnail = (ImageView) convertView
                    .findViewById(R.id.thumbnail);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        VideoThumbnailInfo info = mList[pos];
        // The width is set on every bind because a recycled convertView may still carry another
        // frame's width.
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        params.width = info.mWidth;
        convertView.setLayoutParams(params);
        if (info.mBitmap != null) {
            holder.thumbnail.setImageBitmap(info.mBitmap);
        } else {
            if (currentVideo != null && !TextUtils.isEmpty(currentVideo.getThumbPath())) {
                String thumbpath = "file://" + currentVideo.getThumbPath();
                ImageLoaderUtil.loadingImg(mContext, thumbpath, holder.thumbnail, R.drawable.default_logo_50);
            } else {
                String videopath = currentVideo.getVideoPath();
                ImageLoaderUtil.loadingImg(mContext, new File(videopath), holder.thumbnail, R.drawable.default_logo_50);
            }
        }
        return convertView;
    }

    private static class Holder {
        public ImageView thumbnail;
    }

}
