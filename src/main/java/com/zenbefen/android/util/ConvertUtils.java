/*
 * Turns strings into booleans and numbers, and bytes into bitmaps. Empty or unparsable text gives
 * a default, which is 0 or false unless one is passed, and text is trimmed before parsing. It also
 * rounds floats and picks between text values.
 */
package com.zenbefen.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Lenient conversions of configuration and server values.
 */
public class ConvertUtils {

    public static boolean toBoolean(String value) {
        return toBoolean(value, false);
    }

    /**
     * "1" and "true" (any case) are true, "0" and "false" false; anything else gives the default.
     */
    public static boolean toBoolean(String value, boolean defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        String v = value.trim();
        // Input is trimmed and compared case-insensitively, so " TRUE " is true, while "yes" or
        // "2" give the default.
        if ("1".equals(v) || "true".equalsIgnoreCase(v)) {
            return true;
        }
        if ("0".equals(v) || "false".equalsIgnoreCase(v)) {
            return false;
        }
        return defaultValue;
    }

    public static int toInt(String value) {
        return toInt(value, 0);
    }

    public static int toInt(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            // Whole numbers parse directly; otherwise the text is read as a double and cast, so
            // "3.9" gives 3, "-2.5" gives -2, and "3000000000" gives 2147483647 because the cast
            // clamps to the int range.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static long toLong(String value) {
        // No default can be passed here; empty or unparsable text gives 0, with the same double
        // fallback as toInt.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static float toFloat(String value) {
        return toFloat(value, 0f);
    }

    public static float toFloat(String value, float defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double toDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Rounds half up to the given number of decimals.
     */
    public static float round(float value, int scale) {
        // Rounding starts from the float's shortest decimal text, e.g. 2.675f with scale 2 gives
        // 2.68; NaN or infinity cannot become a BigDecimal and throws NumberFormatException.
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static Bitmap bytes2Bitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            // Null or empty input returns null without decoding; BitmapFactory also returns null
            // for bytes it cannot decode.
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The value as text: "" for null.
     */
    public static String toString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * The first of the two that is not empty (the second when both are).
     */
    public static String outFirstNotEmpty(String first, String second) {
        // Only null and "" count as empty, so a blank " " first value is returned as is.
        return TextUtils.isEmpty(first) ? second : first;
    }
}
