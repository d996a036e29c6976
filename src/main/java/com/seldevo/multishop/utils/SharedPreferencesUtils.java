/*
 * Reads and writes private app preferences in one named file.
 */
package com.seldevo.multishop.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的 SharedPreferences 读写
 */
public class SharedPreferencesUtils {
    private static final String NAME = "seldevo_mall";
    private final SharedPreferences preferences;

    public SharedPreferencesUtils(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void saveInt(String key, int value) {
        // apply writes asynchronously; a read right after it in the same process already sees the
        // new value.
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        // Returns null when the key is missing.
        return preferences.getString(key, null);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
