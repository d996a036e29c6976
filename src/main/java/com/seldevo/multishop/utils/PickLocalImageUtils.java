package com.seldevo.multishop.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * 本地图片相关工具
 */
public class PickLocalImageUtils {

    private static final String TAG = "PickLocalImageUtils";

    /** The app's folder on external storage (the image cache is Seldevo_Mall/cache). */
    private static final String APP_DIR_NAME = "Seldevo_Mall";

    /**
     * 在SD卡上创建应用目录; does nothing when external storage is not mounted.
     */
    public static void createSDCardDir() {
        try {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return;
            }
            File root = Environment.getExternalStorageDirectory();
            if (root == null) {
                return;
            }
            File dir = new File(root, APP_DIR_NAME);
            if (!dir.exists() && !dir.mkdirs()) {
                Log.w(TAG, "Could not create " + dir.getAbsolutePath());
            }
        } catch (SecurityException e) {
            Log.w(TAG, "No access to external storage", e);
        }
    }
}
