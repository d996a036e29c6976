/*
 * Wraps the Umeng social SDK for an Activity: third-party login for QQ and WeChat, and a share
 * panel. Login runs in two steps, authorization and then a profile query started from inside the
 * authorization's success callback. It hands the listener first a Bundle with the account id and
 * then a Map with name and avatar, each under the platform's own key names. Sharing uses the
 * fields stored by setShareContent, so that call must come before doShareNotWeiBo. Errors and
 * cancels in both flows only show a toast.
 */
package com.seldevo.umeng;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.seldevo.umeng.login.LoginCallBackListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟第三方登录和分享
 */
public class UmengUtils {

    private final Activity activity;
    private final UMShareAPI shareAPI;

    /*分享内容*/
    private String shareTitle;
    private String shareImageUrl;
    private String shareText;
    private String shareUrl;

    public UmengUtils(Activity activity) {
        this.activity = activity;
        this.shareAPI = UMShareAPI.get(activity);
    }

    /**
     * QQ 登录
     */
    public void loginForQQ(LoginCallBackListener<?> listener) {
        login(SHARE_MEDIA.QQ, "openid", "screen_name", "profile_image_url", listener);
    }

    /**
     * 微信登录
     */
    public void loginForWeiXin(LoginCallBackListener<?> listener) {
        login(SHARE_MEDIA.WEIXIN, "uid", "nickname", "headimgurl", listener);
    }

    /**
     * 授权后取用户信息，按平台的字段名交给 listener
     */
    private void login(final SHARE_MEDIA platform, final String idKey, final String nameKey,
                       final String avatarKey, final LoginCallBackListener<?> listener) {
        // The id is always read from the SDK's "uid" entry and renamed to idKey: for WeChat the
        // Bundle holds it as "uid", for QQ as "openid".
        shareAPI.doOauthVerify(activity, platform, new AuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                Bundle bundle = new Bundle();
                bundle.putString(idKey, data.get("uid"));
                // The Bundle is delivered before the profile request starts, so the two onComplete
                // calls arrive in that order.
                listener.onComplete(bundle);
                // Name and avatar come from the SDK's "name" and "iconurl" entries and are stored
                // under nameKey and avatarKey.
                shareAPI.getPlatformInfo(activity, platform, new AuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(nameKey, data.get("name"));
                        userInfo.put(avatarKey, data.get("iconurl"));
                        listener.onComplete(userInfo);
                    }
                });
            }
        });
    }

    /**
     * Shared failure handling for both login steps; subclasses supply only onComplete, so a failed
     * profile query shows the same login-failure toast after the Bundle has already been
     * delivered.
     */
    private abstract class AuthListener implements UMAuthListener {
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(activity, "已取消登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置分享内容
     *
     * @param title     标题
     * @param imageUrl  图片地址
     * @param text      内容
     * @param targetUrl 点击打开的地址
     */
    public void setShareContent(String title, String imageUrl, String text, String targetUrl) {
        // Only stored; nothing is sent until doShareNotWeiBo.
        this.shareTitle = title;
        this.shareImageUrl = imageUrl;
        this.shareText = text;
        this.shareUrl = targetUrl;
    }

    /**
     * 打开分享面板(QQ、QQ空间、微信、朋友圈，不含微博)
     */
    public void doShareNotWeiBo() {
        // Each call builds a fresh ShareAction from the current fields and opens a panel limited
        // to the four listed targets; the callback only toasts the result.
        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withTitle(shareTitle)
                .withText(shareText)
                .withMedia(shareImageUrl)
                .withTargetUrl(shareUrl)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Toast.makeText(activity, "分享已取消", Toast.LENGTH_SHORT).show();
                    }
                })
                .open();
    }
}
