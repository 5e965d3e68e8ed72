/*
 * Static helpers convert between JSON text and objects through fastjson, plus one reader for
 * org.json objects. Each parser turns empty input and any parse exception into a fallback instead
 * of throwing: null for a single object, an empty list for a list, and "" for a missing or null
 * key.
 */
package com.zenbefen.android.util.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON to beans and back, over fastjson.
 */
public class CoreJsonUtil {

    public static String parseJsonBykey(JSONObject obj, String key) {
        // The isNull check makes a JSON null give "", just as an absent key does.
        if (obj == null || key == null || !obj.has(key) || obj.isNull(key)) {
            return "";
        }
        return obj.optString(key, "");
    }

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
        // The list is created first, so every path, including empty input or a failed parse,
        // returns a non-null list.
        ArrayList<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            List<T> parsed = JSON.parseArray(json, clazz);
            // A null result from fastjson also leaves the list empty.
            if (parsed != null) {
                list.addAll(parsed);
            }
        } catch (Exception e) {
            // not a list of that class: empty
        }
        return list;
    }

    public static <T> T getJsonByTypeReference(String json, TypeReference<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getJsonString(Object object) {
        // Null gives "" here rather than being serialised; object2json below has no such check and
        // hands null straight to fastjson.
        return object == null ? "" : JSON.toJSONString(object);
    }

    /**
     * The value as JSON text (a string quoted).
     */
    public static String object2json(Object object) {
        return JSON.toJSONString(object);
    }
}
