package com.zenbefen.android.statistics.bean;

public enum StatsEventType {

    click, collect, collect_cancel, comment, duration, like, share;

    /**
     * The value sent in statistics reports is the constant's own name.
     */
    public String getValue() {
        return name();
    }
}
