package com.zenbefen.android.factory.util;

import android.util.Base64;

/**
 * Base64 text to bytes.
 */
public class Base64Util {

    /**
     * The bytes of the Base64 text ("" gives none).
     */
    public static byte[] decode(String text) {
        if (text == null) {
            return new byte[0];
        }
        return Base64.decode(text, Base64.DEFAULT);
    }
}
