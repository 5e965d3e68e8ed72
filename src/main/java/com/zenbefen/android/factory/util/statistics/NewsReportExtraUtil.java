/*
 * Builds extra-field maps for reports, with an empty string for each null argument.
 * getTRSExtraParams sets four fixed keys. The two user-info builders pair a fixed list of key
 * names with their arguments through fields; one returns a map and one returns org.json text.
 */
package com.zenbefen.android.factory.util.statistics;

import java.util.HashMap;

/**
 * The extra fields some statistics platforms want with a report.
 */
public class NewsReportExtraUtil {

    /**
     * Page, action, module and event code of the next report.
     */
    public static HashMap<String, Object> getTRSExtraParams(String pageName, String action, String module, String code) {
        HashMap<String, Object> map = new HashMap<>();
        // Nulls become "" so each of the four keys is always present.
        map.put("page_name", pageName == null ? "" : pageName);
        map.put("action", action == null ? "" : action);
        map.put("module", module == null ? "" : module);
        map.put("event_code", code == null ? "" : code);
        return map;
    }

    /**
     * Pairs names[i] with values[i] and stops at the shorter array, so a name without a value is
     * left out rather than failing; each null value becomes "".
     */
    private static HashMap<String, Object> fields(String[] names, String[] values) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < names.length && i < values.length; i++) {
            map.put(names[i], values[i] == null ? "" : values[i]);
        }
        return map;
    }

    /**
     * A user event of the Yichun statistics as JSON text.
     */
    public static String getNewYiChunUserInfoParams(String type, String time, String userId,
                                                                     String deviceToken, String a, String b, String c,
                                                                     String d, String e, String f, String g) {
        // Eleven names for eleven values, in the same order; the arguments a to g go out as f1 to
        // f7. The map is wrapped in an org.json JSONObject and turned to text.
        return new org.json.JSONObject(fields(new String[]{"type", "time", "user_id", "device_token", "f1", "f2", "f3",
                "f4", "f5", "f6", "f7"}, new String[]{type, time, userId, deviceToken, a, b, c, d, e, f, g})).toString();
    }

    public static HashMap<String, Object> getYiChunUserInfoParams(String siteId, String userId, String deviceToken,
                                                                  String sex, String birthday, String ip, String a,
                                                                  String b, String c, String d, String e, String f,
                                                                  String g, String h) {
        // Fourteen names and values; a to h become f1 to f8, returned as a map for the caller to
        // send.
        return fields(new String[]{"site_id", "user_id", "device_token", "sex", "birthday", "ip", "f1", "f2", "f3",
                "f4", "f5", "f6", "f7", "f8"}, new String[]{siteId, userId, deviceToken, sex, birthday, ip, a, b, c, d,
                e, f, g, h});
    }
}
