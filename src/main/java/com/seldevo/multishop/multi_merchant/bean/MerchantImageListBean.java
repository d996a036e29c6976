/*
 * Holds one banner image path and moves it across Android Parcel boundaries: writeToParcel writes
 * the single string, the protected Parcel constructor reads it back, and CREATOR lets the
 * framework rebuild single instances and arrays.
 */
package com.seldevo.multishop.multi_merchant.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a shop's banner, parcelled inside MerchantDetailBean.
 */
public class MerchantImageListBean implements Parcelable {
    /**
     * A relative path; the banner holders prepend the server base themselves.
     */
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Exactly one string is written, so the Parcel constructor must read exactly one; any
        // added field has to be written and read at the same position in both.
        dest.writeString(this.imgUrl);
    }

    public MerchantImageListBean() {
    }

    protected MerchantImageListBean(Parcel in) {
        this.imgUrl = in.readString();
    }

    public static final Creator<MerchantImageListBean> CREATOR = new Creator<MerchantImageListBean>() {
        @Override
        public MerchantImageListBean createFromParcel(Parcel source) {
            return new MerchantImageListBean(source);
        }

        @Override
        public MerchantImageListBean[] newArray(int size) {
            return new MerchantImageListBean[size];
        }
    };
}
