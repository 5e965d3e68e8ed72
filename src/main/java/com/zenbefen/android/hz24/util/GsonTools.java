/*
 * Converts between JSON text and objects through one shared Gson instance.
 */
package com.zenbefen.android.hz24.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON to and from objects with Gson.
 */
public class GsonTools {

    private static final Gson GSON = new Gson();

    public static String createGsonString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T changeGsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> List<T> changeGsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        if (json == null) {
            return list;
        }
        // Each element is read with cls on its own, since a generic List<T> can't carry T at
        // runtime. Text that isn't a JSON array makes getAsJsonArray throw IllegalStateException.
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(GSON.fromJson(element, cls));
        }
        return list;
    }
}
