/*
 * Wraps two server-supplied lists, shop type entries and MerchantOrderDistBean entries, so both
 * travel together in a single Parcelable.
 */
package com.seldevo.multishop.multi_merchant.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MerchantOrderTypeListBean implements Parcelable{
    private List<MerchantOrderTypeBean> dianpuTypeList;
    private List<MerchantOrderDistBean> dianpuDistList;

    public List<MerchantOrderTypeBean> getDianpuTypeList() {
        return dianpuTypeList;
    }

    public void setDianpuTypeList(List<MerchantOrderTypeBean> dianpuTypeList) {
        this.dianpuTypeList = dianpuTypeList;
    }

    public List<MerchantOrderDistBean> getDianpuDistList() {
        return dianpuDistList;
    }

    public void setDianpuDistList(List<MerchantOrderDistBean> dianpuDistList) {
        this.dianpuDistList = dianpuDistList;
    }

    @Override
    public int describeContents() {
        // Zero since no file descriptors are included in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type list is written before the dist list, and the Parcel constructor must read them
        // in that same order.
        dest.writeTypedList(this.dianpuTypeList);
        dest.writeTypedList(this.dianpuDistList);
    }

    public MerchantOrderTypeListBean() {
    }

    protected MerchantOrderTypeListBean(Parcel in) {
        // Each list is rebuilt through its element type's CREATOR; a list that was null when
        // written comes back as null rather than empty.
        this.dianpuTypeList = in.createTypedArrayList(MerchantOrderTypeBean.CREATOR);
        this.dianpuDistList = in.createTypedArrayList(MerchantOrderDistBean.CREATOR);
    }

    public static final Creator<MerchantOrderTypeListBean> CREATOR = new Creator<MerchantOrderTypeListBean>() {
        @Override
        public MerchantOrderTypeListBean createFromParcel(Parcel source) {
            return new MerchantOrderTypeListBean(source);
        }

        @Override
        public MerchantOrderTypeListBean[] newArray(int size) {
            return new MerchantOrderTypeListBean[size];
        }
    };
}
