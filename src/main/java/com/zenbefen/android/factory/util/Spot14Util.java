/*
 * Turns a timestamp string into a day label. Dates up to two days ahead in the current year get
 * the resource string for today, tomorrow or the day after. All other dates are formatted with the
 * caller's pattern.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Calendar;
import java.util.Date;

public class Spot14Util {
    private static Calendar currentData;

    public static String getTimeDate(String time,String pattern) {

        if (Util.isEmpty(time)) {
            return null;
        }
        // The reference "now" is taken again on every call, so the labels follow the current day.
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));
        currentData = now;

        // 10-digit timestamps are in seconds
        String millis = time;
        if (millis.length()==10){
            millis = millis+"000";
        }

        Calendar dataCalendar = Calendar.getInstance();
        Date date = new Date(ConvertUtils.toLong(millis));
        dataCalendar.setTime(date);
        // Only same-year dates get a label, so a date on Jan 1 seen on Dec 31 is formatted rather
        // than labelled tomorrow. Past days give a negative differ and are formatted too.
        if (dataCalendar.get(Calendar.YEAR) == currentData.get(Calendar.YEAR)) {
            int differ = dataCalendar.get(Calendar.DAY_OF_YEAR) - currentData.get(Calendar.DAY_OF_YEAR);
            if (differ == 0) {
                return ResourceUtils.getString(R.string.spot14_date_today_tv);
            }else if(differ ==1){
                return ResourceUtils.getString(R.string.spot14_date_tomorrow_tv);
            }else if(differ ==2){
                return ResourceUtils.getString(R.string.spot14_date_after_tv);
            }else {
                return DataConvertUtil.date2String(date, pattern);
            }
        }
        return DataConvertUtil.date2String(date, pattern);
    }



}
