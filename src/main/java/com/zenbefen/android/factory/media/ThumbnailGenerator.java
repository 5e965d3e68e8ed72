package com.zenbefen.android.factory.media;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes the small thumbnails of the media store's videos (type 100) and images (type 101) off
 * the main thread, and hands each to its listener on the main thread.
 */
public class ThumbnailGenerator {
    private static final int TYPE_VIDEO = 100;

    public interface OnThumbnailGenerateListener {
        void onThumbnailGenerate(int id, Bitmap thumbnail);
    }

    private final ContentResolver resolver;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<Future<?>> tasks = new CopyOnWriteArrayList<>();

    public ThumbnailGenerator(Context context) {
        this.resolver = context.getApplicationContext().getContentResolver();
    }

    /**
     * The key of a thumbnail: its media type and its id in the media store.
     */
    public static String generateKey(int type, int id) {
        return type + "_" + id;
    }

    /**
     * Makes the thumbnail of the media store entry; position is the item's place in the list
     * that asked for it. A thumbnail that can't be made is handed over as null.
     */
    public void generateThumbnail(final int type, final int id, int position, final OnThumbnailGenerateListener listener) {
        Future<?> task = executor.submit(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    if (type == TYPE_VIDEO) {
                        bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, id,
                                MediaStore.Video.Thumbnails.MINI_KIND, null);
                    } else {
                        bitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, id,
                                MediaStore.Images.Thumbnails.MINI_KIND, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                final Bitmap thumbnail = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onThumbnailGenerate(id, thumbnail);
                        }
                    }
                });
            }
        });
        tasks.add(task);
    }

    /**
     * Stops the thumbnails not yet made; their listeners are not called.
     */
    public void cancelAllTask() {
        for (Future<?> task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }
}
