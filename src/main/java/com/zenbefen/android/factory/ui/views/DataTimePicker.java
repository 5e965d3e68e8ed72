package com.zenbefen.android.factory.ui.views;

import android.content.Context;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;

import java.util.Date;

/**
 * Opens the date picker dialog for a date field.
 */
public class DataTimePicker {

    /**
     * yearLimit: how many years around the start date can be picked; cancelable: whether back or
     * a tap outside closes it; format: how the chosen date is shown in the title (none when
     * null); startDate: the date shown first (today when null).
     */
    public static void showDataPicker(Context context, int yearLimit, DateType type, boolean cancelable,
                                      String format, OnSureLisener listener, Date startDate) {
        DatePickDialog dialog = new DatePickDialog(context);
        dialog.setYearLimt(yearLimit);
        dialog.setType(type);
        if (format != null) {
            dialog.setMessageFormat(format);
        }
        dialog.setOnSureLisener(listener);
        dialog.setStartDate(startDate == null ? new Date() : startDate);
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
