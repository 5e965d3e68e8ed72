/*
 * A process-wide singleton over the private "setting" SharedPreferences file, with typed put and
 * get overloads for strings, longs, ints and booleans. Each put writes one value and commits it
 * synchronously before returning. Each get returns the stored value or the default it is given.
 */
package com.zenbefen.android.factory.videocache.util;

import android.content.Context;
import android.content.SharedPreferences;

public class VideoCacheSharedPreferenceService {
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    private static VideoCacheSharedPreferenceService manager = null;


    private VideoCacheSharedPreferenceService(Context context) {
        sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // This one editor is shared by every put and by clear.
        editor = sp.edit();// 获取编辑器
    }

    public static VideoCacheSharedPreferenceService getInstance(Context context) {

        if (manager == null) {
            // Holding the application context keeps the singleton from pinning whichever Activity
            // asked for it first.
            manager = new VideoCacheSharedPreferenceService(context.getApplicationContext());
        }
        return manager;
    }

    public void put(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void put(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public void put(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void put(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public String get(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public long get(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public int get(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void clear() {
        // This wipes every key in the "setting" file, not only keys written through this class.
        editor.clear();
        editor.commit();
    }
}
