/*
 * Holds one coupon from the coupon lists and carries the chosen one between activities as a
 * Parcel. It keeps two ids: recordId for the claimed copy and couponsId for the coupon itself. The
 * Parcel writer and reader must list all five fields in the same order and with the same types.
 */
package com.seldevo.multishop.bean.coupons.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠券 (GET_MY_COUPONS_LIST, GET_KEYONG_COUPONS_LIST, GET_COUPONS_SQUARE). The chosen coupon comes
 * back to OrderConfirmActivity as an Intent extra ("coupons"), so it is Parcelable.
 */
public class CouponsInfoVo implements Parcelable {

    private int recordId;  // 领取记录ID, 下单时作为 couponsId
    private String couponsName;  // 优惠券名称
    private double money;  // 抵扣金额
    private int couponsId;  // 优惠券ID(优惠券广场领取时用)
    private double fullMoney;  // 使用条件: 订单满多少元可用, 0 为无门槛

    /**
     * Needed explicitly alongside the Parcel constructor.
     */
    public CouponsInfoVo() {
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getCouponsName() {
        return couponsName;
    }

    public void setCouponsName(String couponsName) {
        this.couponsName = couponsName;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getCouponsId() {
        return couponsId;
    }

    public void setCouponsId(int couponsId) {
        this.couponsId = couponsId;
    }

    public double getFullMoney() {
        return fullMoney;
    }

    public void setFullMoney(double fullMoney) {
        this.fullMoney = fullMoney;
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this same order.
        dest.writeInt(this.recordId);
        dest.writeString(this.couponsName);
        dest.writeDouble(this.money);
        dest.writeInt(this.couponsId);
        dest.writeDouble(this.fullMoney);
    }

    /**
     * Reads back recordId, couponsName, money, couponsId and fullMoney in that order. Swapping two
     * ints or two doubles would raise no error but would silently mix up values, for example
     * recordId and couponsId.
     */
    protected CouponsInfoVo(Parcel in) {
        this.recordId = in.readInt();
        this.couponsName = in.readString();
        this.money = in.readDouble();
        this.couponsId = in.readInt();
        this.fullMoney = in.readDouble();
    }

    /**
     * Android finds this public static final field by name to rebuild the coupon from the Intent
     * extra.
     */
    public static final Creator<CouponsInfoVo> CREATOR = new Creator<CouponsInfoVo>() {
        @Override
        public CouponsInfoVo createFromParcel(Parcel source) {
            return new CouponsInfoVo(source);
        }

        @Override
        public CouponsInfoVo[] newArray(int size) {
            return new CouponsInfoVo[size];
        }
    };
}
