package com.zenbefen.android.statistics;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.util.LogUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's statistics reports. A report is the event's fields merged with the common
 * fields (updateCommonParams) and the extra fields of the next report (setExtraDatas). The
 * statistics platforms are outside services, so a report is written to the log under its
 * platform tags.
 */
public class HGLNewsReport {
    private static final String TAG = "HGLNewsReport";
    private static final HashMap<String, Object> commonParams = new HashMap<>();
    private static final HashMap<String, Object> extraDatas = new HashMap<>();

    /** The fields of one report. */
    public static class NewsReportDict extends HashMap<String, Object> {
    }

    public static synchronized void updateCommonParams(HashMap<String, Object> params) {
        if (params != null) {
            commonParams.putAll(params);
        }
    }

    /**
     * Fields added to the next report only.
     */
    public static synchronized void setExtraDatas(HashMap<String, Object> extras) {
        extraDatas.clear();
        if (extras != null) {
            extraDatas.putAll(extras);
        }
    }

    private static synchronized Map<String, Object> merge(Map<?, ?> dict) {
        Map<String, Object> report = new HashMap<>(commonParams);
        report.putAll(extraDatas);
        extraDatas.clear();
        if (dict != null) {
            for (Map.Entry<?, ?> e : dict.entrySet()) {
                report.put(String.valueOf(e.getKey()), e.getValue());
            }
        }
        return report;
    }

    private static void send(String[] plats, Object report) {
        LogUtil.d(TAG, (plats == null ? "[]" : Arrays.toString(plats)) + " " + JSON.toJSONString(report));
    }

    public static void sendNewsReportWithDict(Map dict) {
        if (dict == null) {
            return;
        }
        send(null, merge(dict));
    }

    public static void sendNewsReportByPlat(Map dict, String... plats) {
        if (dict == null) {
            return;
        }
        send(plats, merge(dict));
    }

    public static void sendNewsReportByPlat(String plat, Map dict) {
        sendNewsReportByPlat(dict, plat);
    }

    /**
     * A report given as JSON text.
     */
    public static void sendNewsReportByPlat(String content, String... plats) {
        if (content == null) {
            return;
        }
        send(plats, content);
    }
}
