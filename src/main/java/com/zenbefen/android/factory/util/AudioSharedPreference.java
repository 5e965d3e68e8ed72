/*
 * Keeps the audio player's values in one private preferences file, through a single lazily created
 * instance.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The audio player's last state (address, name, progress) across screens.
 */
public class AudioSharedPreference {
    private static AudioSharedPreference instance;
    private final SharedPreferences sp;

    private AudioSharedPreference(Context context) {
        // The application context is used so the singleton holds no activity.
        sp = context.getApplicationContext().getSharedPreferences("hoge_audio", Context.MODE_PRIVATE);
    }

    public static synchronized AudioSharedPreference getInstance(Context context) {
        if (instance == null) {
            instance = new AudioSharedPreference(context);
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background; a following get already sees the new value.
        sp.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
