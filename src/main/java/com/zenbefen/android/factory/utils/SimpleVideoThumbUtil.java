/*
 * Builds rows of twelve video thumbnails for the cut, split and caption panels of an editor,
 * caching each row in a synchronized map under a key derived from the video and its time range.
 * loadThumbnailData and loadCaptionThumbnail lay out slot widths and frame times, post the row to
 * the Handler at once, then start a background job that decodes any missing frames with
 * MediaMetadataRetriever and posts the row again. init must run first so the widths are set, and
 * setHandler must be called for any panel update to be sent. onDestory recycles the bitmaps of the
 * current rows and empties the cache.
 */
package com.zenbefen.android.factory.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.SimpleEditBean;
import com.zenbefen.android.factory.constants.VideoEditProConstants;
import com.zenbefen.android.factory.view.videorange.VideoThumbnailInfo;
import com.zenbefen.android.util.EmptyUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.bitmap.ImageUtils;
import com.zenbefen.android.util.security.EncodeUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

public class SimpleVideoThumbUtil {

    /**
     * Receives the panel update messages; while it is null, rows are still built and cached but
     * nothing is posted.
     */
    private Handler mHandler;
    private int maskWidth;
    private int rangeBarWidth;
    /**
     * Cache of thumbnail rows by panel key, written both by the calling thread and by pool jobs.
     * Rows keep their decoded bitmaps, so a repeated request resends them without decoding again.
     */
    private Map<String, VideoThumbnailInfo[]> thumbMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * Keys of the most recent caption, cut and split rows, read by onDestory and by the background
     * jobs.
     */
    private String captionThumbKey = "";
    private String cutThumbKey = "";
    private String splitThumbKey = "";
    /**
     * Future of the latest background job; each loader overwrites it, so only one job reference is
     * held at a time.
     */
    private Future<String> thread;


