/*
 * Plain stand-in for the Umeng sign-in/share SDK (com.umeng.socialize), written for this project.
 * Not the real library: only what the project's own wrapper (com.seldevo.umeng.UmengUtils) calls.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * The answer of a sign-in ({@link UMShareAPI#doOauthVerify}) or of a profile query
 * ({@link UMShareAPI#getPlatformInfo}), on the main thread.
 */
public interface UMAuthListener {

    int ACTION_AUTHORIZE = 0;
    int ACTION_GET_PROFILE = 2;

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
