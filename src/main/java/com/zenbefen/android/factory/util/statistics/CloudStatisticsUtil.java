/*
 * Builds analytics records as flat key-value maps and sends them as JSON to a statistics client.
 * Each send method either unpacks a CloudStatisticsShareBean or takes the field strings directly.
 * It starts from the common device, user and app fields of getAppInfos, adds content fields and a
 * create_time in seconds, serializes with JsonUtil.map2json and passes the text to sendEvent.
 * sendEvent gets the client through reflection on every call and calls its sendEvent(String);
 * errors from that lookup or call are printed and swallowed. Live online tracking returns a
 * scheduled executor, which is the caller's handle for stopping the repeated reports.
 */
package com.zenbefen.android.factory.util.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;

public class CloudStatisticsUtil {

    /**
     * 获取websocket接口对象
     *
     * @param mContext
     * @return
     */
    public static Object statisticsWebsockt(Context mContext) {
        // The client class is named as a string and resolved at runtime, so it is not a
        // compile-time dependency. If it cannot be found or getInstance fails, null is returned.
        // sendEvent's o.getClass() then throws, and its own catch absorbs that.
        try {
            return ReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.MXUCloudStatisticsUtil", "getInstance",
                    new Class[]{Context.class, String.class},
                    new Object[]{mContext, Variable.CLOUDSTATISTICURL});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 视频 流量统计
     *
     * @param mContext
     * @param bean
     * @param op_type
     */
    public static void sendDuraContent(Context mContext, CloudStatisticsShareBean bean, String op_type) {
        // A null bean sends nothing. The bean's content id becomes data_content_id, and data_num
        // is forwarded but only included for the "duration" op_type.
        if (bean != null) {
            sendDuraContent(mContext,
                    bean.getSite_id(),
                    bean.getContent_id(),
                    bean.getContent_fromid(),
                    bean.getTitle(),
                    bean.getColumn_id(),
                    bean.getColumn_name(),
                    bean.getBundle_id(),
                    op_type,
                    bean.getData_num(),
                    bean.getContent_type()
            );
        }
    }

    /**
     * 竞技体育新闻浏览时长统计
     *
     * @param mContext
     * @param bean
     * @param op_type
     */
    public static void sendContent(Context mContext, CloudStatisticsShareBean bean, String op_type) {
        // Resolves to the eleven-argument private overload, which adds site and module ids and
        // labels the record with StatsContentType.content.
        if (bean != null) {
            sendContent(mContext,
                    bean.getSite_id(),
                    bean.getContent_id(),
                    bean.getContent_fromid(),
                    bean.getTitle(),
                    bean.getPublish_time(),
                    bean.getColumn_id(),
                    bean.getColumn_name(),
                    bean.getModule_id(),
                    bean.getBundle_id(),
                    op_type);
        }
    }


    /**
     * 文章,图集页 浏览时长
     *
     * @param mContext
     * @param bean
     * @param op_type
     */
    public static void sendDefaultContent(Context mContext, CloudStatisticsShareBean bean, String op_type) {
        // Uses getId instead of getContent_id and the eight-argument overload. That overload sends
        // no site_id or module_id and marks content_type as the literal "default".
        if (bean != null) {
            sendContent(mContext,
                    bean.getId(),
                    bean.getColumn_name(),
                    bean.getColumn_id(),
                    bean.getPublish_time(),
                    bean.getBundle_id(),
                    bean.getTitle(),
                    op_type);
        }
    }


    /**
     * 直播的打开统计
     *
     * @param mContext
     * @param bean
     * @param op_type
     */
    public static void sendLiveContent(Context mContext, CloudStatisticsShareBean bean, String op_type) {
        // Same fields as the bean version of sendDuraContent, except the content id comes from
        // getId rather than getContent_id.
        if (bean != null) {
            sendDuraContent(mContext,
                    bean.getSite_id(),
                    bean.getId(),
                    bean.getContent_fromid(),
                    bean.getTitle(),
                    bean.getColumn_id(),
                    bean.getColumn_name(),
                    bean.getBundle_id(),
                    op_type,
                    bean.getData_num(),
                    bean.getContent_type()
                    );
        }
    }

    /**
     * 直播的在线统计
     *
     * @param mContext
     * @param bean
     * @return
     */
    public static ScheduledExecutorService sendLiveOnlineContent(final Context mContext, final CloudStatisticsShareBean bean) {
        // Stays null when bean is null, so callers must check for null before shutting the result
        // down.
        ScheduledExecutorService scheduledExecutorService = null;
        if (bean != null) {
            // Each tick sends a live record with online "1" and data_con "1". The 10 * 1000L
            // argument, 10000, is passed to ThreadPoolUtil as the repeat rate.
            scheduledExecutorService = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    sendLiveContent(mContext, bean.getSite_id(),
                            bean.getId(),
                            "1",
                            bean.getBundle_id(),
                            "1",
                            bean.getTitle());
                }
            }, 10 * 1000L);
        }
        return scheduledExecutorService;
    }

    /**
     * 直播的离线统计
     */
    public static void sendLiveOnDisContent(final Context mContext, final CloudStatisticsShareBean bean) {
        // Requires a non-null bean, since it is dereferenced without a check. Sends the same
        // record as an online tick but with data_con "0".
        sendLiveContent(mContext, bean.getSite_id(),
                bean.getId(),
                "1",
                bean.getBundle_id(),
                "0",
                bean.getTitle());
    }


    /**
     * @param mContext
     * @param site_id
     * @param content_id
     * @param content_fromid
     * @param title
     * @param publish_time
     * @param column_id
     * @param column_name
     * @param module_id
     * @param bundle_id
     * @param op_type         统计的操作类型（open,share）或时长(duration)
     */
    private static void sendContent(Context mContext, String site_id, String content_id, String content_fromid, String title, String publish_time, String column_id, String column_name, String module_id, String bundle_id, String op_type) {
        // getAppInfos returns a new map each call, so the fields added here never leak between
        // records.
        HashMap<String, Object> map = getAppInfos(mContext);
        map.put("site_id", site_id);
        map.put("data_content_id", content_id);
        map.put("data_content_fromid", content_fromid);
        map.put("data_title", title);
        map.put("data_publish_time", publish_time);
        map.put("data_column_id", column_id);
        map.put("data_column_name", column_name);
        map.put("data_bundle_id", bundle_id);
        map.put("module_id", module_id);
        map.put("op_type", op_type);
        map.put("content_type", String.valueOf(StatsContentType.content));
        // Milliseconds are divided by 1000 with integer division and turned into a string, e.g.
        // 1234567890123 becomes "1234567890".
        map.put("create_time", System.currentTimeMillis() / 1000 + "");
        sendEvent(mContext, JsonUtil.map2json(map));
    }

    private static void sendContent(Context mContext, String id, String column_name, String column_id, String publish_time, String bundle_id, String title, String op_type) {
        HashMap<String, Object> map = getAppInfos(mContext);
        map.put("data_content_id", id);
        map.put("data_publish_time", publish_time);
        // Column fields are left out entirely when null or empty, rather than sent as blank
        // values.
        if (!TextUtils.isEmpty(column_id)) {
            map.put("data_column_id", column_id);
        }
        if (!TextUtils.isEmpty(column_name)) {
            map.put("data_column_name", column_name);
        }
        map.put("data_title", title);
        map.put("data_bundle_id", bundle_id);
        map.put("op_type", op_type);
        map.put("content_type", "default");
        map.put("create_time", System.currentTimeMillis() / 1000 + "");
        sendEvent(mContext, JsonUtil.map2json(map));
    }

    /**
     * 音视频的统计
     *
     * @param mContext
     * @param site_id
     * @param Live_id
     * @param content_fromid
     * @param title
     * @param column_id
     * @param column_name
     * @param bundle_id
     * @param op_type
     * @param data_num
     * @param content_type
     */
    public static void sendDuraContent(Context mContext, String site_id, String Live_id, String content_fromid, String title, String column_id, String column_name, String bundle_id, String op_type, String data_num, String content_type) {
        // Every value is put as given, so null arguments still appear as keys with null values,
        // unlike the eight-argument sendContent.
        HashMap<String, Object> map = getAppInfos(mContext);
        map.put("site_id", site_id);
        map.put("data_content_id", Live_id);
        map.put("data_content_fromid", content_fromid);
        map.put("data_title", title);
        map.put("data_column_id", column_id);
        map.put("data_column_name", column_name);
        map.put("data_bundle_id", bundle_id);
        map.put("op_type", op_type);
        map.put("content_type", content_type);
        // data_num is kept only for duration records. For example, op_type "duration" with
        // data_num "30" includes it, while op_type "open" with data_num "30" leaves it out.
        if (!TextUtils.isEmpty(data_num)&& TextUtils.equals("duration",op_type)) {
            map.put("data_num", data_num);
        }
        map.put("create_time", System.currentTimeMillis() / 1000 + "");
        sendEvent(mContext, JsonUtil.map2json(map));
    }

    /**
     * 视频的浏览时长统计
     *
     * @param mContext
     * @param site_id
     * @param id
     * @param online
     * @param bundle_id
     * @param data_con
     * @param title
     */
    public static void sendLiveContent(Context mContext, String site_id, String id, String online, String bundle_id, String data_con, String title) {
        // Unlike the other builders, this sends no op_type. Live state travels in the online and
        // data_con fields instead.
        HashMap<String, Object> map = getAppInfos(mContext);
        map.put("site_id", site_id);
        map.put("data_content_id", id);
        map.put("data_title", title);
        map.put("data_bundle_id", bundle_id);
        map.put("online", online);
        map.put("data_con", data_con);
        // Stores the string form of StatsContentType.live, so the value is a String like the other
        // fields.
        map.put("content_type", String.valueOf(StatsContentType.live));
        map.put("create_time", System.currentTimeMillis() / 1000 + "");
        sendEvent(mContext, JsonUtil.map2json(map));
    }

    /**
     * 统计接口
     *
     * @param mContext
     * @param event
     */
    public static void sendEvent(Context mContext, String event) {
        try {
            // The client is fetched again for every event, with no caching in this class.
            Object o = statisticsWebsockt(mContext);
            // getDeclaredMethod finds only methods declared on the runtime class itself, not
            // inherited ones, so sendEvent must be declared on that class.
            Method method = o.getClass().getDeclaredMethod("sendEvent", String.class);
            method.invoke(o, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 基础信息
     ***/
    public static HashMap<String, Object> getAppInfos(Context mContext) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("device_token", Util.getDeviceToken(mContext));
        map.put("customer_id", Variable.CUSTOMER_ID);
        map.put("customer_id_2", Variable.CHILD_CUSTOMER_ID);
        map.put("appid", Variable.ANDROID_ID);
        map.put("system", Util.getSystem());
        map.put("types", Util.getTypes());
        map.put("debug", Util.getDebug());
        map.put("program_type", "Android");
        map.put("program_version", Util.getVersionName(mContext));
        map.put("program_name", Util.getProgramName(mContext));
        map.put("ugps_type", "1");
        // Location comes from shared preferences and defaults to an empty string when no
        // coordinates have been stored.
        map.put("long", SharedPreferenceService.getInstance(mContext).get("longitude", ""));
        map.put("lati", SharedPreferenceService.getInstance(mContext).get("latitude", ""));
        map.put("phone_num", Variable.SETTING_USER_MOBILE);
        // The nested ternary mixes types. A first install stores the String "1", a first open
        // stores Integer 2, and otherwise it stores Integer 0, so the JSON value type depends on
        // the case.
        map.put("insta", Variable.IS_FIRST_INSTALL ? "1" : Variable.IS_FIRST_OPEN ? 2 : 0);
        // Reports "WiFi" only when Util.isWifiActive is true; any other state, including no
        // connection, is reported as "CellNetwork".
        map.put("network", Util.isWifiActive(mContext) ? "WiFi" : "CellNetwork");
        // member_id and user_id both carry Variable.SETTING_USER_ID, so the two keys always hold
        // the same value.
        map.put("member_id", Variable.SETTING_USER_ID);
        map.put("client_type", "android");
        map.put("user_id", Variable.SETTING_USER_ID);
        map.put("user_name", Variable.SETTING_USER_NAME);
        return map;
    }
}
