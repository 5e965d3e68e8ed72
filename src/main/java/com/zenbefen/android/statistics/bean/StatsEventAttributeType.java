package com.zenbefen.android.statistics.bean;

public enum StatsEventAttributeType {

    channel_click, video_play, video_progress, video_screen, video_screen_out, video_suspend;

    /**
     * The value sent in statistics reports is the constant's own name.
     */
    public String getValue() {
        return name();
    }
}
