/*
 * Reads server and configuration JSON with two libraries: org.json for key lookups and hand-built
 * lists, fastjson for mapping text onto bean classes and back. The list readers go through
 * arrayText, which accepts a bare array or an object holding a "data" or "list" array. They then
 * go through getJsonList, so each returns an empty list instead of null on bad input. Single
 * values go through parseJsonBykey, which turns a missing or null value into "".
 * parseFixedModuleIcon alone writes shared state, Variable.mFixedAppIconList.
 */
package com.zenbefen.android.factory.util.json;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.YouZanBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reading the servers' and the configuration's JSON.
 */
public class JsonUtil {

    /**
     * The value of the key as text; "" when the object or the key is missing or the value is null.
     */
    public static String parseJsonBykey(JSONObject obj, String key) {
        // The has and isNull checks matter: optString on a JSON null would give the text "null",
        // while here it gives "". Numbers and booleans come back as text, e.g. 5 as "5".
        if (obj == null || key == null || !obj.has(key) || obj.isNull(key)) {
            return "";
        }
        return obj.optString(key, "");
    }

    /**
     * Reads an int through the text value: "12" gives 12, " 3.9 " gives 3 through the double
     * fallback, and "abc" or a missing key gives 0.
     */
    public static int parseIntJsonBykey(JSONObject obj, String key) {
        String value = parseJsonBykey(obj, key);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                // The cast truncates and saturates, so "3000000000" fails parseInt and ends as
                // 2147483647.
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /**
     * The array of a list answer: the answer itself when it is an array, else its "data" (or
     * "list") array.
     */
    private static String arrayText(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        String t = json.trim();
        // A bare array is returned unchecked; getJsonList's catch handles text that only starts
        // like one.
        if (t.startsWith("[")) {
            return t;
        }
        try {
            JSONObject obj = new JSONObject(t);
            // "data" is tried before "list"; an object with neither gives null.
            for (String key : new String[]{"data", "list"}) {
                JSONArray arr = obj.optJSONArray(key);
                if (arr != null) {
                    return arr.toString();
                }
            }
        } catch (JSONException e) {
            // Text that isn't a JSON object also gives null, so callers see one failure value.
            return null;
        }
        return null;
    }

    /**
     * Null for empty text, or for text fastjson can't map onto the class.
     */
    public static <T> T getJsonBean(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> ArrayList<T> getJsonList(String json, Class<T> clazz) {
        // A fresh list every time, empty when the text has no array or the items don't fit the
        // class.
        ArrayList<T> list = new ArrayList<>();
        String arr = arrayText(json);
        if (arr == null) {
            return list;
        }
        try {
            List<T> parsed = JSON.parseArray(arr, clazz);
            if (parsed != null) {
                list.addAll(parsed);
            }
        } catch (Exception e) {
            // an answer of another shape gives an empty list
        }
        return list;
    }

    public static String getJsonFromObject(Object object) {
        // Null gives "" rather than fastjson's "null".
        if (object == null) {
            return "";
        }
        return JSON.toJSONString(object);
    }

    /**
     * The object as JSON text ("" for null).
     */
    public static String getJsonString(Object object) {
        return getJsonFromObject(object);
    }

    public static ArrayList<CommentBean> getCommentBeanList(String json) {
        return getJsonList(json, CommentBean.class);
    }

    /**
     * The report reasons of a comment: the titles of the answer's items (or the items themselves
     * when they are plain strings).
     */
    public static ArrayList<ReasonBean> getCommentReasonList(String json) {
        ArrayList<ReasonBean> list = new ArrayList<>();
        String arr = arrayText(json);
        if (arr == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(arr);
            // One bean per array item, whatever its shape.
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                ReasonBean bean = new ReasonBean();
                if (item != null) {
                    String title = parseJsonBykey(item, "title");
                    // "title" is preferred over "name"; an item with neither gives a reason of "".
                    bean.setReason(TextUtils.isEmpty(title) ? parseJsonBykey(item, "name") : title);
                } else {
                    // Non-object items use their own text: "spam" gives "spam", 3 gives "3".
                    bean.setReason(array.optString(i));
                }
                list.add(bean);
            }
        } catch (JSONException e) {
            // empty list
        }
        return list;
    }

    public static ArrayList<TagBean> getTagBeanList(String json) {
        return getJsonList(json, TagBean.class);
    }

    public static List<NewsBean> getSearchTextList(String json) {
        return getJsonList(json, NewsBean.class);
    }

    public static UserBean getSettingBean(String json) {
        // The list path comes first, so {"data":[{...}]} gives its first item. When no item is
        // found, text starting with "{" is mapped whole, so {"id":"1"} and even {"data":[]} become
        // one UserBean.
        ArrayList<UserBean> list = getSettingList(json);
        if (!list.isEmpty()) {
            return list.get(0);
        }
        if (json != null && json.trim().startsWith("{")) {
            return getJsonBean(json, UserBean.class);
        }
        return null;
    }

    public static ArrayList<UserBean> getSettingList(String json) {
        return getJsonList(json, UserBean.class);
    }

    public static ArrayList<YouZanBean> getYouZanList(String json) {
        return getJsonList(json, YouZanBean.class);
    }

    public static List<ModuleBean> getModuleData(String json, Context context) {
        return getJsonList(json, ModuleBean.class);
    }

    public static List<ModuleBean> parseModule(String json) {
        return getJsonList(json, ModuleBean.class);
    }

    public static List<ModuleBean> parseModuleList(JSONArray array) {
        // A null array becomes null text, which yields an empty list.
        return getJsonList(array == null ? null : array.toString(), ModuleBean.class);
    }

    /**
     * An image object's address: its "url", or host + dir + filepath + filename.
     */
    public static String getIndexPic(JSONObject img) {
        if (img == null) {
            return "";
        }
        String url = parseJsonBykey(img, "url");
        // A non-empty "url" wins. Otherwise the four parts are joined in order, missing ones as
        // "": host "h/", dir "d/", filepath "p/" and filename "x.jpg" give "h/d/p/x.jpg".
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return parseJsonBykey(img, "host") + parseJsonBykey(img, "dir") + parseJsonBykey(img, "filepath")
                + parseJsonBykey(img, "filename");
    }

    /**
     * The share fields of a content item (its "share" object if it has one, else the item).
     */
    public static Map<String, String> getShareMap(JSONObject item) {
        Map<String, String> map = new HashMap<>();
        if (item == null) {
            return map;
        }
        JSONObject share = item.optJSONObject("share");
        // A "share" object replaces the item entirely, and the item's own keys are not read when
        // it exists.
        JSONObject src = share != null ? share : item;
        for (String key : new String[]{"title", "brief", "content_url", "share_url", "outlink", "id", "content_id",
                "module_id", "column_id"}) {
            // Only keys present in the source get entries, so a missing key stays absent instead
            // of mapping to "".
            if (src.has(key)) {
                map.put(key, parseJsonBykey(src, key));
            }
        }
        JSONObject pic = src.optJSONObject("indexpic");
        // An indexpic object is turned into its address; a plain value is kept as text.
        if (pic != null) {
            map.put("indexpic", getIndexPic(pic));
        } else if (src.has("indexpic")) {
            map.put("indexpic", parseJsonBykey(src, "indexpic"));
        }
        return map;
    }

    public static Map<String, String> jsonToMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Nested objects and arrays come back as their JSON text and nulls as ""; invalid
                // JSON gives an empty map.
                map.put(key, parseJsonBykey(obj, key));
            }
        } catch (JSONException e) {
            // empty map
        }
        return map;
    }

    public static String map2json(Map<String, ?> map) {
        if (map == null) {
            // A null map gives "{}", and a null list gives "[]" below, so callers always get valid
            // JSON text.
            return "{}";
        }
        return new JSONObject(map).toString();
    }

    public static String list2json(ArrayList list) {
        if (list == null) {
            return "[]";
        }
        return JSON.toJSONString(list);
    }

    /**
     * Keeps the icons of the fixed modules of the custom module answer ("fixed_module" items'
     * "icon") in Variable.mFixedAppIconList.
     */
    public static void parseFixedModuleIcon(String json) {
        // Cleared first, so an empty or invalid answer leaves the list empty rather than holding
        // old icons.
        Variable.mFixedAppIconList.clear();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray arr = obj.optJSONArray("fixed_module");
            if (arr == null) {
                return;
            }
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.optJSONObject(i);
                if (item == null) {
                    // Non-object items add nothing, so list positions follow only the object
                    // items.
                    continue;
                }
                JSONObject icon = item.optJSONObject("icon");
                // An icon object gives its address, a plain icon gives its text, and an item
                // without an icon adds "".
                Variable.mFixedAppIconList.add(icon != null ? getIndexPic(icon) : parseJsonBykey(item, "icon"));
            }
        } catch (JSONException e) {
            // no fixed icons
        }
    }
}
