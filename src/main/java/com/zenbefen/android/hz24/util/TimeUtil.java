package com.zenbefen.android.hz24.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts: timestamps to text, and texts from one pattern to another.
 */
public class TimeUtil {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** A timestamp (milliseconds, or seconds when it has 10 digits) as "yyyy.MM.dd". */
    public static String getStrTime(long time) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(toMillis(time)));
    }

    public static String getStrTime(String time) {
        return getStrTime(parse(time));
    }

    public static String getFormatTimeFromTimestamp(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(toMillis(time)));
    }

    public static String getFormatTimeFromTimestamp(String time, String pattern) {
        return getFormatTimeFromTimestamp(parse(time), pattern);
    }

    /** The time text read with the pattern (default "yyyy-MM-dd HH:mm:ss") in milliseconds, 0 when unreadable. */
    public static long stringToLong(String time, String pattern) {
        if (time == null) {
            return 0;
        }
        try {
            Date date = new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern, Locale.CHINA).parse(time);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A "yyyy-MM-dd HH:mm:ss" text as "yyyy-MM-dd". */
    public static String stringToString(String time) {
        return stringToString(time, "yyyy-MM-dd");
    }

    /** A "yyyy-MM-dd HH:mm:ss" text in the given pattern; the text itself when it can't be read. */
    public static String stringToString(String time, String pattern) {
        if (time == null) {
            return "";
        }
        long millis = stringToLong(time, DEFAULT_PATTERN);
        if (millis == 0) {
            return time;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static long parse(String time) {
        try {
            return time == null ? 0 : Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long toMillis(long time) {
        return time > 0 && time < 100000000000L ? time * 1000 : time;
    }
}