    //初始化数据
    public SimpleVideoThumbUtil init(int maskWidth, int rangeBarWidth) {
        this.maskWidth = maskWidth;
        // Stores the width left between the two end masks. Example: init(40, 1000) leaves 920,
        // which the ten middle slots split as 92 pixels each.
        this.rangeBarWidth = rangeBarWidth - maskWidth * 2;
        return this;
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    private void updateCutAdapter(VideoThumbnailInfo[] thumbnailInfos) {
        if (mHandler != null) {
            LogUtil.e("刷新裁剪面板");
            Message msg = new Message();
            msg.what = VideoEditProConstants.UPDATE_CUT_LIST;
            // The message carries the row array itself, so the receiver sees bitmaps that a later
            // job fills into the same slot objects.
            msg.obj = thumbnailInfos;
            mHandler.sendMessage(msg);
        }
    }

    private void updateSplitAdapter(VideoThumbnailInfo[] thumbnailInfos) {
        if (mHandler != null) {
            LogUtil.e("刷新分割面板");
            Message msg = new Message();
            msg.what = VideoEditProConstants.UPDATE_SPLIT_LIST;
            msg.obj = thumbnailInfos;
            mHandler.sendMessage(msg);
        }
    }

    private void updateCaptionAdapter(VideoThumbnailInfo[] thumbnailInfos) {
        if (mHandler != null) {
            LogUtil.e("刷新字幕面板");
            Message msg = new Message();
            msg.what = VideoEditProConstants.UPDATE_CAPTION_LIST;
            msg.obj = thumbnailInfos;
            mHandler.sendMessage(msg);
        }
    }

    public void onDestory() {
        // Only arrays under the three latest keys have their bitmaps recycled; the clear then
        // drops every entry, so a later load rebuilds its rows.
        if (thumbMap.containsKey(captionThumbKey)) {
            VideoThumbnailInfo[] thumbnailInfos = thumbMap.get(captionThumbKey);
            release(thumbnailInfos);
        }
        if (thumbMap.containsKey(cutThumbKey)) {
            VideoThumbnailInfo[] thumbnailInfos = thumbMap.get(cutThumbKey);
            release(thumbnailInfos);
        }
        if (thumbMap.containsKey(splitThumbKey)) {
            VideoThumbnailInfo[] thumbnailInfos = thumbMap.get(splitThumbKey);
            release(thumbnailInfos);
        }
        thumbMap.clear();
    }

    /**
     * Recycles and nulls each slot's bitmap so no slot keeps a recycled bitmap; a null or empty
     * array is ignored.
     */
    private void release(VideoThumbnailInfo[] thumbnailInfos) {
        if (thumbnailInfos == null || thumbnailInfos.length == 0) {
            return;
        }
        int length = thumbnailInfos.length;
        VideoThumbnailInfo thumbnailInfo;
        for (int i = 0; i < length; i++) {
            thumbnailInfo = thumbnailInfos[i];
            if (thumbnailInfo.mBitmap != null) {
                thumbnailInfo.mBitmap.recycle();
                thumbnailInfo.mBitmap = null;
            }
        }
    }

    /**
     * 获取视频帧
     *
     * @param currentVideo
     */
    public void loadThumbnailData(SimpleEditBean currentVideo, boolean cut) {
        String video = currentVideo.getVideoPath();
        VideoThumbnailInfo[] thumbnailInfos = new VideoThumbnailInfo[12];
        // Both keys hash the same path and tick range with a panel prefix, so the cut and split
        // panels keep separate arrays.
        cutThumbKey = EncodeUtils.md5("cut" + currentVideo.getVideoPath() + currentVideo.getStartTick() + currentVideo.getEndTick());
        splitThumbKey = EncodeUtils.md5("split" + currentVideo.getVideoPath() + currentVideo.getStartTick() + currentVideo.getEndTick());
        // On a cache hit the cached row is posted at once and the job only decodes slots whose
        // bitmap is still null.
        if (cut) {
            if (thumbMap.containsKey(cutThumbKey)) {
                VideoThumbnailInfo[] videoThumbnailInfos = thumbMap.get(cutThumbKey);
                updateCutAdapter(videoThumbnailInfos);
                getVideoThumbAtTime(cut, video, videoThumbnailInfos);
                return;
            }
        } else {
            if (thumbMap.containsKey(splitThumbKey)) {
                VideoThumbnailInfo[] videoThumbnailInfos = thumbMap.get(splitThumbKey);
                updateSplitAdapter(videoThumbnailInfos);
                getVideoThumbAtTime(cut, video, videoThumbnailInfos);
                return;
            }
        }

        // Integer division: a 925-pixel range gives 92 per middle slot, dropping the remainder.
        float thumbWidth_half = rangeBarWidth / 10;
        // The step is the clip length (the whole video duration in cut mode) split into 12 parts,
        // truncated to whole milliseconds. A clip from 1000 to 13000 gives a step of 1000.
        int k = (int) ((cut ? currentVideo.getVideoDuration() : currentVideo.getEndTick() - currentVideo.getStartTick()) / 12f);
        String path = currentVideo.getVideoPath();

        // Slots 0 and 11 are the mask ends (types 1 and 3, maskWidth wide); slots 1 to 10 are type
        // 2 and share the range width.
        for (int x = 0; x < 12; x++) {
            thumbnailInfos[x] = new VideoThumbnailInfo();
            thumbnailInfos[x].mPath = path;
            if (x == 0) {
                thumbnailInfos[x].mType = 1;
                thumbnailInfos[x].mWidth = maskWidth;
                if (cut) {
                    thumbnailInfos[x].mCurrentTime = 0;
                } else {
                    thumbnailInfos[x].mCurrentTime = currentVideo.getStartTick();
                }
            } else if (x == 11) {
                thumbnailInfos[x].mType = 3;
                thumbnailInfos[x].mWidth = maskWidth;
                if (cut) {
                    // The last slot asks for a frame 300 ms before the end; times are milliseconds
                    // because the job multiplies by 1000 to get the microseconds getFrameAtTime
                    // takes.
                    thumbnailInfos[x].mCurrentTime = currentVideo.getVideoDuration() - 300;
                } else {
                    thumbnailInfos[x].mCurrentTime = currentVideo.getEndTick() - 300;
                }
            } else {
                thumbnailInfos[x].mType = 2;
                thumbnailInfos[x].mWidth = (int) thumbWidth_half;
                if (cut) {
                    // In cut mode the times are relative to the start of the file, but in split
                    // mode they are offset by the start tick. In cut mode the slots span the full
                    // duration.
                    thumbnailInfos[x].mCurrentTime = k * x;
                } else {
                    thumbnailInfos[x].mCurrentTime = currentVideo.getStartTick() + k * x;
                }
            }
        }
        // The row is cached and posted before any frame exists, so the panel gets empty slots
        // first and a second post when the job ends.
        if (cut) {
            thumbMap.put(cutThumbKey, thumbnailInfos);
            updateCutAdapter(thumbnailInfos);
        } else {
            thumbMap.put(splitThumbKey, thumbnailInfos);
            updateSplitAdapter(thumbnailInfos);
        }
        getVideoThumbAtTime(cut, currentVideo.getVideoPath(), thumbnailInfos);
    }

    /**
     * Lays out one row across all clips in videoList as if played back to back; the list needs at
     * least one clip, since slots 0 and 11 read its first and last entries.
     */
    public void loadCaptionThumbnail(ArrayList<SimpleEditBean> videoList, float totalDuration) {
        VideoThumbnailInfo[] thumbnailInfos = new VideoThumbnailInfo[12];
        // The key is every clip's demuxer value joined with the total duration, unhashed, so a
        // change to any clip or to the total builds a new row.
        captionThumbKey = "";
        for (SimpleEditBean bean : videoList) {
            captionThumbKey = captionThumbKey + bean.getDemuxer();
        }
        captionThumbKey = captionThumbKey + totalDuration;

        if (thumbMap.containsKey(captionThumbKey)) {
            VideoThumbnailInfo[] videoThumbnailInfos = thumbMap.get(captionThumbKey);
            updateCaptionAdapter(videoThumbnailInfos);
            getCaptionThumb(videoThumbnailInfos);
            return;
        }
        LogUtil.e("重新取 字幕帧 图片");
        float thumbWidth_half = rangeBarWidth / 10;

        // Step over the total length; middle slot x targets overall time k*x.
        int k = (int) (totalDuration / 12f);
        for (int x = 0; x < 12; x++) {
            thumbnailInfos[x] = new VideoThumbnailInfo();
            if (x == 0) {
                thumbnailInfos[x].mPath = videoList.get(0).getVideoPath();
                thumbnailInfos[x].mType = 1;
                thumbnailInfos[x].mWidth = maskWidth;
                thumbnailInfos[x].mCurrentTime = videoList.get(0).getStartTick();
            } else if (x == 11) {
                thumbnailInfos[x].mPath = videoList.get(videoList.size() - 1).getVideoPath();
                thumbnailInfos[x].mType = 3;
                thumbnailInfos[x].mWidth = maskWidth;
                thumbnailInfos[x].mCurrentTime = videoList.get(videoList.size() - 1).getEndTick() - 300;
            } else {
                thumbnailInfos[x].mType = 2;
                thumbnailInfos[x].mWidth = (int) thumbWidth_half;

                // 将整体时间换算为所在视频片段内的时间
                float time = k * x;
                int size = videoList.size();
                // Subtracts each clip's length until the time fits. Example: clips 0 to 5000 and
                // 2000 to 9000, total 12000, k 1000; slot 7 starts at 7000, exceeds the first
                // clip's 5000, leaves 2000, fits the second and gets time 4000 in its file. If no
                // clip fits, the slot keeps the path and time it was constructed with.
                for (int i = 0; i < size; i++) {
                    SimpleEditBean bean = videoList.get(i);
                    if (time <= bean.getEndTick() - bean.getStartTick()) {
                        thumbnailInfos[x].mPath = bean.getVideoPath();
                        // This is an offset from the file start: the clip's start tick plus the time within it.
                        thumbnailInfos[x].mCurrentTime = bean.getStartTick() + time;
                        break;
                    }
                    time = time - (float) (bean.getEndTick() - bean.getStartTick());
                }
            }
        }
        thumbMap.put(captionThumbKey, thumbnailInfos);
        updateCaptionAdapter(thumbnailInfos);
        getCaptionThumb(thumbnailInfos);
    }

    /**
     * 在后台线程中获取裁剪或分割面板的视频帧
     *
     * @param video
     * @param thumbnailInfos
     */
    public void getVideoThumbAtTime(final boolean cut, String video, final VideoThumbnailInfo[] thumbnailInfos) {
        // Returns without starting a job when the array is null, the path is empty or the file
        // does not exist.
        if (thumbnailInfos == null || EmptyUtils.isEmpty(video)) {
            return;
        }

        File file = new File(video);
        if (!file.exists()) {
            return;
        }
        // The key is read now, so a later load that changes the field does not redirect this job's
        // result.
        final String thumbKey = cut ? cutThumbKey : splitThumbKey;
        // The previous job's Future goes to releaseThreadPool before being replaced; caption, cut
        // and split jobs share this one field.
        ThreadPoolUtil.releaseThreadPool(thread);
        thread = ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
                mRetriever.setDataSource(file.getAbsolutePath());

                int length = thumbnailInfos.length;
                VideoThumbnailInfo thumbnailInfo;
                for (int i = 0; i < length; i++) {
                    thumbnailInfo = thumbnailInfos[i];
                    if (thumbnailInfo.mBitmap == null) {
                        LogUtil.e("字幕视频帧 获取 ： " + thumbnailInfo.mCurrentTime + "  " + thumbnailInfo.mPath);
                        try {
                            long l_time = (long) thumbnailInfo.mCurrentTime;
                            Bitmap bitmap;
                            // A time of 0 uses the no-argument getFrameAtTime, which lets the
                            // retriever pick a representative frame; other times take the nearest
                            // sync frame at l_time*1000 microseconds.
                            if (l_time == 0)
                                bitmap = mRetriever.getFrameAtTime();
                            else
                                bitmap = mRetriever.getFrameAtTime(l_time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                            if (bitmap != null) {
                                // Stores a copy scaled to 30%; a slot that fails or throws keeps a
                                // null bitmap and is tried again by the next job for this row.
                                thumbnailInfo.mBitmap = ImageUtils.scale(bitmap, 0.3f, 0.3f, true);
                            } else {
                                LogUtil.e("视频帧 获取失败");
                            }
                        } catch (Exception e) {
                            LogUtil.e(e.getMessage());
                        }
                    }
                }
                try {
                    mRetriever.release();
                } catch (IOException e) {
                    LogUtil.d(e.getMessage());
                }
                if (cut) {
                    // This runs on the pool thread and writes to thumbMap, which is a
                    // synchronized map. It uses the key taken when the job started.
                    thumbMap.put(thumbKey, thumbnailInfos);
                    updateCutAdapter(thumbnailInfos);
                } else {
                    thumbMap.put(thumbKey, thumbnailInfos);
                    updateSplitAdapter(thumbnailInfos);
                }
            }
        });
    }

    private void getCaptionThumb(final VideoThumbnailInfo[] thumbnailInfos) {
        if (thumbnailInfos == null) {
            return;
        }
        ThreadPoolUtil.releaseThreadPool(thread);
        // A one-element array because the anonymous Runnable cannot assign a captured local; it
        // records which file mRetriever is open on.
        final String[] path = {""};
        thread = ThreadPoolUtil.executeCachedThread(new Runnable() {
            MediaMetadataRetriever mRetriever = null;

            @Override
            public void run() {
                int length = thumbnailInfos.length;
                VideoThumbnailInfo thumbnailInfo;
                for (int i = 0; i < length; i++) {
                    thumbnailInfo = thumbnailInfos[i];
                    // Opens a new retriever only when the slot's path differs from the previous
                    // slot's, so neighbouring slots in the same clip share one.
                    if (!TextUtils.equals(path[0], thumbnailInfo.mPath)) {
                        if (mRetriever != null) {
                            try {
                                mRetriever.release();
                            } catch (IOException e) {
                                LogUtil.d(e.getMessage());
                            }
                        }
                        path[0] = thumbnailInfo.mPath;
                        mRetriever = new MediaMetadataRetriever();
                        mRetriever.setDataSource(new File(path[0]).getAbsolutePath());
                    }
                    LogUtil.e("字幕视频帧 获取 ： " + thumbnailInfo.mCurrentTime + "  " + thumbnailInfo.mPath);
                    try {
                        if (thumbnailInfo.mBitmap == null) {
                            Bitmap bitmap;
                            long l_time = (long) thumbnailInfo.mCurrentTime;
                            if (l_time == 0)
                                bitmap = mRetriever.getFrameAtTime();
                            else
                                bitmap = mRetriever.getFrameAtTime(l_time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                            if (bitmap != null) {
                                thumbnailInfo.mBitmap = ImageUtils.scale(bitmap, 0.3f, 0.3f, true);
                            } else {
                                LogUtil.e("字幕视频帧 获取失败");
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage());
                    }
                }
                try {
                    // Releases the retriever for the last path; earlier ones were released when
                    // the path changed.
                    mRetriever.release();
                } catch (IOException e) {
                    LogUtil.d(e.getMessage());
                }
                // Unlike the cut and split job, this reads captionThumbKey when the job finishes,
                // not when it starts.
                thumbMap.put(captionThumbKey, thumbnailInfos);
                updateCaptionAdapter(thumbnailInfos);
            }
        });
    }
}
