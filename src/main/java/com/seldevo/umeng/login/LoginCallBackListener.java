package com.seldevo.umeng.login;

import android.os.Bundle;

import java.util.Map;

/**
 * 第三方登录回调: 先 onComplete(Bundle) 给出 openid，再 onComplete(Map) 给出昵称和头像
 */
public interface LoginCallBackListener<T> {

    /**
     * 第三方用户信息(QQ: screen_name、profile_image_url; 微信: nickname、headimgurl)
     */
    void onComplete(Map<String, Object> userInfo);

    /**
     * 授权完成(QQ: openid; 微信: uid)
     */
    void onComplete(Bundle bundle);

    T getUser();
}
