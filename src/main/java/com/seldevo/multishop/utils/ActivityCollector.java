/*
 * Takes the user back to the home screen by starting it on top of the task with flags that finish
 * the screens above it.
 */
package com.seldevo.multishop.utils;

import android.content.Context;
import android.content.Intent;

import com.seldevo.multishop.activity.MallIndexActivity;

import org.litepal.LitePalApplication;

/**
 * 界面管理
 */
public class ActivityCollector {

    /**
     * 关闭主页以外的全部界面，回到主页
     */
    public static void finishAllExcludeHome() {
        // Uses the application context held by LitePal; if it is null, nothing happens.
        Context context = LitePalApplication.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MallIndexActivity.class);
        // CLEAR_TOP finishes every screen above an existing home instance, SINGLE_TOP reuses that
        // instance, and NEW_TASK is needed to start it from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
