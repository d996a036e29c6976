/*
 * Writes info-level log messages under a single fixed tag.
 */
package com.seldevo.multishop.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {
    private static final String TAG = "multishop";

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
