/*
 * A shop area entry with an id, a name and a local selection flag, parcelled field by field. The
 * Parcel constructor and writeToParcel must keep the same order: int, string, byte.
 */
package com.seldevo.multishop.multi_merchant.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shop area (dist). isSelected marks the entry picked in the popup; it never comes from the
 * server.
 */
public class MerchantOrderDistBean implements Parcelable {

    private int distId;
    private String distName;
    private boolean isSelected;

    public MerchantOrderDistBean() {
    }

    /**
     * Sets only the name, so distId stays 0; used for entries built on the device instead of read
     * from the server.
     */
    public MerchantOrderDistBean(String distName) {
        this.distName = distName;
    }

    public int getDistId() {
        return distId;
    }

    public void setDistId(int distId) {
        this.distId = distId;
    }

    public String getDistName() {
        return distName;
    }

    public void setDistName(String distName) {
        this.distName = distName;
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
        dest.writeInt(this.distId);
        dest.writeString(this.distName);
        // Parcel is given the boolean as a byte, 1 for true and 0 for false.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected MerchantOrderDistBean(Parcel in) {
        this.distId = in.readInt();
        this.distName = in.readString();
        // Any nonzero byte reads as true, which matches the 1 written for true.
        this.isSelected = in.readByte() != 0;
    }

    public static final Creator<MerchantOrderDistBean> CREATOR = new Creator<MerchantOrderDistBean>() {
        @Override
        public MerchantOrderDistBean createFromParcel(Parcel source) {
            return new MerchantOrderDistBean(source);
        }

        @Override
        public MerchantOrderDistBean[] newArray(int size) {
            return new MerchantOrderDistBean[size];
        }
    };
}
