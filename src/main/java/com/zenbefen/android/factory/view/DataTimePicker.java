package com.zenbefen.android.factory.view;

import android.content.Context;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;

import java.util.Date;

/**
 * Opens the date picker dialog.
 */
public class DataTimePicker {

    /**
     * yearLimit: how many years around the start date can be picked; format: how the chosen
     * date is shown in the dialog's title; startDate: the date shown first (today when null).
     */
    public static void showDataPicker(Context context, int yearLimit, DateType type, String format,
                                      OnSureLisener listener, Date startDate) {
        DatePickDialog dialog = new DatePickDialog(context);
        dialog.setYearLimt(yearLimit);
        dialog.setType(type);
        dialog.setMessageFormat(format);
        dialog.setOnSureLisener(listener);
        dialog.setStartDate(startDate == null ? new Date() : startDate);
        dialog.show();
    }
}
