/*
 * Holds one selectable time slot as a mutable bean: a display string, a section label, start and
 * end values stored as longs, an int count, an int named chooseful and a chosen flag. Each
 * accessor reads or writes its field directly with no checks, so nulls and any numbers are stored
 * as given. Callers flip the chosen state through setChosen.
 */
package com.zenbefen.android.hz24.data;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AffairsOrderTimeVo {
     private String time;
     private int chooseful;
     private int count;
     private long startTime;
     private long endTime;
     private String timeSection;
     /**
      * Package-private rather than private, so other classes in this package can read or write the
      * flag directly as well as through isChosen and setChosen.
      */
     boolean isChosen;
    private SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.CHINA);


    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isChosen() {
        return isChosen;
    }

    public void setChosen(boolean chosen) {
        isChosen = chosen;
    }

    public String getTimeSection() {
        return timeSection;
    }

    public void setTimeSection(String timeSection) {
        this.timeSection = timeSection;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getChooseful() {
        return chooseful;
    }

    public void setChooseful(int chooseful) {
        this.chooseful = chooseful;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
