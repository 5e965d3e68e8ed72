/*
 * Reads the gallery's pictures and groups them by album. The helper is a single shared instance.
 * init keeps the resolver of the first context given. getImagesBucketList builds the albums on its
 * first call or when refresh is set. build queries the media store for id, path and album name,
 * newest first, and groups the rows in an insertion-ordered map, so albums are ordered by their
 * newest picture.
 */
package com.zenbefen.android.factory.images;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the gallery's pictures, grouped by album, from the media store. The list is read once and
 * kept until asked again with refresh.
 */
public class AlbumHelper {

    private static AlbumHelper instance;

    private ContentResolver resolver;
    private final Map<String, ImageBucket> buckets = new LinkedHashMap<>();
    /**
     * Set even when the resolver is missing or the query fails, so later calls without refresh
     * return an empty list until refresh is asked for.
     */
    private boolean built = false;

    private AlbumHelper() {
    }

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
    }

    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !built) {
            build();
        }
        // The list is new on each call, but the buckets in it are shared and are replaced on the
        // next build.
        return new ArrayList<>(buckets.values());
    }

    private void build() {
        buckets.clear();
        built = true;
        if (resolver == null) {
            return;
        }
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                String path = cursor.getString(1);
                String bucketName = cursor.getString(2);
                // Rows with no file path are skipped.
                if (path == null) {
                    continue;
                }
                // Pictures with no album name are grouped under the key "".
                String key = bucketName == null ? "" : bucketName;
                ImageBucket bucket = buckets.get(key);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = key;
                    buckets.put(key, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = id;
                item.imagePath = path;
                // The thumbnail path is the full picture; BitmapCache scales it down when loading.
                item.thumbnailPath = path;
                bucket.imageList.add(item);
                bucket.count++;
            }
        } catch (RuntimeException e) {
            // no permission to read the gallery: no albums
        } finally {
            // The cursor is closed on every path, including the early return and the caught
            // exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
