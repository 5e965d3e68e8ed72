/*
 * Formats durations as zero-padded clock strings and drops the hour part when it is zero.
 */
package com.zenbefen.android.factory.utils;

public class HogeVideoSelectorUtils {

    /**
     * Takes whole seconds: 3725 gives hour 1, minute 2 and second 5, so "01:02:05", while 125
     * gives "02:05". Hours of 100 or more print all their digits.
     */
    public static String formattedTime(long second) {
        String formattedTime = "";
        long hour = second / 3600;
        long minute = (second % 3600) / 60;
        long second2 = second % 60;
        String minuteString = minute < 10 ? "0" + minute : "" + minute;
        String secondString = second2 < 10 ? "0" + second2 : "" + second2;
        String hourString = hour < 10 ? "0" + hour : "" + hour;
        if ("00".equals(hourString)) {
            formattedTime = minuteString + ":" + secondString;
        } else {
            formattedTime = hourString + ":" + minuteString + ":" + secondString;
        }
        return formattedTime;
    }

    /**
     * 毫秒时长转为字符串型的时分秒显示
     */
    public static String duration(long duration) {

        // Integer division drops the millisecond remainder, so 61999 becomes 61 seconds and prints
        // "01:01".
        long dur = duration / 1000;
        long hours = dur / 3600;
        long minutes = (dur - hours * 3600) / 60;
        long seconds = dur - hours * 3600 - minutes * 60;

        if (hours == 0)//小时是0时不显示小时
            return asTwoDigit(minutes) + ":" + asTwoDigit(seconds);
        else
            return asTwoDigit(hours) + ":" + asTwoDigit(minutes) + ":"
                    + asTwoDigit(seconds);
    }

    public static String asTwoDigit(long n) {
        String ret = n < 10 ? "0" : "";
        return ret + String.valueOf(n);
    }
}
