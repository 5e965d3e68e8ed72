package com.zenbefen.android.factory.util.statistics;

import android.content.Context;

import com.zenbefen.android.statistics.HGLNewsReport;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports of what a member does (favourites, reads, ...) to the given statistics platforms.
 */
public class HGMemberBehaviorCollectUtils {

    /**
     * Sends the report, with the extra fields (may be null) added, to the platforms.
     */
    public static void sendNewsReportByPlat(Context context, Map<String, Object> report, Map<String, Object> extra, String... plats) {
        if (report == null) {
            return;
        }
        HashMap<String, Object> dict = new HashMap<>(report);
        if (extra != null) {
            dict.putAll(extra);
        }
        HGLNewsReport.sendNewsReportByPlat(dict, plats);
    }
}
