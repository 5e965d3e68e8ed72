package com.zenbefen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * A second settings file of the media and mini-app screens.
 */
public class SPUtils {
    private static SPUtils instance;
    private final SharedPreferences sp;

    private SPUtils() {
        sp = CoreUtils.getContext().getSharedPreferences("hoge_sp_utils", Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public Set<String> getStringSet(String key) {
        return new HashSet<>(sp.getStringSet(key, new HashSet<String>()));
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, Set<String> value) {
        sp.edit().putStringSet(key, value).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
