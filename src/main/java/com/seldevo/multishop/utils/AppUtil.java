/*
 * Tracks first launch with a stored int flag: only the first call sees no stored 1, writes it and
 * returns true.
 */
package com.seldevo.multishop.utils;

import android.content.Context;

/**
 * 应用启动相关
 */
public class AppUtil {
    private static final String KEY_STARTED = "app_started";

    /**
     * 是否第一次启动: 第一次调用返回 true，并记下已启动
     */
    public static boolean isOneStart(Context context, SharedPreferencesUtils sharedPreferencesUtils) {
        if (sharedPreferencesUtils.getInt(KEY_STARTED, 0) == 1) {
            return false;
        }
        sharedPreferencesUtils.saveInt(KEY_STARTED, 1);
        return true;
    }
}
