package com.seldevo.multishop.multi_merchant.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shop type, also used for the fixed sort entries of the shop list (there typeId is the sort id
 * sent as dianpuInfo.index). isSelected marks the entry picked in the popup; it never comes from
 * the server.
 */
public class MerchantOrderTypeBean implements Parcelable {

    private int typeId;
    private String typeName;
    private boolean isSelected;

    public MerchantOrderTypeBean() {
    }

    public MerchantOrderTypeBean(String typeName) {
        this.typeName = typeName;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this same order.
        dest.writeInt(this.typeId);
        dest.writeString(this.typeName);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected MerchantOrderTypeBean(Parcel in) {
        this.typeId = in.readInt();
        this.typeName = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    public static final Creator<MerchantOrderTypeBean> CREATOR = new Creator<MerchantOrderTypeBean>() {
        @Override
        public MerchantOrderTypeBean createFromParcel(Parcel source) {
            return new MerchantOrderTypeBean(source);
        }

        @Override
        public MerchantOrderTypeBean[] newArray(int size) {
            return new MerchantOrderTypeBean[size];
        }
    };
}
