/*
 * Serializable holder of a program's stream list and its id, theme, display, play, m3u8, time,
 * date and duration strings. It has setters only, so values can be stored but not read back
 * through this class.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveProgramBean implements Serializable {

    /**
     * The list is kept by reference. Java serialization writes its VideoRateBean elements too and
     * fails if their class is not Serializable.
     */
    private ArrayList<VideoRateBean> channel_stream;
    private String id;
    private String theme;
    private String display;
    private String zhi_play;
    private String m3u8;
    /**
     * These time and date values are free text, and no ordering or format is enforced.
     */
    private String start_time;
    private String end_time;
    private String dates;
    private String stime;
    private String duration;

    public void setChannel_stream(ArrayList<VideoRateBean> channel_stream) {
        this.channel_stream = channel_stream;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setZhi_play(String zhi_play) {
        this.zhi_play = zhi_play;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
