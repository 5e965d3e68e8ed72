/*
 * Holds one date split into four strings: week day, day, month and year. The first three have
 * getters and setters while year can only be set, and nothing checks that the parts form a real
 * date.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class Weather2DataBean implements Serializable {

    private String weekDay;
    private String day;
    private String month;
    private String year;

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
