/*
 * Plain stand-in for the Umeng sign-in/share SDK (com.umeng.socialize), written for this project.
 * Not the real library: only what the project's own wrapper (com.seldevo.umeng.UmengUtils) calls.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Arrays;
import java.util.Locale;

/**
 * A share. No platform is reached: {@link #open()} logs what it was asked to share and reports it
 * to the callback. The platform the user picks on the share board is named by the Java system
 * property {@code umeng.share.platform} (for example "weixin"); with none picked the share is
 * cancelled.
 */
public class ShareAction {

    public static final String PROP_PLATFORM = "umeng.share.platform";
    private static final String TAG = "ShareAction";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private String title;
    private String text;
    private String imageUrl;
    private String targetUrl;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList = platforms;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** Shows the share board. */
    public void open() {
        Log.i(TAG, "share asked: " + title + " | " + text + " | " + imageUrl + " | " + targetUrl
                + " to " + Arrays.toString(displayList));
        String picked = System.getProperty(PROP_PLATFORM, "");
        SHARE_MEDIA platform = null;
        for (SHARE_MEDIA media : displayList) {
            if (media.name().equals(picked.trim().toUpperCase(Locale.ROOT))) {
                platform = media;
            }
        }
        final SHARE_MEDIA chosen = platform;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (chosen == null) {
                    callback.onCancel(null);
                } else {
                    callback.onResult(chosen);
                }
            }
        });
    }
}
