package com.zenbefen.android.statistics.bean;

public enum StatsContentType {

    channel, content, follow_cancel_subscribe, follow_subscribe, live, location, scan_code, user_logout;

    /**
     * The value sent in statistics reports is the constant's own name.
     */
    public String getValue() {
        return name();
    }
}
