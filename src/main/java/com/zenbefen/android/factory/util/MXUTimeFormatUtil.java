package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.util.DataConvertUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Times as the live, spot and message lists show them.
 */
public class MXUTimeFormatUtil {
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String getDateNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static boolean isToday(long timeMillis) {
        return DataConvertUtil.isRefrshToday(timeMillis);
    }

    /**
     * The week as the live schedule's day strip counts it (its index 5 is today): from five days back
     * to tomorrow, "今天" for today and the weekday names for the others.
     */
    public static List<String> getNowWeekList(Context context) {
        List<String> list = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -5);
        for (int i = 0; i < 7; i++) {
            list.add(i == 5 ? "今天" : WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    public static List<String> getNowDateList() {
        return dates(Calendar.getInstance());
    }

    /**
     * The seven days from the date (yyyy-MM-dd) as "M月d日".
     */
    public static List<String> getNowDateList(String date) {
        Calendar c = Calendar.getInstance();
        Date d = DataConvertUtil.formatTimeToDate(date, "yyyy-MM-dd");
        if (d != null) {
            c.setTime(d);
        }
        return dates(c);
    }

    private static List<String> dates(Calendar c) {
        List<String> list = new ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat("M月d日", Locale.getDefault());
        for (int i = 0; i < 7; i++) {
            list.add(f.format(c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /**
     * A duration in seconds (as text) as mm:ss, or hh:mm:ss from one hour on.
     */
    public static String getDuration(String seconds) {
        long s;
        try {
            s = (long) Double.parseDouble(seconds);
        } catch (Exception e) {
            return "00:00";
        }
        return s >= 3600 ? String.format(Locale.US, "%02d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /**
     * A spot's start (time stamp in seconds): "今天 HH:mm", "明天 HH:mm", else "MM-dd HH:mm".
     */
    public static String getChangeChengSpotTime(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return "";
        }
        long ms = DataConvertUtil.timestampToLong(timestamp) * 1000;
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(ms);
        Calendar today = Calendar.getInstance();
        String hm = DataConvertUtil.timestampToString(ms, "HH:mm");
        if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            int diff = day.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
            if (diff == 0) {
                return "今天 " + hm;
            }
            if (diff == 1) {
                return "明天 " + hm;
            }
            return DataConvertUtil.timestampToString(ms, "MM-dd HH:mm");
        }
        return DataConvertUtil.timestampToString(ms, "yyyy-MM-dd HH:mm");
    }

    /**
     * A message time (text in the pattern, or a time stamp) as "how long ago".
     */
    public static String format_StyleListDetail2(String time, String pattern) {
        return DataConvertUtil.standard_MixList(time, pattern);
    }
}
