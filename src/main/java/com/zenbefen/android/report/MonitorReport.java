package com.zenbefen.android.report;

/**
 * Hook through which the HTTP client hands each finished request to the monitor report.
 */
public class MonitorReport {

    public interface ReportCallback {
        void report(ReportBean reportBean);
    }
}
