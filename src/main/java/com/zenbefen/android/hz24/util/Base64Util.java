/*
 * Thin wrappers over android.util.Base64, plus decoding Base64 text into a Bitmap. decode and
 * base64ToBitmap read with DEFAULT flags, while encode leaves the flags to the caller.
 */
package com.zenbefen.android.hz24.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Base64 of bytes and images.
 */
public class Base64Util {

    public static byte[] encode(byte[] data, int flags) {
        return Base64.encode(data, flags);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    /** The picture the Base64 text holds, or null. */
    public static Bitmap base64ToBitmap(String text) {
        try {
            byte[] bytes = Base64.decode(text, Base64.DEFAULT);
            // Malformed Base64 throws and is caught below; bytes that are not an image give null
            // from BitmapFactory.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
