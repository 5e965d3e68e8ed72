/*
 * Loads video frames as thumbnails through a memory cache and a disk cache, and binds them to
 * ImageViews off the main thread. bindBitmap tags the view with its "path-time" key and shows a
 * memory-cache hit at once. On a miss it queues a task on THREAD_POOL_EXECUTOR that runs
 * loadBitmap and sends the result in a LoaderResult to mMainHandler, which sets it only if the
 * view's tag still matches. loadBitmap tries memory, then disk, then takes the frame from the
 * caller's MediaMetadataRetriever, writes it to disk as JPEG and reads it back through the disk
 * path, which also fills memory. Both caches key entries by the MD5 hex of "path-time", and when
 * no disk cache could be opened a frame scaled to 30% is returned without caching.
 */
package com.zenbefen.android.factory.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.bitmap.ImageUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoThumbnailLoader {
    private static final String TAG = "VideoThumbnailLoader";
    /**
     * Seconds that a pool thread above the core size may stay idle before it ends.
     */
    private static final long KEEP_ALIVE = 10L;

    /**
     * View tag key under which bindBitmap stores the requested "path-time" string and mMainHandler
     * reads it back.
     */
    private static final int TAG_KEY = -1;
    /**
     * 1024 * 1024 * 500 = 524,288,000 bytes (500 MB), which fits in int arithmetic. It is both the
     * disk cache's size limit and the free space the cache directory needs before the cache is
     * opened.
     */
    private static final long DISK_CACHE_SIZE = 1024 * 1024 * 500;
    private static final int IO_BUFFER_SIZE = 8 * 1024;
    /**
     * The disk cache is opened with one value per entry, and that value is read and written at
     * this index. bindBitmap also appends it to the path to build the "path-0" placeholder key.
     */
    private static final int DISK_CACHE_INDEX = 0;
    public static final int MESSAGE_POST_RESULT = 1;

    /**
     * With 4 cores, the core size is 5 threads and the maximum is 9.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * Sized in kilobytes, since sizeOf below returns KB.
     */
    private LruCache<String, Bitmap> mMemoryCache;
    private DiskLruCache mDiskLruCache;
    private Context mContext;
    /**
     * Set only after DiskLruCache.open succeeds. loadBitmap uses it to decide whether to fall back
     * to an uncached frame.
     */
    private boolean mIsDiskLruCacheCreated;
    private ImageResizer mImageResizer = new ImageResizer();

    private static VideoThumbnailLoader instance;

    /**
     * Created lazily on the first call, and only the context from that first call is kept.
     * Contexts passed later are ignored.
     */
    public static VideoThumbnailLoader getInstance(Context context) {
        if (instance == null) {
            instance = new VideoThumbnailLoader(context);
        }
        return instance;
    }

    private VideoThumbnailLoader(Context context) {
        mContext = context;
        // Budget is a quarter of the heap limit in KB, e.g. a 256 MB limit is 262,144 KB, which
        // gives a 65,536 KB cache.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024); // KB
        int cacheSize = maxMemory / 4;
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counts each bitmap's pixel bytes in KB so the result matches the cache's KB
                // budget, e.g. 4,000 row bytes × 300 rows / 1024 = 1,171.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
        File dir = getDiskCacheDir(mContext, "bitmap");
        // The directory is created before the space check because File.getUsableSpace returns 0
        // for a path that does not exist, which would block the cache.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (getUsableSpace(dir) > DISK_CACHE_SIZE) {
            try {
                mDiskLruCache = DiskLruCache.open(dir, 1, 1, DISK_CACHE_SIZE);
                mIsDiskLruCacheCreated = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "VideoThumbnailLoader#" + mCount.getAndIncrement());
        }
    };
    /**
     * The queue is an unbounded LinkedBlockingQueue, so ThreadPoolExecutor queues tasks once the
     * core threads are busy instead of adding threads up to MAXIMUM_POOL_SIZE.
     */
    public static Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), sThreadFactory);

    private void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // For a key that is already present, the first bitmap is kept.
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    private Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    public void bindBitmap(final String path, final long time, final MediaMetadataRetriever retriever,
            ImageView imageView, final int reqWidth, final int reqHeight) {
        // The tag is set before anything else, so results still pending from earlier binds of this
        // view fail the tag check in mMainHandler.
        imageView.setTag(TAG_KEY, path + "-" + time);
        // Shows the cached "path-0" frame as a placeholder. On a miss this passes null, which
        // clears the old image.
        imageView.setImageBitmap(loadBitmapFromMemCache(path + "-" + DISK_CACHE_INDEX));
        // The queued task holds only a weak reference, so a pending load does not keep the view
        // alive.
        final WeakReference<ImageView> imageViewWeakRef = new WeakReference<>(imageView);
        Bitmap bitmap = loadBitmapFromMemCache(path + "-" + time);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            LogUtil.d(TAG, "loadBitmapFromMemCache, path-time:" + path + "-" + time);
            return;
        }
        Runnable loadBitmapTask = new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = loadBitmap(path, time, retriever, reqWidth, reqHeight);
                if (bitmap != null) {
                    ImageView iv = imageViewWeakRef.get();
                    // If the view has been garbage collected, the bitmap is dropped.
                    if (iv == null)
                        return;
                    LoaderResult result = new LoaderResult(iv, path + "-" + time, bitmap);
                    // Hands the result to the main looper, because the view may be touched only
                    // there.
                    mMainHandler.obtainMessage(MESSAGE_POST_RESULT, result).sendToTarget();
                }
            }
        };
        THREAD_POOL_EXECUTOR.execute(loadBitmapTask);
    }

    /**
     * Must run off the main thread whenever the frame is not in memory: loadBitmapFromVideo throws
     * a RuntimeException there, and only IOException is caught here.
     */
    public Bitmap loadBitmap(String path, long time, MediaMetadataRetriever retriever, int reqWidth, int reqHeight) {
        Bitmap bitmap = loadBitmapFromMemCache(path + "-" + time);
        if (bitmap != null) {
            LogUtil.d(TAG, "loadBitmapFromMemCache, path-time:" + path + "-" + time);
            return bitmap;
        }

        try {
            bitmap = loadBitmapFromDiskCache(path, time, retriever, reqWidth, reqHeight);
            if (bitmap != null) {
                LogUtil.d(TAG, "loadBitmapFromDisk, path-time:" + path + "-" + time);
                return bitmap;
            }
            bitmap = loadBitmapFromVideo(path, time, retriever, reqWidth, reqHeight);
            LogUtil.d(TAG, "loadBitmapFromVideo, path-time:" + path + "-" + time);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The direct, scaled extraction runs only when no disk cache exists. If the cache exists
        // but extraction fails, null is returned.
        if (bitmap == null && !mIsDiskLruCacheCreated) {
            LogUtil.w(TAG, "encounter error, DiskLruCache is not created.");
            bitmap = getVideoThumbnailBitmap(path, time, retriever, reqWidth, reqHeight);
        }
        return bitmap;
    }

    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LoaderResult result = (LoaderResult) msg.obj;
            ImageView imageView = result.imageView;
            String imageUrl = (String) imageView.getTag(TAG_KEY);
            // Drops results for a key the view no longer shows, e.g. after the view was rebound to
            // another frame.
            if (imageUrl.equals(result.pathAndTime)) {
                imageView.setImageBitmap(result.bitmap);
            } else {
                LogUtil.w(TAG, "set image bitmap, but pathAndTime has changed, ignored!");
            }
        }
    };

    /**
     * The argument is the whole "path-time" string, which is hashed the same way as the disk keys.
     */
    private Bitmap loadBitmapFromMemCache(String path) {
        final String key = hashKeyFormPathAndTime(path);
        return getBitmapFromMemCache(key);
    }

    private Bitmap loadBitmapFromVideo(String path, long time, MediaMetadataRetriever retriever, int reqWidth,
            int reqHeight) throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("can not invoke from UI Thread.");
        }
        if (mDiskLruCache == null) {
            return null;
        }

        String key = hashKeyFormPathAndTime(path + "-" + time);
        // edit can yield null, for instance while another edit of the key is open. In that case
        // nothing is written and the method falls through to reading.
        DiskLruCache.Editor editor = mDiskLruCache.edit(key);
        if (editor != null) {
            OutputStream os = editor.newOutputStream(DISK_CACHE_INDEX);
            // The entry is committed only if a frame was compressed; otherwise it is aborted so
            // that no partial file remains.
            if (getVideoThumbnailStream(path, time, retriever, os)) {
                editor.commit();
            } else {
                editor.abort();
            }
            mDiskLruCache.flush();
        }
        // Reads back through the disk path, so decoding to the requested size and filling the
        // memory cache happen in one place.
        return loadBitmapFromDiskCache(path, time, retriever, reqWidth, reqHeight);
    }

    private Bitmap loadBitmapFromDiskCache(String path, long time, MediaMetadataRetriever retriever, int reqWidth,
            int reqHeight) throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogUtil.w(TAG, "load bitmap from UI Thread, it's not recommended!");
        }
        if (mDiskLruCache == null) {
            return null;
        }

        Bitmap bitmap = null;
        String key = hashKeyFormPathAndTime(path + "-" + time);
        DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
        if (snapshot != null) {
            // The cast to FileInputStream is needed to get a FileDescriptor, which the resizer
            // decodes from.
            FileInputStream fis = (FileInputStream) snapshot.getInputStream(DISK_CACHE_INDEX);
            try {
                FileDescriptor fd = fis.getFD();
                bitmap = mImageResizer.decodeSampledBitmapFromFileDescriptor(fd, reqWidth, reqHeight);
            } finally {
                fis.close();
            }
            if (bitmap != null) {
                // Stored under the hashed key, the same key that loadBitmapFromMemCache computes.
                addBitmapToMemoryCache(key, bitmap);
            }
        }
        return bitmap;
    }

    private boolean getVideoThumbnailStream(String path, long time, MediaMetadataRetriever retriever,
            OutputStream outputStream) {
        if (retriever == null) {
            return false;
        }
        Bitmap bitmap = null;
        try {
            // time is in milliseconds and getFrameAtTime expects microseconds, e.g. 1500 ms
            // becomes 1,500,000 µs at the nearest sync frame. A negative time takes the
            // retriever's default frame.
            if (time >= 0)
                bitmap = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            else
                bitmap = retriever.getFrameAtTime();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            LogUtil.w(TAG, "can't get frame at" + time);
            return false;
        }
        BufferedOutputStream bs = new BufferedOutputStream(outputStream, IO_BUFFER_SIZE);
        // JPEG at quality 70. Whether the compression succeeded becomes the return value.
        boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bs);
        // The full-size frame is no longer needed once compressed, so its pixels are freed at
        // once.
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
        try {
            // Pushes the buffered bytes into the editor's stream before the caller commits.
            bs.flush();
            bs.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private Bitmap getVideoThumbnailBitmap(String path, long time, MediaMetadataRetriever retriever, int reqWidth,
            int reqHeight) {
        if (retriever == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            if (time >= 0)
                bitmap = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            else
                bitmap = retriever.getFrameAtTime();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            return null;
        }
        // Scales each side to 30%, e.g. 1920×1080 becomes 576×324.
        Bitmap dest = ImageUtils.scale(bitmap, 0.3f, 0.3f, true);
        if (dest == null) {
            LogUtil.w(TAG, "can't get frame at" + time);
        }
        return dest;
    }

    /**
     * Gives a 32-character hex MD5, which is safe as a file name. If MD5 is unavailable, the
     * decimal String.hashCode is used instead.
     */
    private String hashKeyFormPathAndTime(String pathAndTime) {
        String cacheKey;
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(pathAndTime.getBytes());
            cacheKey = bytesToHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(pathAndTime.hashCode());
        }
        return cacheKey;
    }

    private String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte into 0–255. A single digit is padded, e.g.
            // 0x0A gives "0a", so each byte adds exactly two characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public File getDiskCacheDir(Context context, String uniqueName) {
        // Uses the app's external cache when external storage is mounted, and the internal cache
        // otherwise. The result is "<cache>/uniqueName".
        boolean externalStorageAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        final String cachePath;
        if (externalStorageAvailable) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        return new File(cachePath + File.separator + uniqueName);
    }

    private long getUsableSpace(File path) {
        return path.getUsableSpace();
    }

    /**
     * Carries the target view, the requested key and the bitmap from a pool thread to
     * mMainHandler.
     */
    private static class LoaderResult {
        public ImageView imageView;
        public String pathAndTime;
        public Bitmap bitmap;

        public LoaderResult(ImageView imageView, String pathAndTime, Bitmap bitmap) {
            this.imageView = imageView;
            this.pathAndTime = pathAndTime;
            this.bitmap = bitmap;
        }
    }
}
