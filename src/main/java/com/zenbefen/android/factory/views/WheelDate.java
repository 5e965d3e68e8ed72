/*
 * Builds NumberPickers for year, month and day and places them side by side, equal in width, in
 * the given view when it is a ViewGroup. One listener on the year and month wheels recomputes the
 * day wheel's maximum, so the days follow month length and leap years. Values come back as
 * strings, month and day padded to two digits.
 */
package com.zenbefen.android.factory.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Year, month and day wheels, put into the given picker view (when it can hold children).
 */
public class WheelDate {

    public int screenheight;

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;

    public WheelDate(View view) {
        yearPicker = new NumberPicker(view.getContext());
        monthPicker = new NumberPicker(view.getContext());
        dayPicker = new NumberPicker(view.getContext());
        // The year range runs from 1900 to the current year, read once at construction.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(thisYear);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        dayPicker.setMinValue(1);
        // Stays 31 until updateDays first runs; the day wheel itself has no listener.
        dayPicker.setMaxValue(31);
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        yearPicker.setOnValueChangedListener(fixDays);
        monthPicker.setOnValueChangedListener(fixDays);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Only a LinearLayout is turned horizontal; other groups receive the pickers with
            // LinearLayout params as they are.
            if (group instanceof LinearLayout) {
                ((LinearLayout) group).setOrientation(LinearLayout.HORIZONTAL);
            }
            // Width 0 with weight 1 splits a horizontal row into thirds; each picker gets its own
            // copy of the params.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            group.addView(yearPicker, lp);
            group.addView(monthPicker, new LinearLayout.LayoutParams(lp));
            group.addView(dayPicker, new LinearLayout.LayoutParams(lp));
        }
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, hence the minus one; day 1 keeps the chosen month from
        // rolling over. Month 2 then gives a maximum of 29 in a leap year and 28 otherwise.
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setPicker(int year, int month, int day) {
        yearPicker.setValue(year);
        monthPicker.setValue(month);
        // NumberPicker.setValue does not call the change listener, so updateDays runs here by
        // hand, between month and day, so the day wheel's maximum fits the month before the day is
        // set.
        updateDays();
        dayPicker.setValue(day);
    }

    public void setCyclic(boolean cyclic) {
        yearPicker.setWrapSelectorWheel(cyclic);
        monthPicker.setWrapSelectorWheel(cyclic);
        dayPicker.setWrapSelectorWheel(cyclic);
    }

    public String getYear() {
        return String.valueOf(yearPicker.getValue());
    }

    public String getMonth() {
        // Padded to two digits: month 3 gives "03", month 12 gives "12".
        return String.format("%02d", monthPicker.getValue());
    }

    public String getDay() {
        return String.format("%02d", dayPicker.getValue());
    }
}
