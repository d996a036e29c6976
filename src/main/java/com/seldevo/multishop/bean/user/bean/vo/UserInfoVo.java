package com.seldevo.multishop.bean.user.bean.vo;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 登录用户信息. Filled by Gson from the login answers (REQUEST_USER_LOGIN, GET_USER_LOGIN_THRID) and
 * kept in the local database: SplashActivity reads the last saved row (DataSupport.findLast) to log
 * in again with userName and userPwd, UserModifyPwdActivity updates the userPwd column.
 */
public class UserInfoVo extends DataSupport implements Serializable {

    private static final long serialVersionUID = 1L;

    private int userId;  // 用户ID
    private String userName;  // 用户名(手机号)
    private String userPwd;  // MD5后的登录密码
    private String userAvatar;  // 头像地址
    private String memberName;  // 会员等级名称
    private float memberDis;  // 会员折扣, 以折计: 8.5 为八五折, 0 为不打折

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public float getMemberDis() {
        return memberDis;
    }

    public void setMemberDis(float memberDis) {
        this.memberDis = memberDis;
    }
}
