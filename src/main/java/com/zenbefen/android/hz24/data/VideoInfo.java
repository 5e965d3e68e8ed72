/*
 * Holds a video's name, time string, int duration and path. All are read-only, and no unit for
 * duration is given here.
 */
package com.zenbefen.android.hz24.data;

public class VideoInfo {
    private String name;
    private String time;
    private int duration;
    private String path;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public int getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }
}
