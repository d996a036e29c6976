/*
 * Holds one delivery address and carries it between screens as a Parcel. Adding a field means
 * writing it in writeToParcel and reading it in the Parcel constructor at the same position and
 * with the same type.
 */
package com.seldevo.multishop.bean.address.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户收货地址 (SELECT_USER_DSPT_LIST, ConfirmOrderInfo.userDspt). The chosen address goes back to
 * OrderConfirmActivity as an Intent extra ("user_address"), so it is Parcelable.
 */
public class AddressInfoVo implements Parcelable {

    private int dsptId;  // 地址ID
    private String dsptName;  // 收货人
    private String dsptPhone;  // 联系电话
    private String dsptArea;  // 省市区
    private String dsptAddress;  // 详细地址
    private int isDefault;  // 1 默认地址

    /**
     * Declared explicitly, because with the Parcel constructor present the class would otherwise
     * have no no-argument constructor.
     */
    public AddressInfoVo() {
    }

    public int getDsptId() {
        return dsptId;
    }

    public void setDsptId(int dsptId) {
        this.dsptId = dsptId;
    }

    public String getDsptName() {
        return dsptName;
    }

    public void setDsptName(String dsptName) {
        this.dsptName = dsptName;
    }

    public String getDsptPhone() {
        return dsptPhone;
    }

    public void setDsptPhone(String dsptPhone) {
        this.dsptPhone = dsptPhone;
    }

    public String getDsptArea() {
        return dsptArea;
    }

    public void setDsptArea(String dsptArea) {
        this.dsptArea = dsptArea;
    }

    public String getDsptAddress() {
        return dsptAddress;
    }

    public void setDsptAddress(String dsptAddress) {
        this.dsptAddress = dsptAddress;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public int describeContents() {
        // Zero: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this same order.
        dest.writeInt(this.dsptId);
        dest.writeString(this.dsptName);
        dest.writeString(this.dsptPhone);
        dest.writeString(this.dsptArea);
        dest.writeString(this.dsptAddress);
        dest.writeInt(this.isDefault);
    }

    /**
     * Protected and reached through CREATOR. A mismatch with writeToParcel in order or type makes
     * every later field read the wrong bytes.
     */
    protected AddressInfoVo(Parcel in) {
        this.dsptId = in.readInt();
        this.dsptName = in.readString();
        this.dsptPhone = in.readString();
        this.dsptArea = in.readString();
        this.dsptAddress = in.readString();
        this.isDefault = in.readInt();
    }

    /**
     * Android finds this public static final field by name when it rebuilds an AddressInfoVo from
     * an Intent extra or Bundle.
     */
    public static final Creator<AddressInfoVo> CREATOR = new Creator<AddressInfoVo>() {
        @Override
        public AddressInfoVo createFromParcel(Parcel source) {
            return new AddressInfoVo(source);
        }

        @Override
        public AddressInfoVo[] newArray(int size) {
            return new AddressInfoVo[size];
        }
    };
}
