/*
 * Plain stand-in for the Baidu map SDK initialiser (com.baidu.mapapi), written for this project.
 * Not the real library: only the members this app calls.
 */
package com.baidu.mapapi;

import android.content.Context;

/**
 * Records that the map SDK was initialised; the stand-in map classes may check it.
 */
public class SDKInitializer {

    private static volatile boolean initialized;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
