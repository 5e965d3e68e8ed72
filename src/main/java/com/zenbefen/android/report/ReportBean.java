/*
 * Holds one request's URL, request time, resolved IP, response status and elapsed time, all as
 * strings set and read through plain accessors; nothing is validated or converted here.
 */
package com.zenbefen.android.report;

/**
 * Timing of one HTTP request, for the monitor report.
 */
public class ReportBean {
    /**
     * Every field starts null until its setter is called, and each getter returns whatever was
     * set, null included.
     */
    private String url;
    private String requestTime;
    private String resolveIp;
    private String responseStatus;
    private String elapsedTime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getResolveIp() {
        return resolveIp;
    }

    public void setResolveIp(String resolveIp) {
        this.resolveIp = resolveIp;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(String elapsedTime) {
        this.elapsedTime = elapsedTime;
    }
}
