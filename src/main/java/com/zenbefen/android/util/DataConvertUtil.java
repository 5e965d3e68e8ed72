package com.zenbefen.android.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times of the servers' answers as the screens show them.
 */
public class DataConvertUtil {

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /** A time stamp given in seconds or milliseconds, in milliseconds. */
    private static long millis(long time) {
        return time < 100000000000L ? time * 1000 : time;
    }

    public static String timestampToString(long timeMillis, String pattern) {
        return format(pattern).format(new Date(timeMillis));
    }

    /**
     * A time stamp in seconds (as text) as a long; 0 when it is not a number.
     */
    public static long timestampToLong(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return 0;
        }
        try {
            return Long.parseLong(timestamp.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The time in milliseconds of the date text of the pattern; 0 when it does not match.
     */
    public static long stringToTimestamp(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        try {
            return format(pattern).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String date2String(Date date, String pattern) {
        return date == null ? "" : format(pattern).format(date);
    }

    public static Date formatTimeToDate(String time, String pattern) {
        try {
            return format(pattern).parse(time);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getNowTime(String pattern) {
        return format(pattern).format(new Date());
    }

    public static int getNowYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * A time stamp (seconds or milliseconds, as text), or a date text, in the pattern.
     */
    public static String formatTime(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            return timestampToString(millis(Long.parseLong(time.trim())), pattern);
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /**
     * The time (text in fromPattern, or a time stamp) in toPattern.
     */
    public static String formatTime(String time, String fromPattern, String toPattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            return timestampToString(millis(Long.parseLong(time.trim())), toPattern);
        } catch (NumberFormatException e) {
            try {
                return format(toPattern).format(format(fromPattern).parse(time));
            } catch (ParseException e2) {
                return time;
            }
        }
    }

    public static String setFormatData(String timestamp, String pattern) {
        return formatTime(timestamp, pattern);
    }

    /**
     * Whether the first time (in the pattern) is before the second.
     */
    public static boolean compareTime(String first, String second, String pattern) {
        try {
            return format(pattern).parse(first).before(format(pattern).parse(second));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean compareTimestamp(long first, long second) {
        return first > second;
    }

    /**
     * The day after the date plus days, as yyyy-MM-dd.
     */
    public static String afterFormatDate(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return format("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * How long ago the time stamp (seconds) was: just now, minutes, hours, days, else its date.
     */
    public static String afterFormatDate(int timestampSeconds) {
        long diff = System.currentTimeMillis() / 1000 - timestampSeconds;
        if (diff < 60) {
            return "刚刚";
        }
        if (diff < 3600) {
            return diff / 60 + "分钟前";
        }
        if (diff < 86400) {
            return diff / 3600 + "小时前";
        }
        if (diff < 86400 * 30) {
            return diff / 86400 + "天前";
        }
        return timestampToString(timestampSeconds * 1000L, "yyyy-MM-dd");
    }

    /**
     * "今天", "昨天", "前天" or the date of the day.
     */
    public static String getDaysBetween(Date date) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long diff = today.getTimeInMillis() - date.getTime();
        if (diff <= 0) {
            return "今天";
        }
        int days = (int) ((diff - 1) / 86400000L) + 1;
        if (days == 1) {
            return "昨天";
        }
        if (days == 2) {
            return "前天";
        }
        return format("yyyy-MM-dd").format(date);
    }

    /**
     * A list time: minutes or hours ago today, else the pattern.
     */
    public static String getRefrshTime(long timeMillis, String pattern) {
        long diff = System.currentTimeMillis() - timeMillis;
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 3600 * 1000L) {
            return diff / 60000 + "分钟前";
        }
        if (diff >= 0 && diff < 86400 * 1000L) {
            return diff / 3600000 + "小时前";
        }
        return timestampToString(timeMillis, pattern);
    }

    public static boolean isRefrshToday(long timeMillis) {
        return TextUtils.equals(timestampToString(timeMillis, "yyyyMMdd"), getNowTime("yyyyMMdd"));
    }

    public static String standard_MixDetail(long timeMillis) {
        return getRefrshTime(timeMillis, "yyyy-MM-dd HH:mm");
    }

    /**
     * A list date (text in the pattern, or a time stamp) as "how long ago".
     */
    public static String standard_MixList(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        long ms;
        try {
            ms = millis(Long.parseLong(time.trim()));
        } catch (NumberFormatException e) {
            ms = stringToTimestamp(time, pattern);
            if (ms == 0) {
                return time;
            }
        }
        return getRefrshTime(ms, "yyyy-MM-dd");
    }

    /**
     * mm:ss of a duration in milliseconds.
     */
    public static String getAudioTime(long durationMillis) {
        long s = durationMillis / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /**
     * The day of the week of the date text.
     */
    public static String dayForWeek(String date, String pattern) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(format(pattern).parse(date));
            String[] names = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
            return names[c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (Exception e) {
            return "";
        }
    }
}
