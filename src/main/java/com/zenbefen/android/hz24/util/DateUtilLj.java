package com.zenbefen.android.hz24.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates to and from text, in the patterns named by a code: 2 "yyyy-MM-dd HH:mm:ss",
 * 7 "yyyy-MM-dd", 8 "yyyy年MM月dd日".
 */
public class DateUtilLj {

    private static String pattern(int type) {
        switch (type) {
            case 2:
                return "yyyy-MM-dd HH:mm:ss";
            case 8:
                return "yyyy年MM月dd日";
            case 7:
            default:
                return "yyyy-MM-dd";
        }
    }

    public static String getCurrentTimeString(int type) {
        return dateToString(type, new Date());
    }

    public static String dateToString(int type, Date date) {
        return new SimpleDateFormat(pattern(type), Locale.CHINA).format(date);
    }

    public static Date stringToDate(int type, String text) throws ParseException {
        return new SimpleDateFormat(pattern(type), Locale.CHINA).parse(text);
    }

    /** The text in milliseconds, 0 when it can't be read. */
    public static long stringToMilliseconds(int type, String text) {
        try {
            Date date = stringToDate(type, text);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
