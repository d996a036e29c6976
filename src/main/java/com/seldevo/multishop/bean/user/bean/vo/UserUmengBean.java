/*
 * Carries the profile returned by a third-party login (login type, openid, nickname, avatar
 * address) between Android components as a Parcelable. writeToParcel writes an int followed by
 * three strings. The protected Parcel constructor, reached through CREATOR, reads them back in
 * that same order, so adding or reordering a field means changing both places in step. The public
 * no-arg constructor and the setters let callers fill the object field by field.
 */
package com.seldevo.multishop.bean.user.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 第三方登录(QQ/微信)得到的用户信息. Handed to UmengLoginActivity in a Bundle ("userUmengBean"), so it
 * is Parcelable.
 */
public class UserUmengBean implements Parcelable {

    /**
     * Only the meanings 1 and 2 are defined; no other value is rejected here.
     */
    private int type;  // 登录方式: 1 QQ, 2 微信
    private String openId;  // 第三方返回的openid
    private String userName;  // 第三方昵称
    private String userAvatar;  // 第三方头像地址

    public UserUmengBean() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    @Override
    public int describeContents() {
        // No file descriptors are among the fields, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this same order.
        dest.writeInt(this.type);
        dest.writeString(this.openId);
        dest.writeString(this.userName);
        dest.writeString(this.userAvatar);
    }

    protected UserUmengBean(Parcel in) {
        // Must read in write order: the int, then openId, userName and userAvatar. Any mismatch
        // shifts the strings into the wrong fields.
        this.type = in.readInt();
        this.openId = in.readString();
        this.userName = in.readString();
        this.userAvatar = in.readString();
    }

    /**
     * Android finds this field by name when unparcelling, so its name and its public static
     * modifiers must not change.
     */
    public static final Creator<UserUmengBean> CREATOR = new Creator<UserUmengBean>() {
        @Override
        public UserUmengBean createFromParcel(Parcel source) {
            return new UserUmengBean(source);
        }

        @Override
        public UserUmengBean[] newArray(int size) {
            return new UserUmengBean[size];
        }
    };
}
