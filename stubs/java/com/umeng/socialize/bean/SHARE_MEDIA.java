/*
 * Plain stand-in for the Umeng sign-in/share SDK (com.umeng.socialize), written for this project.
 * Not the real library: only what the project's own wrapper (com.seldevo.umeng.UmengUtils) calls.
 */
package com.umeng.socialize.bean;

/**
 * The platforms a user can sign in with or share to.
 */
public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
