package com.zenbefen.android.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.InputStream;

/**
 * Bitmaps from resources, bytes and streams, and scaled copies.
 */
public class ImageUtils {

    public static Bitmap getBitMapFromResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap getBitMapFromInputStream(InputStream in) {
        return in == null ? null : BitmapFactory.decodeStream(in);
    }

    public static Bitmap bytes2Bitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The bitmap scaled by the factors; the source is recycled when recycle.
     */
    public static Bitmap scale(Bitmap src, float scaleWidth, float scaleHeight, boolean recycle) {
        if (src == null) {
            return null;
        }
        Matrix m = new Matrix();
        m.setScale(scaleWidth, scaleHeight);
        Bitmap out = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        if (recycle && out != src && !src.isRecycled()) {
            src.recycle();
        }
        return out;
    }
}
