/*
 * Turns the spot module's answers into beans through JsonUtil. Most methods are plain list or
 * single-bean reads. A few first look inside an object for a key ("hot", "data" or "list") and
 * otherwise read the whole text. getListOrOne accepts either a list or one object, which then
 * yields a one-item list. Parse errors give an empty list, null or false rather than reaching the
 * caller.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.bean.SpotAnnounceBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotGiftContentBean;
import com.zenbefen.android.factory.bean.SpotMemberInfoBean;
import com.zenbefen.android.factory.bean.SpotShakeBean;
import com.zenbefen.android.factory.bean.SpotShakePrize;
import com.zenbefen.android.factory.bean.SpotSubscribeBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reading the spot (live scene) module's answers.
 */
public class SpotJsonUtil {

    public static ArrayList<SpotBean> getSpotList(String json) {
        return JsonUtil.getJsonList(json, SpotBean.class);
    }

    /**
     * Reads the same way as getSpotList; the two differ only in the answer they are called with.
     */
    public static ArrayList<SpotBean> getSpotDetailList(String json) {
        return JsonUtil.getJsonList(json, SpotBean.class);
    }

    /**
     * The hot spots: the "hot" list of the answer, or the answer's list.
     */
    public static ArrayList<SpotBean> getHotSpotData(String json) {
        try {
            // Text that isn't an object, such as a bare array, throws here and falls through to
            // the plain list read.
            JSONObject obj = new JSONObject(json);
            // An object without a "hot" array also falls through, and the whole text is read as
            // the list.
            if (obj.optJSONArray("hot") != null) {
                return JsonUtil.getJsonList(obj.optJSONArray("hot").toString(), SpotBean.class);
            }
        } catch (JSONException | NullPointerException e) {
            // a plain list
        }
        return getSpotList(json);
    }

    /**
     * The spot of the object (its "data" when wrapped and asked to unwrap).
     */
    public static SpotBean getSpotDetail(JSONObject obj, boolean unwrap) {
        if (obj == null) {
            return null;
        }
        // With unwrap false, or no "data" object, the object itself is read.
        JSONObject data = unwrap && obj.optJSONObject("data") != null ? obj.optJSONObject("data") : obj;
        return JsonUtil.getJsonBean(data.toString(), SpotBean.class);
    }

    public static ArrayList<Spot4LiveMessageBean> getSpot4DetailList(String json) {
        return JsonUtil.getJsonList(json, Spot4LiveMessageBean.class);
    }

    /**
     * The messages of a live socket message (one message or a list).
     */
    public static ArrayList<Spot4LiveMessageBean> getSpotWebSocketList(String message) {
        // Only text starting with "{" is checked. An array text goes straight to the list read.
        if (!TextUtils.isEmpty(message) && message.trim().startsWith("{")) {
            try {
                JSONObject obj = new JSONObject(message);
                // An object with neither a "data" nor a "list" array is one message, which gives a
                // list of zero or one. An object with either array is left to the list read.
                if (obj.optJSONArray("data") == null && obj.optJSONArray("list") == null) {
                    ArrayList<Spot4LiveMessageBean> list = new ArrayList<>();
                    Spot4LiveMessageBean bean = JsonUtil.getJsonBean(message, Spot4LiveMessageBean.class);
                    if (bean != null) {
                        list.add(bean);
                    }
                    return list;
                }
            } catch (JSONException e) {
                // A malformed object gives an empty list instead of trying the list read.
                return new ArrayList<>();
            }
        }
        return getSpot4DetailList(message);
    }

    public static ArrayList<SpotAnnounceBean> getAnnounceList(String json) {
        return JsonUtil.getJsonList(json, SpotAnnounceBean.class);
    }

    public static ArrayList<SpotSubscribeBean> getSubscribeList(String json) {
        return JsonUtil.getJsonList(json, SpotSubscribeBean.class);
    }

    public static ArrayList<SpotGiftContentBean> getSpotLiveGiftLists(String json) {
        return JsonUtil.getJsonList(json, SpotGiftContentBean.class);
    }

    public static SpotGiftContentBean getPlusSpotLiveSendGiftData(String json) {
        return JsonUtil.getJsonBean(json, SpotGiftContentBean.class);
    }

    public static SpotShakeBean getSpotShakeBean(String json) {
        return JsonUtil.getJsonBean(json, SpotShakeBean.class);
    }

    /**
     * Whether the answer allows the member to report ("is_report" 1 or true).
     */
    public static boolean isHasReportPermission(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // The "data" object is read when there is one; otherwise the top level is read.
            JSONObject data = obj.optJSONObject("data") != null ? obj.optJSONObject("data") : obj;
            String v = JsonUtil.parseJsonBykey(data, "is_report");
            // "1", "true" or "TRUE" allow reporting. Any other value, such as "0" or "yes", denies
            // it.
            return "1".equals(v) || "true".equalsIgnoreCase(v);
        } catch (JSONException | NullPointerException e) {
            // Unparsable text denies reporting.
            return false;
        }
    }

    /**
     * The member of a member info answer (a list, or one member, wrapped in "data" or not).
     */
    public static ArrayList<SpotMemberInfoBean> getMemberInfo(String json) {
        return getListOrOne(json, SpotMemberInfoBean.class);
    }

    /**
     * The prizes of a shake answer (a list, or one prize, wrapped in "data" or not).
     */
    public static ArrayList<SpotShakePrize> getSpotPrizeList(String json) {
        return getListOrOne(json, SpotShakePrize.class);
    }

    private static <T> ArrayList<T> getListOrOne(String json, Class<T> clazz) {
        // The list read comes first; only an object text that gave no items is retried as one
        // bean.
        ArrayList<T> list = JsonUtil.getJsonList(json, clazz);
        // A non-empty list, empty text or text that isn't an object is returned as it is.
        if (!list.isEmpty() || TextUtils.isEmpty(json) || !json.trim().startsWith("{")) {
            return list;
        }
        try {
            JSONObject obj = new JSONObject(json);
            // {"data":{"id":"5"}} is read from the inner object, and {"id":"5"} from the top
            // level.
            JSONObject data = obj.optJSONObject("data") != null ? obj.optJSONObject("data") : obj;
            T bean = JsonUtil.getJsonBean(data.toString(), clazz);
            if (bean != null) {
                list.add(bean);
            }
        } catch (JSONException e) {
            // not an object: no item
        }
        // At most one item is added to the empty list.
        return list;
    }
}
