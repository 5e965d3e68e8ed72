/*
 * Builds event-tracking parameter maps for the "assist" module. Each builder starts from
 * NewsReportDataUtil.getAppInfos, then adds data_module_sign "assist", the page tag, an op type
 * and one extra value: a title, a duration, or a title with an index.
 */
package com.zenbefen.android.factory.utils;

import android.content.Context;

import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;

import java.util.HashMap;

/**
 * 扩展统计信息
 */
public class AssistStatisticsUtil {
    private static final String TAG = "AssistJsonUtil";

    /**
     * 获取assist通用必传参数
     */
    public static HashMap<String, Object> getAssistParams(Context context, EventTrackNameUtil.EventTrackPageTag pageTag, EventTrackNameUtil.EventTrackOpType opType, String title) {
        HashMap<String, Object> paramMap = NewsReportDataUtil.getAppInfos(context);
        paramMap.put("data_module_sign", "assist");
        // The page tag is stored as the enum object itself, while op_type is converted to a
        // String.
        paramMap.put("event_page_tag", pageTag);
        // op_type is left out of the map entirely when opType is null.
        if (opType != null) {
            paramMap.put("op_type", String.valueOf(opType));
        }
        paramMap.put("data_title", title);
        return paramMap;

    }

    /**
     * 获取停留时长统计参数
     */
    public static HashMap<String, Object> getAssistTimeParams(Context context, EventTrackNameUtil.EventTrackPageTag pageTag, EventTrackNameUtil.EventTrackOpType opType, String durationTime) {
        HashMap<String, Object> paramMap = NewsReportDataUtil.getAppInfos(context);
        paramMap.put("data_module_sign", "assist");
        paramMap.put("event_page_tag", pageTag);
        if (opType != null) {
            paramMap.put("op_type", String.valueOf(opType));
        }

        // The duration is passed through as given, already formatted by the caller.
        paramMap.put("data_duration", durationTime);
        return paramMap;
    }

    /**
     * 获取assist通用必传参数
     */
    public static HashMap<String, Object> getAssistSlideParams(Context context, EventTrackNameUtil.EventTrackPageTag pageTag, String title, int idx) {
        HashMap<String, Object> paramMap = NewsReportDataUtil.getAppInfos(context);
        paramMap.put("data_module_sign", "assist");
        // Unlike the other two builders, this one skips event_page_tag when pageTag is null.
        if (pageTag != null) {
            paramMap.put("event_page_tag", pageTag);
        }
        // op_type is always present here, set to an empty string.
        paramMap.put("op_type", "");
        paramMap.put("data_title", title);
        // Stored as an Integer, not a String.
        paramMap.put("data_content_id", idx);

        return paramMap;
    }
}
