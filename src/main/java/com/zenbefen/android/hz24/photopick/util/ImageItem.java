package com.zenbefen.android.hz24.photopick.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A picture chosen for a post: its file path, and its bitmap once decoded.
 */
public class ImageItem {

    public String imagePath;
    private Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /** The bitmap, decoded (at a reduced size) from the path when none was set. */
    public Bitmap getBitmap() {
        if (bitmap == null && imagePath != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            bitmap = BitmapFactory.decodeFile(imagePath, options);
        }
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
