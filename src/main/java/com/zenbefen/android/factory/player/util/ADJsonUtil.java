/*
 * Converts ad configuration JSON into ad beans. parseAdData accepts an object, or an array whose
 * first element is that object, and passes its "ad" child to getAdBean. getAdBean fills one
 * AdBaseBean slot per known key by calling getBean, which turns a slot's value (a single object or
 * an array) into a list of AdBean through parse. parseMainTopAdData reads a separate flat shape
 * into one AdBean. Malformed input is logged or printed and yields null or a partly filled bean
 * rather than an exception.
 */
package com.zenbefen.android.factory.player.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.appdata.AppJsonUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADJsonUtil {
    private static final String TAG = "ADJsonUtil";

    public static AdBaseBean parseAdData(String jsonStr) {
        AdBaseBean bean = null;
        try {
            JSONObject obj = null;
            // Only the exact leading text "[{" selects the array form. Anything else, including
            // leading whitespace, is parsed as an object, and a parse failure is caught below so
            // the method returns null.
            if (jsonStr.startsWith("[{")) {
                JSONArray array = new JSONArray(jsonStr);
                obj = array.getJSONObject(0);
            } else {
                obj = new JSONObject(jsonStr);
            }
            if (obj != null) {
                // A missing or non-object "ad" makes getJSONObject throw JSONException, which also
                // ends in a null result.
                obj = obj.getJSONObject("ad");
                if (obj != null) {
                    bean = getAdBean(obj);
                }
            }
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
        }
        return bean;
    }

    public static AdBaseBean getAdBean(JSONObject adObj) {
        if (adObj == null) {
            return null;
        }
        // The bean is created only when the first non-empty key is found, so null means none of
        // the thirteen keys below had a non-empty value.
        AdBaseBean bean = null;
        if (!Util.isEmpty(JsonUtil.parseJsonBykey(adObj, "mlive_start"))) {
            bean = new AdBaseBean();
            bean.setStart_bean(getBean(adObj, "mlive_start"));
        }
        if (!Util.isEmpty(JsonUtil.parseJsonBykey(adObj, "mlive_pause"))) {
            if (bean == null)
                bean = new AdBaseBean();
            bean.setPause_bean(getBean(adObj, "mlive_pause"));
        }
        if (!Util.isEmpty(JsonUtil.parseJsonBykey(adObj, "mlive_roll"))) {
            if (bean == null)
                bean = new AdBaseBean();
            bean.setRoll_bean(getBean(adObj, "mlive_roll"));
        }
        if (!Util.isEmpty(JsonUtil.parseJsonBykey(adObj, "mlive_ad"))) {
            if (bean == null)
                bean = new AdBaseBean();
            bean.setInsert_bean(getBean(adObj, "mlive_ad"));
        }
        if (!Util.isEmpty(JsonUtil.parseJsonBykey(adObj, "mlive_logo"))) {
            if (bean == null)
                bean = new AdBaseBean();
            bean.setLogo_bean(getBean(adObj, "mlive_logo"));
        }
        if (!Util.isEmpty(JsonUtil.parseJsonBykey(adObj, "mlive_float"))) {
            if (bean == null)
                bean = new AdBaseBean();
            bean.setFloat_bean(getBean(adObj, "mlive_float"));
        }

        // The mvod_* keys reuse the mlive_* setters and are checked later, so when both
        // mlive_start and mvod_start are present the mvod list replaces the mlive one. mvod_end
        // has no mlive counterpart.
        if (!Util.isEmpty(JsonUtil.parseJsonBykey(adObj, "mvod_start"))) {
            if (bean == null)
                bean = new AdBaseBean();
            bean.setStart_bean(getBean(adObj, "mvod_start"));
        }
        if (!Util.isEmpty(JsonUtil.parseJsonBykey(adObj, "mvod_pause"))) {
            if (bean == null)
                bean = new AdBaseBean();
            bean.setPause_bean(getBean(adObj, "mvod_pause"));
        }
        if (!Util.isEmpty(JsonUtil.parseJsonBykey(adObj, "mvod_end"))) {
            if (bean == null)
                bean = new AdBaseBean();
            bean.setEnd_bean(getBean(adObj, "mvod_end"));
        }
        if (!Util.isEmpty(JsonUtil.parseJsonBykey(adObj, "mvod_roll"))) {
            if (bean == null)
                bean = new AdBaseBean();
            bean.setRoll_bean(getBean(adObj, "mvod_roll"));
        }
        if (!Util.isEmpty(JsonUtil.parseJsonBykey(adObj, "mvod_ad"))) {
            if (bean == null)
                bean = new AdBaseBean();
            bean.setInsert_bean(getBean(adObj, "mvod_ad"));
        }
        if (!Util.isEmpty(JsonUtil.parseJsonBykey(adObj, "mvod_logo"))) {
            if (bean == null)
                bean = new AdBaseBean();
            bean.setLogo_bean(getBean(adObj, "mvod_logo"));
        }
        if (!Util.isEmpty(JsonUtil.parseJsonBykey(adObj, "mvod_float"))) {
            if (bean == null)
                bean = new AdBaseBean();
            bean.setFloat_bean(getBean(adObj, "mvod_float"));
        }
        return bean;
    }

    /**
     * Returns null for a null object, an empty key, an empty value, a value that is neither array
     * nor object, or an empty array; otherwise it returns a list, which may be empty. A single
     * object yields at most one bean. An array like [{...}, "x", {...}] yields two beans, since
     * the string element throws and is skipped.
     */
    public static ArrayList<AdBean> getBean(JSONObject object, String key) {
        if (object == null || TextUtils.isEmpty(key)) {
            return null;
        }
        ArrayList<AdBean> list = new ArrayList<AdBean>();
        if (Util.isEmpty(JsonUtil.parseJsonBykey(object, key))) {
            return null;
        }
        JSONArray dataArray = null;
        JSONObject dataObj = null;
        try {
            // The array form is tried first; when the value is an object this throws, the trace is
            // printed, and the object form is tried next.
            dataArray = object.getJSONArray(key);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (dataArray == null) {
            try {
                dataObj = object.getJSONObject(key);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        if (dataObj != null) {
            AdBean bean = parse(dataObj);
            if (bean != null)
                list.add(bean);
            return list;
        } else if (dataArray != null && dataArray.length() != 0) {
            for (int i = 0; i < dataArray.length(); i++) {
                AdBean bean = null;
                try {
                    bean = parse(dataArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (bean != null) {
                    // Appends to the end, so elements that failed to parse are skipped.
                    list.add(bean);
                }
            }
            return list;
        } else {
            return null;
        }
    }

    public static AdBean parse(JSONObject dataObj) {
        if (dataObj == null)
            return null;
        AdBean adBean = new AdBean();
        adBean.setAd_id(JsonUtil.parseJsonBykey(dataObj, "ad_id"));
        adBean.setTitle(JsonUtil.parseJsonBykey(dataObj, "title"));
        adBean.setBrief(JsonUtil.parseJsonBykey(dataObj, "brief"));
        adBean.setLink(JsonUtil.parseJsonBykey(dataObj, "link"));
        adBean.setType(JsonUtil.parseJsonBykey(dataObj, "type"));
        // An empty "type" falls back to "mtype". The material checks below still read the raw
        // keys, not this resolved value.
        if (TextUtils.isEmpty(JsonUtil.parseJsonBykey(dataObj, "type"))) {
            adBean.setType(JsonUtil.parseJsonBykey(dataObj, "mtype"));
        }
        // Any exception here, such as a missing "param" object, is swallowed and leaves num,
        // starttime, interval, time, position and is_over unset.
        try {
            JSONObject jObject = dataObj.getJSONObject("param");
            if (jObject != null) {
                adBean.setNum(JsonUtil.parseIntJsonBykey(jObject, "num"));
                adBean.setStarttime(JsonUtil.parseIntJsonBykey(jObject, "starttime"));
                adBean.setInterval(JsonUtil.parseIntJsonBykey(jObject, "interval"));
                // Time is stored in milliseconds. Values above 1000 are taken as milliseconds and
                // first cut to whole seconds: 5 gives 5000, 15000 gives 15 then 15000, and 1500
                // truncates to 1 and gives 1000.
                int time = JsonUtil.parseIntJsonBykey(jObject, "time");
                if (time > 1000)
                    time = time / 1000;
                adBean.setTime(time * 1000);
                adBean.setPosition(JsonUtil.parseIntJsonBykey(jObject, "position"));
                adBean.setIs_over(JsonUtil.parseJsonBykey(jObject, "is_over"));
            }
        } catch (Exception e) {

        }

        // Image material is chosen only from the raw "type", while video material below also
        // accepts "mtype".
        if (TextUtils.equals(JsonUtil.parseJsonBykey(dataObj, "type"), "image"))
        {
            adBean.setMaterial(AppJsonUtil.parsePullAdImpl(dataObj));
        }

        if (TextUtils.equals(JsonUtil.parseJsonBykey(dataObj, "type"), "video") || TextUtils.equals(JsonUtil.parseJsonBykey(dataObj, "mtype"), "video")) {
            // A non-empty m3u8 value is stored directly as the material string; otherwise the same
            // parsePullAdImpl path as for images is used.
            if (Util.isEmpty(JsonUtil.parseJsonBykey(dataObj, "m3u8"))) {
                adBean.setMaterial(AppJsonUtil.parsePullAdImpl(dataObj));
            } else {
                adBean.setMaterial(JsonUtil.parseJsonBykey(dataObj, "m3u8"));
            }
        }
        return adBean;
    }

    /**
     * 主页头部顶部广告
     */
    public static AdBean parseMainTopAdData(String str) {
        // The bean is created before parsing, so a missing or mistyped key returns a partly filled
        // AdBean rather than null, and keys read before the failing one keep their values. The
        // mapping is url to link, is_open to is_over, time to interval and image_scale to brief.
        AdBean bean = null;
        try {
            bean = new AdBean();
            JSONObject obj = new JSONObject(str);
            bean.setLink(obj.getString("url"));
            bean.setIs_over(obj.getString("is_open"));
            bean.setInterval(obj.getInt("time"));
            bean.setBrief(obj.getString("image_scale"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }
}
