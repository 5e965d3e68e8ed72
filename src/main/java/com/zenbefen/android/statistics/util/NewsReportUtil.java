package com.zenbefen.android.statistics.util;

/**
 * Values of the reports as text.
 */
public class NewsReportUtil {

    /**
     * The value as text; "" for null.
     */
    public static String toString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
