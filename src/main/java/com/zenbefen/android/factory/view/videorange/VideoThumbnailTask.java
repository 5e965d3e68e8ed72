package com.zenbefen.android.factory.view.videorange;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.bitmap.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads one video frame in the background and shows it in an ImageView; the view holds only a weak
 * link to its task, so a recycled view can cancel stale work.
 */
public class VideoThumbnailTask extends AsyncTask<Long, Void, Bitmap> {

    private static final String TAG = "VideoThumbnailTask";

    private Context mContext;

    private final WeakReference<ImageView> mImageViewReference;

    private long mMS = 0;
    private Bitmap mBitmap;
    private VideoThumbnailInfo mVideoThumbnailData;
    /** Store the static thread pool */
    public static final Executor CUSTOM_THREAD_POOL_EXECUTOR;
    /** Number of available processors */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /** Store the task queue,block and wait*/
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>();
    /** Core pool : 1 core + cpu core number*/
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
 	/** Manage all threads, all threads are managed at the same time, but there can only be a fixed number of threads that are actually executing tasks*/
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    /** Thread maximum idle time*/
    private static final int KEEP_ALIVE_SECONDS = 30;
    /** Create a thread factory for the thread pool to create threads*/
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
        }
    };
    private static int mWorkTaskNum = 0;
    private MediaMetadataRetriever mRetriever;

    static {
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, sPoolWorkQueue,
                sThreadFactory);
        // Core threads also time out after 30 idle seconds, so the pool can shrink to no threads.
        // With an unbounded queue, no more than CORE_POOL_SIZE threads ever run.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        CUSTOM_THREAD_POOL_EXECUTOR = threadPoolExecutor;
    }

    public static int getWorkTaskNum(){
        return mWorkTaskNum;
    }

    public VideoThumbnailTask(Context context, ImageView imageView, long ms, VideoThumbnailInfo data, MediaMetadataRetriever retriever){
        mContext = context;
        mImageViewReference = new WeakReference<>(imageView);
        mMS = ms;
        mVideoThumbnailData = data;
        mRetriever = retriever;
    }
    /**
     * load contain bitmap.
     * @param data
     */
    public static void loadBitmap(Context context, ImageView imageView, Bitmap mLoadingBitmap, long ms, VideoThumbnailInfo data, MediaMetadataRetriever retriever) {
        // A new task starts only when the view has no task for this same time; a task for a
        // different time is cancelled first.
        if (cancelPotentialWork(ms, imageView)) {
            final VideoThumbnailTask task = new VideoThumbnailTask(context, imageView, ms, data, retriever);
            mWorkTaskNum++;
            // The placeholder drawable carries the task so that a later call on the same view can
            // find and cancel it.
            final AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), mLoadingBitmap, task);
            imageView.setImageDrawable(asyncDrawable);
            task.executeOnExecutor(CUSTOM_THREAD_POOL_EXECUTOR, new Long[]{ms});
        }
    }

    @Override
    protected Bitmap doInBackground(Long... params) {
        if(mMS >= 0) {
            // The retriever takes microseconds, so a 1500 ms position becomes 1,500,000 us; the
            // nearest sync frame is used, which can be a different frame from the exact time.
            mBitmap = mRetriever.getFrameAtTime(mMS*1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } else {
            mBitmap = mRetriever.getFrameAtTime();
        }
        if(mBitmap == null){
            LogUtil.w(TAG, "can't get frame at" + mMS);
            return null;
        }
        // Scales to 30% per side, so a 1920x1080 frame becomes 576x324, about 9% of the pixels,
        // before it is cached in the info object and shown.
        mBitmap = ImageUtils.scale(mBitmap, 0.30f, 0.30f, true);
        if(mVideoThumbnailData != null) {
            mVideoThumbnailData.mBitmap = mBitmap;
        }
        return mBitmap;
    }
    /**
     * Once complete, see if ImageView is still around and set bitmap.
     * @param bitmap
     */
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // The counter only rises in loadBitmap and falls here; a cancelled task skips
        // onPostExecute, so the count can stay raised after a cancel.
        if (mWorkTaskNum > 0) {
            mWorkTaskNum--;
        }
        ImageView imageView = mImageViewReference.get();
        // Assumes the context is an Activity; any other context makes this cast throw.
        if (bitmap != null && imageView != null && !((Activity)mContext).isFinishing()) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * get the task attached to the ImageView
     * @param imageView
     * @return
     */
    private static VideoThumbnailTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }
    /**
     * check async task is execute, if yes do cancel.
     */
    public static boolean cancelPotentialWork(long ms, ImageView imageView) {
        final VideoThumbnailTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            final long bitmapData = bitmapWorkerTask.mMS;
            // Tasks are matched only by the millisecond position, not by video or retriever.
            if (ms != bitmapData) {
                bitmapWorkerTask.cancel(true);
            } else {
                // The same work is already in progress.
                return false;
            }
        }
        // No task associated with the ImageView, or an existing task was
        // cancelled.
        return true;
    }

    /**
     * A custom Drawable that will be attached to the imageView.
     */
    static class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<VideoThumbnailTask> bitmapWorkerTaskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, VideoThumbnailTask bitmapWorkerTask) {
            super(res, bitmap);
            bitmapWorkerTaskReference = new WeakReference<>(bitmapWorkerTask);
        }

        public VideoThumbnailTask getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }
}
