/*
 * Stores bitmaps as JPEG files in a "photo" folder under the app's external files directory, which
 * is created when needed. getFilePath builds the path for a name, and saveBitmap writes a bitmap
 * to that path at quality 90.
 */
package com.zenbefen.android.hz24.photopick.util;

import android.graphics.Bitmap;

import com.zenbefen.android.hz24.AppApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera pictures saved as JPEG files under the app's picture folder, by name.
 */
public class FileUtils {

    private static File getDir() {
        File dir = new File(AppApplication.myAppLication.getExternalFilesDir(null), "photo");
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so a folder that cannot be created shows up
            // only as an IOException when saving.
            dir.mkdirs();
        }
        return dir;
    }

    /** The path of the picture file of this name. */
    public static String getFilePath(String picName) {
        // A name such as "img1" maps to photo/img1.JPEG. The same name always gives the same path,
        // so saving again overwrites the earlier file.
        return new File(getDir(), picName + ".JPEG").getPath();
    }

    public static void saveBitmap(Bitmap bm, String picName) {
        // A null bitmap writes nothing and creates no file.
        if (bm == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getFilePath(picName));
            // The boolean result of compress is ignored, so an encoding failure leaves whatever
            // was written in place, with no error reported.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            // Failures are only printed, and the caller gets no sign that the save failed.
            e.printStackTrace();
        } finally {
            // out is null when the file could not be opened, so close is skipped; otherwise the
            // stream is closed even after a write error.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
