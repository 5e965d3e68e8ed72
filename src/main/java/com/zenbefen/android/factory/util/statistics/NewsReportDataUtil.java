/*
 * Builds the key-value maps that statistics reports are made of, one builder per kind of event.
 * Most builders start from getAppInfos (app, device, member, location and time fields) and then
 * add event fields with putAll, so a later key replaces an earlier one of the same name. The
 * private map helper turns alternating key and value arguments into a HashMap and puts an empty
 * string for each null value. Content events go through content, which also adds a bean's own
 * fields by fastjson. adStatistic is the only method here that sends its report instead of
 * returning it.
 */
package com.zenbefen.android.factory.util.statistics;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields of the statistics reports of each kind of event.
 */
public class NewsReportDataUtil {

    /**
     * Pairs each argument at an even index, taken as a key by String.valueOf, with the argument
     * after it. A last key without a value is dropped, since i + 1 must stay below the length:
     * map("a", null, "b") gives {a=""}.
     */
    private static HashMap<String, Object> map(Object... kv) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            // A null value becomes "" so the report still carries the key; a null key becomes the
            // text "null".
            map.put(String.valueOf(kv[i]), kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return map;
    }

    /** The fields of a content bean, by its getters. */
    private static Map<String, Object> beanFields(Object bean) {
        // No bean gives no extra fields rather than failing, so content still returns the app
        // fields and op_type.
        if (bean == null) {
            return new HashMap<>();
        }
        // fastjson turns the bean into JSON through its getters; anything that does not come out
        // as a JSON object, such as a plain string or number, adds no fields.
        Object json = JSON.toJSON(bean);
        // getInnerMap is the JSONObject's own map; its only caller copies it with putAll into a
        // new map.
        return json instanceof JSONObject ? ((JSONObject) json).getInnerMap() : new HashMap<String, Object>();
    }

    /**
     * The app and device fields every report carries.
     */
    public static HashMap<String, Object> getAppInfos(Context context) {
        // Values are read from Variable and Util on each call, so a report carries the member and
        // location current at that moment. time is in whole seconds: 1700000000123 ms becomes
        // 1700000000.
        return map("app_id", Variable.APP_ID, "app_name", Variable.APP_NAME,
                "app_version", Variable.APP_VERSION_NAME, "device_token", Util.getDeviceToken(context),
                "system", "Android " + Build.VERSION.RELEASE, "types", Build.MODEL,
                "member_id", Variable.SETTING_USER_ID, "lat", Variable.LAT, "lng", Variable.LNG,
                "time", System.currentTimeMillis() / 1000);
    }

    /**
     * Order matters: app fields first, then the bean's fields, which replace any app field with
     * the same key, then op_type, which wins over a bean field named op_type.
     */
    private static HashMap<String, Object> content(Context context, Object bean, String opType) {
        HashMap<String, Object> map = getAppInfos(context);
        map.putAll(beanFields(bean));
        map.put("op_type", opType);
        return map;
    }

    /**
     * Same map as getDefaultContentParams; both are content with no further field.
     */
    public static HashMap getContentDataParams(Context context, Object bean, String opType) {
        return content(context, bean, opType);
    }

    /**
     * As the three-argument form, with the page the event happened on.
     */
    public static HashMap getContentDataParams(Context context, Object bean, String opType,
                                               EventTrackNameUtil.EventTrackPageTag pageTag) {
        HashMap<String, Object> map = content(context, bean, opType);
        // A missing page tag is sent as an empty page_tag rather than left out; otherwise the enum
        // constant's name is used.
        map.put("page_tag", pageTag == null ? "" : pageTag.name());
        return map;
    }

    public static HashMap getDefaultContentParams(Context context, Object bean, String opType) {
        return content(context, bean, opType);
    }

    /**
     * op_type is fixed to share; a null shareTo is sent as an empty share_to.
     */
    public static HashMap getContentShareParams(Context context, Object bean, String shareTo) {
        HashMap<String, Object> map = content(context, bean, "share");
        map.put("share_to", shareTo == null ? "" : shareTo);
        return map;
    }

    /**
     * Same fields as content, in the report platform's own dict type, with content_type set last
     * so it replaces any content_type the bean had.
     */
    public static HGLNewsReport.NewsReportDict getLiveContentParams(Context context, Object bean, String opType) {
        HGLNewsReport.NewsReportDict dict = new HGLNewsReport.NewsReportDict();
        dict.putAll(content(context, bean, opType));
        dict.put("content_type", "live");
        return dict;
    }

    /**
     * A content event of the given code as JSON text.
     */
    public static String getContentDataByCode(Context context, String code, Object bean, String opType) {
        // event_code is added after the bean fields, so it overrides one with the same name;
        // fastjson then writes the whole map as a JSON string.
        HashMap<String, Object> map = content(context, bean, opType);
        map.put("event_code", code);
        return JSON.toJSONString(map);
    }

    /**
     * Page start and end maps carry no app fields, only the event, module sign and page name.
     */
    public static HashMap<String, Object> getPageStartParams(String sign, String pageName) {
        return getPageStartParams(sign, pageName, null);
    }

    public static HashMap<String, Object> getPageStartParams(String sign, String pageName, HashMap<String, Object> extra) {
        HashMap<String, Object> map = map("event", "page_start", "module_sign", sign, "page_name", pageName);
        // extra is put last, so its keys replace event, module_sign or page_name when they repeat
        // them.
        if (extra != null) {
            map.putAll(extra);
        }
        return map;
    }

