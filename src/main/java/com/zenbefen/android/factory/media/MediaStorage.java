/*
 * Scans MediaStore for either videos or images on a background thread and returns the usable ones
 * in batches. startCaptureMedias passes the chosen type to a task. The task turns each row into a
 * MediaInfo and looks up its thumbnail with a second query. It drops rows whose file is missing,
 * unreadable or empty, and for videos also non-.mp4 files and durations of 0 or of 30 minutes and
 * more. Survivors are published in batches of up to MEDIA_NOTIFY_SIZE; on the main thread each
 * batch is appended to getMediaList's list and passed to the listener, followed by onLoadFinished.
 */
package com.zenbefen.android.factory.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.zenbefen.android.factory.utils.HogeVideoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaStorage {

    /**查询结果每次通知的媒体数**/
    public static final int MEDIA_NOTIFY_SIZE = 15;


    /**
     * Type codes passed to startCaptureMedias and stored on each MediaInfo. Only VIDEO and IMAGE
     * select a query.
     */
    public static final int MEDIA_TYPE_VIDEO = 100;

    public static final int MEDIA_TYPE_IMAGE = 101;

    /**
     * MEDIA_TYPE_ALL matches no case in doInBackground. A scan with it publishes nothing and only
     * calls onLoadFinished.
     */
    public static final int MEDIA_TYPE_ALL = 102;

    /**媒体扫描任务**/
    private MediaCaptureTask mMediaCaptureTask;
    /**视频缩略图相关column**/
    private String[] mVideoThumbColumns = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID, };
    /**视频相关column**/
    private String[] mVideoColumns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT};
    /**图片缩略图相关column**/
    private String[] mImageThumbColumns = {MediaStore.Images.Thumbnails.DATA, MediaStore.Images.Thumbnails.IMAGE_ID};
    /**图片相关column**/
    private String[] mImageColumns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID,
            MediaStore.Images.Media.TITLE, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};


    /**
     * Records the last requested type. The scan itself reads the type handed to the task.
     */
    private int mMediaType = MEDIA_TYPE_VIDEO;
    /**媒体文件列表**/
    private List<MediaInfo> mMediaList;
    private OnMediaDataUpdateListener mDataUpdateListener;
    private final Context mContext;

    public MediaStorage( Context context) {
        mMediaList = new ArrayList<>();
        mContext = context;
        // A new task instance is created whenever the current one has already been started.
        mMediaCaptureTask = new MediaCaptureTask(context);
    }

    /**
     * @param l 媒体文件更新监听
     */
    public void setOnMediaDataUpdateListener(OnMediaDataUpdateListener l) {
        this.mDataUpdateListener = l;
    }

    /**
     * 开始扫描媒体
     *
     * @param type 媒体类型
     */
    public void startCaptureMedias(int type) {
        this.mMediaType = type;
        // A task that is still running is not cancelled here, so it keeps adding alongside the new
        // one. mMediaList is only ever appended to, so each scan adds to what earlier scans found.
        if (mMediaCaptureTask.getStatus() != AsyncTask.Status.PENDING) {
            mMediaCaptureTask = new MediaCaptureTask(mContext);
        }
        mMediaCaptureTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, type);
    }

    /**
     * 取消扫描任务
     */
    public void cancelTask() {
        if (mMediaCaptureTask != null) {
            // Cancels only the current task, which then keeps looping but publishes nothing more
            // and skips onLoadFinished.
            mMediaCaptureTask.cancel(false);
        }
    }

    public List<MediaInfo> getMediaList(){
        // Returns the live list rather than a copy. It is filled on the main thread as batches
        // arrive.
        return this.mMediaList;
    }

    /**
     * 媒体扫描任务
     */
    private class MediaCaptureTask extends AsyncTask<Integer, ArrayList<MediaInfo>, Void> {

        /**内容解析器**/
        private final ContentResolver resolver;

        public MediaCaptureTask(Context ctx) {

            resolver = ctx.getContentResolver();
        }

        @Override
        protected Void doInBackground(Integer... mediaTypes) {

            // Only the first argument is read. startCaptureMedias always passes exactly one.
            int type = mediaTypes[0];

            switch (type) {
                case MEDIA_TYPE_VIDEO:
                    captureVideoFiles();
                    break;

                case MEDIA_TYPE_IMAGE:
                    captureImageFiles();
                    break;
            }

            return null;
        }

        /**
         * 视频文件扫描具体实现
         */
        private void captureVideoFiles() {

            // Rows come newest first. A null cursor returns with no batch, and onLoadFinished
            // still follows.
            Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mVideoColumns, null, null,
                    MediaStore.Video.Media.DATE_ADDED + " DESC");

            if (cursor == null) {
                return;
            }
            int count = cursor.getCount();
            // 截获表信息
            ArrayList<MediaInfo> videos = new ArrayList<>();

            // getColumnIndex returns -1 for a missing column instead of throwing.
            final int ColData = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            final int ColDuration = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            final int ColId = cursor.getColumnIndex(MediaStore.Video.Media._ID);
            final int ColTitle = cursor.getColumnIndex(MediaStore.Video.Media.TITLE);
            final int ColType = cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE);
            final int ColAdded = cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
            final int ColWidth = cursor.getColumnIndex(MediaStore.Video.Media.WIDTH);
            final int ColHeight = cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT);

            Cursor tempCursor;

            for (int i = 0; i < count; i++) {

                MediaInfo info = null;
                if (cursor.moveToNext()) {
                    info = new MediaInfo();
                    info.setType(MEDIA_TYPE_VIDEO);
                    info.setFilePath(cursor.getString(ColData));
                    info.setDuration(cursor.getLong(ColDuration));
                    info.setId(cursor.getInt(ColId));
                    info.setTitle(cursor.getString(ColTitle));
                    info.setMimeType(cursor.getString(ColType));
                    info.setTime(cursor.getLong(ColAdded));
                    // DATE_ADDED is in seconds, so it is multiplied by 1000 to get milliseconds
                    // before formatting as yyyy-MM-dd.
                    info.setDate(HogeVideoUtil.getPlayTime(info.getTime() * 1000L, "yyyy-MM-dd"));
                    info.setWidth(cursor.getInt(ColWidth));
                    info.setHeight(cursor.getInt(ColHeight));

                    // One extra query per row, made before the row is filtered. If no thumbnail
                    // row matches the id, thumbPath stays unset.
                    tempCursor = resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, mVideoThumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{String.valueOf(info.getId())}, null);

                    if (tempCursor.moveToFirst()) {
                        info.setThumbPath(tempCursor.getString(tempCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA)));
                    }

                    // The per-row cursor is closed on each pass so that one cursor is not left
                    // open per video.
                    tempCursor.close();
                }

                /**
                 * 过滤不存在的视频文件
                 */
                if (info.getFilePath() == null) {
                    continue;
                }
                File file = new File(info.getFilePath());
                // The duration limit is 30 * 60 * 1000 = 1,800,000 ms. A clip of 1,799,999 ms is
                // kept, while one of exactly 1,800,000 ms is dropped. The .mp4 check ignores case,
                // so ".MP4" passes.
                if (!file.exists() || !file.canRead() || !info.getFilePath().toLowerCase().endsWith(".mp4") || file.length() == 0 || info.getDuration() == 0 || info.getDuration() >= 30 * 60 * 1000) {
                    continue;
                }

                videos.add(info);

                // 每 MEDIA_NOTIFY_SIZE 条通知一次
                if (videos.size() == MEDIA_NOTIFY_SIZE) {
                    publishProgress(videos);
                    // A fresh list keeps the batch already sent to the main thread from growing.
                    videos = new ArrayList<>();
                }

            }

            // This final publish always happens and may send an empty batch when the kept count is
            // a multiple of 15.
            publishProgress(videos);

            if (cursor != null) {
                cursor.close();
            }
        }

        /**
         * 图片扫描具体实现
         */
        private void captureImageFiles() {

            final String[] selection = new String[]{"image/jpeg", "image/png", "image/jpg"};

            // The three placeholders are filled by the selection array, one per MIME type. Sorting
            // uses the Video constant, which names the same date_added column images have.
            Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mImageColumns, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", selection, MediaStore.Video.Media.DATE_ADDED + " DESC");

            if (cursor == null) {
                return;
            }
            int count = cursor.getCount();

            // 截获表信息
            ArrayList<MediaInfo> images = new ArrayList<>();

            final int ColData = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            final int ColId = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            final int ColTitle = cursor.getColumnIndex(MediaStore.Images.ImageColumns.TITLE);
            final int ColType = cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE);
            final int ColAdded = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED);
            final int ColWidth = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
            final int ColHeight = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);

            Cursor tempCursor;

            for (int i = 0; i < count; i++) {

                MediaInfo info = null;
                if (cursor.moveToNext()) {
                    info = new MediaInfo();
                    info.setType(MEDIA_TYPE_IMAGE);
                    info.setFilePath(cursor.getString(ColData));
                    info.setId(cursor.getInt(ColId));
                    info.setTitle(cursor.getString(ColTitle));
                    info.setMimeType(cursor.getString(ColType));
                    info.setTime(cursor.getLong(ColAdded));
                    info.setDate(HogeVideoUtil.getPlayTime(info.getTime() * 1000L, "yyyy-MM-dd"));
                    info.setWidth(cursor.getInt(ColWidth));
                    info.setHeight(cursor.getInt(ColHeight));

                    // The thumbnail is matched on IMAGE_ID, the same way videos are matched on
                    // VIDEO_ID.
                    tempCursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, mImageThumbColumns, MediaStore.Images.Thumbnails.IMAGE_ID + "=?", new String[]{String.valueOf(info.getId())}, null);

                    if (tempCursor.moveToFirst()) {
                        info.setThumbPath(tempCursor.getString(tempCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA)));
                    }

                    tempCursor.close();
                }

                /**
                 * 过滤不存在的图片文件
                 */
                if (info.getFilePath() == null) {
                    continue;
                }
                File file = new File(info.getFilePath());
                // Images are checked only for existence, readability and a non-zero length. They
                // have no extension or duration limit.
                if (!file.exists() || !file.canRead() || file.length() == 0) {
                    continue;
                }

                images.add(info);

                // 每 MEDIA_NOTIFY_SIZE 条通知一次
                if (images.size() == MEDIA_NOTIFY_SIZE) {
                    publishProgress(images);
                    images = new ArrayList<>();
                }

            }

            publishProgress(images);

            if (cursor != null) {
                cursor.close();
            }
        }


        @Override
        protected void onProgressUpdate(ArrayList<MediaInfo>... values) {
            // Runs on the main thread. The batch is added to mMediaList before the listener is
            // told, so getMediaList already includes it.
            if (values[0] != null) {

                mMediaList.addAll(values[0]);

                if (mDataUpdateListener!=null){
                    mDataUpdateListener.onDateUpdate(values[0]);
                }
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {


            // Called once doInBackground returns, whatever the type. It is not called for a
            // cancelled task.
            if (mDataUpdateListener!=null){
                mDataUpdateListener.onLoadFinished();
            }
        }
    }

    /**
     * onDateUpdate receives one batch at a time, and onLoadFinished follows the last batch of a
     * scan that was not cancelled.
     */
    public interface OnMediaDataUpdateListener{
        //加载完毕
        void onLoadFinished();
        //数据更新
        void onDateUpdate(List<MediaInfo> mediaBeans);
    }

}
