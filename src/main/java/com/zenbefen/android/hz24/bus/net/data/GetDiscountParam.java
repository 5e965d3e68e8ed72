package com.zenbefen.android.hz24.bus.net.data;

import com.zenbefen.android.hz24.net.data.BaseParam;

/**
 * Request for a discount keyed by a date, a day count, a month and a time, all as strings. Only
 * time can be read back; the other three are write-only here.
 */
public class GetDiscountParam extends BaseParam {
    private String date;
    private String day_num;
    private String mounth;
    private String time;

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay_num(String day_num) {
        this.day_num = day_num;
    }

    public void setMounth(String mounth) {
        this.mounth = mounth;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
