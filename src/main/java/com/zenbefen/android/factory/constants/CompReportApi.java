/*
 * Builds the report-reason and report-create URLs by passing the caller's api_data map and a path
 * under publish/ to ConfigureUtils.getUrl.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * 举报接口
 */

public class CompReportApi {

    public static final String REPORT_CREATE = "publish/report_create";
    public static final String REPORT_REASON = "publish/report_reason";

    public static String getReportReason(Map<String, String> api_data) {
        return ConfigureUtils.getUrl(api_data, REPORT_REASON);
    }

    /**
     * Works like getReportReason but also passes Params on to getUrl.
     */
    public static String getReportCreate(Map<String, String> api_data, Map<String, String> Params) {
        return ConfigureUtils.getUrl(api_data, REPORT_CREATE, Params);
    }
}
