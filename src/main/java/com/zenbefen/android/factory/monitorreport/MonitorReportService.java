package com.zenbefen.android.factory.monitorreport;

/**
 * The monitor report's upload address (its path on the configured monitor host).
 */
public class MonitorReportService {
    public static final String MONITOR_REPORT_URL = "/monitor/report";
}
