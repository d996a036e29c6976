/*
 * Plain stand-in for the Umeng sign-in/share SDK (com.umeng.socialize), written for this project.
 * Not the real library: only what the project's own wrapper (com.seldevo.umeng.UmengUtils) calls.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Sign-in with a platform. There is no platform app here: the user signed in on a platform is
 * named by the Java system property {@code umeng.user.<platform>} (for example
 * {@code umeng.user.qq} or {@code umeng.user.weixin}) as "uid;name;avatar url". Without it the
 * sign-in fails with an error. Answers come on the main thread with the keys "uid", "name" and
 * "iconurl".
 */
public class UMShareAPI {

    public static final String PROP_USER = "umeng.user.";

    private static UMShareAPI instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Signs the user in: answers the user's "uid". */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    /** The signed-in user's profile: "uid", "name" and "iconurl". */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final String setting = System.getProperty(PROP_USER + platform.name().toLowerCase(Locale.ROOT));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String[] fields = setting == null ? new String[0] : setting.split(";", -1);
                if (fields.length == 0 || fields[0].trim().isEmpty()) {
                    listener.onError(platform, action, new IllegalStateException("no user signed in on " + platform));
                    return;
                }
                Map<String, String> data = new HashMap<>();
                data.put("uid", fields[0].trim());
                if (action == UMAuthListener.ACTION_GET_PROFILE) {
                    data.put("name", fields.length > 1 ? fields[1].trim() : "");
                    data.put("iconurl", fields.length > 2 ? fields[2].trim() : "");
                }
                listener.onComplete(platform, action, data);
            }
        });
    }
}
