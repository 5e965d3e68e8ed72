package com.zenbefen.android.factory.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Media helpers of the chat screens.
 */
public class MultiMediaUtil {

    /**
     * Writes the first frame of the video, scaled to width x height, as a PNG at picPath; returns
     * the frame, or null when the video can't be read.
     */
    public static Bitmap getVideoThumbnail(String videoPath, String picPath, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
            bitmap = null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // released
            }
        }
        if (bitmap == null) {
            return null;
        }
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        File file = new File(picPath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // the frame is still returned
        }
        return bitmap;
    }
}
