/*
 * Loads scaled-down pictures for image views. displayBmp uses the thumbnail path, or the source
 * path when there is none. A hit in the memory cache is delivered at once on the caller's thread.
 * Otherwise the file is decoded on one of two background threads, cached and delivered on the main
 * thread. The cache and the thread pool are static and shared by every instance; only the handler
 * belongs to one instance.
 */
package com.zenbefen.android.factory.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads gallery pictures scaled down for a grid, off the main thread, and keeps them in memory.
 * The callback gets the bitmap with the path it was loaded from.
 */
public class BitmapCache {

    /**
     * Told the bitmap loaded for an image view; params[0] is the picture's path.
     */
    public interface ImageCallback {
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }

    private static final int MAX_SIDE = 256;
    /**
     * Limited in bytes to a sixteenth of the maximum heap, with each bitmap weighed by its byte
     * count: a 256 MB heap gives a 16 MB cache.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 16)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void displayBmp(final ImageView imageView, final String thumbPath, final String sourcePath,
                           final ImageCallback callback) {
        final String path = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
        // With both paths empty nothing is loaded and the callback is never called.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Bitmap cached = cache.get(path);
        if (cached != null) {
            if (callback != null) {
                // params[0] is the source path even when the bitmap was keyed by the thumbnail
                // path.
                callback.imageLoad(imageView, cached, sourcePath);
            } else {
                imageView.setImageBitmap(cached);
            }
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path);
                // On a failed decode nothing is cached and the view is left as it was.
                if (bitmap == null) {
                    return;
                }
                cache.put(path, bitmap);
                // Image views may only be touched on the main thread, so the result is posted
                // there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.imageLoad(imageView, bitmap, sourcePath);
                        } else {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * The first decode reads only the size; the sample then doubles while either side divided by
     * it exceeds 512. A 3000 × 2000 file goes 1, 2, 4, 8 (375 × 250). An unreadable file leaves
     * the sizes negative, so the sample stays 1 and the second decode returns null.
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE * 2 || options.outHeight / sample > MAX_SIDE * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