    public static HashMap<String, Object> getPageEndParams(String sign, String pageName) {
        return getPageEndParams(sign, pageName, null);
    }

    public static HashMap<String, Object> getPageEndParams(String sign, String pageName, HashMap<String, Object> extra) {
        // Same as the start builder with event page_end; extra again overrides.
        HashMap<String, Object> map = map("event", "page_end", "module_sign", sign, "page_name", pageName);
        if (extra != null) {
            map.putAll(extra);
        }
        return map;
    }

    /**
     * Event builders from here on put their own fields after the app fields; none of their keys is
     * one of getAppInfos' keys, so nothing is replaced.
     */
    public static HashMap<String, Object> getPageActionParams(Context context, String sign, String title, String outlink) {
        HashMap<String, Object> map = getAppInfos(context);
        map.putAll(map("event", "page_action", "module_sign", sign, "title", title, "outlink", outlink));
        return map;
    }

    public static HashMap<String, Object> getMenuClickParams(Context context, String type, String sign, String name) {
        HashMap<String, Object> map = getAppInfos(context);
        map.putAll(map("event", "menu_click", "type", type, "module_sign", sign, "name", name));
        return map;
    }

    public static HashMap<String, Object> getMenuActionParams(Context context, String moduleName, String action) {
        HashMap<String, Object> map = getAppInfos(context);
        map.putAll(map("event", "menu_action", "module_name", moduleName, "action", action));
        return map;
    }

    public static HashMap<String, Object> getColumnParams(Context context, String columnId, String name, String title) {
        HashMap<String, Object> map = getAppInfos(context);
        map.putAll(map("event", "column", "column_id", columnId, "column_name", name, "title", title));
        return map;
    }

    public static HashMap<String, Object> getColumnSwitchParams(Context context, String sign, String columnName) {
        // The three-argument form sends an empty column_id.
        return getColumnSwitchParams(context, sign, columnName, "");
    }

    public static HashMap<String, Object> getColumnSwitchParams(Context context, String sign, String columnName,
                                                                String columnId) {
        HashMap<String, Object> map = getAppInfos(context);
        map.putAll(map("event", "column_switch", "module_sign", sign, "column_name", columnName, "column_id", columnId));
        return map;
    }

    public static HashMap<String, Object> getModuleParams(Context context, String moduleName, String columnName,
                                                          String type, String id, String parentId) {
        HashMap<String, Object> map = getAppInfos(context);
        map.putAll(map("event", "module", "module_name", moduleName, "column_name", columnName, "type", type,
                "id", id, "parent_id", parentId));
        return map;
    }

    /**
     * Here the event name comes from the caller's type, unlike the builders with a fixed event.
     */
    public static HashMap<String, Object> getStatisticsDataParams(Context context, String type, String name,
                                                                  String id, String extra) {
        HashMap<String, Object> map = getAppInfos(context);
        map.putAll(map("event", type, "name", name, "id", id, "extra", extra));
        return map;
    }

    public static HashMap<String, Object> getAdActionParams(Context context, String type, String title, String outlink) {
        HashMap<String, Object> map = getAppInfos(context);
        map.putAll(map("event", "ad_action", "type", type, "title", title, "outlink", outlink));
        return map;
    }

    /**
     * event is the caller's eventId; fromId goes out as content_fromid.
     */
    public static HashMap<String, Object> getAdParams(Context context, String eventId, String adId, String fromId) {
        HashMap<String, Object> map = getAppInfos(context);
        map.putAll(map("event", eventId, "ad_id", adId, "content_fromid", fromId));
        return map;
    }

    /**
     * Reports an ad's show ("1") or click ("2").
     */
    public static void adStatistic(Context context, String type, String adId, String columnId, String columnName,
                                   String title, String outlink, String content) {
        // Only "1" counts as a show; any other type, null included, is reported as a click.
        HashMap<String, Object> map = getAppInfos(context);
        map.putAll(map("event", "1".equals(type) ? "ad_show" : "ad_click", "ad_id", adId, "column_id", columnId,
                "column_name", columnName, "title", title, "outlink", outlink, "content", content));
        HGLNewsReport.sendNewsReportWithDict(map);
    }

    /**
     * These builders carry no app fields, only their own.
     */
    public static HashMap<String, Object> getActivityLiveParams(String id, String title, String duration) {
        return map("event", "activity_live", "id", id, "title", title, "duration", duration);
    }

    public static HashMap<String, Object> getContributeParams(String id, String title) {
        return map("event", "contribute", "id", id, "title", title);
    }

    public static HashMap<String, Object> getExitPlayParams() {
        // Exit time in whole seconds, as in getAppInfos.
        return map("event", "exit_play", "time", System.currentTimeMillis() / 1000);
    }

    public static HashMap<String, Object> getLauncherParams(Context context) {
        HashMap<String, Object> map = getAppInfos(context);
        // The launch event is the app fields plus event=launch.
        map.put("event", "launch");
        return map;
    }

    public static HashMap<String, Object> getLoginParams(String plat, String way, String result) {
        return map("event", "login", "login_plat", plat, "login_way", way, "result", result);
    }

    public static HashMap<String, Object> getPushNoticeParams(Context context, String notifyId, String id, String title,
                                                              String content, String outlink) {
        HashMap<String, Object> map = getAppInfos(context);
        map.putAll(map("event", "push_notice", "notify_id", notifyId, "id", id, "title", title, "content", content,
                "outlink", outlink));
        return map;
    }
}
