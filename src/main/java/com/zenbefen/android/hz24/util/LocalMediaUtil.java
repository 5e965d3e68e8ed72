/*
 * Resolves local image files to MediaStore ids and bitmaps. getImageIdFromPath looks up the _ID of
 * the row whose DATA column equals the given path. getThumbnailsFromImageId turns such an id into
 * a MINI_KIND thumbnail, so the two chain from path to id to thumbnail. getBitmapFromFile skips
 * MediaStore: it decodes the file or makes a video frame, crops it to a square of 100 dp, and
 * falls back to default_icon.
 */
package com.zenbefen.android.hz24.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.zenbefen.android.hz24.R;

public class LocalMediaUtil {
    /**
     * 根据文件地址获取视频或者是照片的ImageId
     *
     * @param cr
     * @param imagePath
     * @return
     */
    public static String getImageIdFromPath(ContentResolver cr, String imagePath) {
        // The path is bound through the "?" placeholder as a selection argument, not concatenated
        // into the query.
        String where = MediaStore.Images.Media.DATA + " = ?";
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, where, new String[]{String.valueOf(imagePath)}, null);
        // A null cursor or no matching row yields null; the cursor is closed on both branches.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            String id = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            if (id == null) {
                return null;
            } else {
                return id;
            }
        } else {
            if (cursor != null)
                cursor.close();
            return null;
        }
    }

    /**
     * 根据Imageid获取Static/Video的缩略图
     *
     * @param cr
     * @param imageid
     * @return
     */
    public static Bitmap getThumbnailsFromImageId(ContentResolver cr,
                                                  String imageid) {
        Bitmap bitmap = null;
        // A null or empty id skips the MediaStore lookup and returns null.
        if (imageid != null && !imageid.equals("")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr,
                    CommonUtils.parseLong(imageid), MediaStore.Images.Thumbnails.MINI_KIND,
                    options);
        }
        return bitmap;
    }

    /**
     * 由文件得到缩略图
     *
     * @param path
     * @return
     */
    public static Bitmap getBitmapFromFile(Context context, String path, int type) {
        Bitmap bm = null;
        // type 0 decodes an image and type 1 grabs a video frame; any other value leaves bm null,
        // so the default icon is returned.
        if (type == 0)
            bm = BitmapFactory.decodeFile(path);
        else if (type == 1)
            bm = ThumbnailUtils.createVideoThumbnail(path,
                    MediaStore.Images.Thumbnails.MINI_KIND);
        if (bm != null) {
            // The target side is 100 dp in pixels, e.g. density 2.0 gives 200 by 200;
            // extractThumbnail scales and centre-crops to that square.
            bm = ThumbnailUtils.extractThumbnail(bm, (int) (100 * context
                            .getResources().getDisplayMetrics().density),
                    (int) (100 * context.getResources().getDisplayMetrics().density));
        } else {
            bm = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.default_icon);
        }
        return bm;
    }
}
