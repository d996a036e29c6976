/*
 * Holds one shop's detail record and lets Android pass it between components as a Parcelable.
 * writeToParcel and the Parcel constructor move the fields in one fixed sequence, image list
 * included, and CREATOR rebuilds instances through that constructor. The only computed value is
 * getDianpuUrl, which prefixes the stored logo path with a server base URL; the parcel carries the
 * raw path, so a round trip still adds the prefix only once.
 */
package com.seldevo.multishop.multi_merchant.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MerchantDetailBean implements Parcelable{

    private int dianpuId;
    private int collectionCount;
    /**
     * Collection flag as an int: MerchantDetailFragment sets it to 1 after a successful collect
     * and to 0 after a cancel.
     */
    private int isCollection;
    private String dianpuWelcomeTime;
    /**
     * Rating value that MerchantDetailFragment feeds straight into a RatingBar.
     */
    private float hplv;
    private String dianpuName;
    private String dianpuUrl;
    private String dianpuAddr;
    private String dianpuPhone;
    private String dianpuIntr;
    private int dianpuLevel;
    private double dianpuLon;
    private double dianpuLat;

    /**
     * Banner image entries, parceled as a typed list and rebuilt through
     * MerchantImageListBean.CREATOR.
     */
    private List<MerchantImageListBean> dianpuImgList;

    public int getDianpuId() {
        return dianpuId;
    }

    public void setDianpuId(int dianpuId) {
        this.dianpuId = dianpuId;
    }

    public List<MerchantImageListBean> getDianpuImgList() {
        return dianpuImgList;
    }

    public void setDianpuImgList(List<MerchantImageListBean> dianpuImgList) {
        this.dianpuImgList = dianpuImgList;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public String getDianpuWelcomeTime() {
        return dianpuWelcomeTime;
    }

    public void setDianpuWelcomeTime(String dianpuWelcomeTime) {
        this.dianpuWelcomeTime = dianpuWelcomeTime;
    }

    public float getHplv() {
        return hplv;
    }

    public void setHplv(float hplv) {
        this.hplv = hplv;
    }

    public String getDianpuName() {
        return dianpuName;
    }

    public void setDianpuName(String dianpuName) {
        this.dianpuName = dianpuName;
    }

    /**
     * Returns the base URL plus the stored path on each call; a null path comes out as the base
     * followed by the text null.
     */
    public String getDianpuUrl() {
        return "http://203.0.113.10:8081/" + dianpuUrl;
    }

    public void setDianpuUrl(String dianpuUrl) {
        this.dianpuUrl = dianpuUrl;
    }

    public String getDianpuAddr() {
        return dianpuAddr;
    }

    public void setDianpuAddr(String dianpuAddr) {
        this.dianpuAddr = dianpuAddr;
    }

    public String getDianpuPhone() {
        return dianpuPhone;
    }

    public void setDianpuPhone(String dianpuPhone) {
        this.dianpuPhone = dianpuPhone;
    }

    public String getDianpuIntr() {
        return dianpuIntr;
    }

    public void setDianpuIntr(String dianpuIntr) {
        this.dianpuIntr = dianpuIntr;
    }

    public int getDianpuLevel() {
        return dianpuLevel;
    }

    public void setDianpuLevel(int dianpuLevel) {
        this.dianpuLevel = dianpuLevel;
    }

    public double getDianpuLon() {
        return dianpuLon;
    }

    public void setDianpuLon(double dianpuLon) {
        this.dianpuLon = dianpuLon;
    }

    public double getDianpuLat() {
        return dianpuLat;
    }

    public void setDianpuLat(double dianpuLat) {
        this.dianpuLat = dianpuLat;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor exactly; dianpuLevel
        // goes last here, after the coordinates rather than in declaration order, and changing
        // only one side would misread every field after the change.
        dest.writeInt(this.dianpuId);
        // writeTypedList records the list size first, or a null marker, then each item through its
        // own writeToParcel.
        dest.writeTypedList(dianpuImgList);
        dest.writeInt(this.collectionCount);
        dest.writeInt(this.isCollection);
        dest.writeString(this.dianpuWelcomeTime);
        dest.writeFloat(this.hplv);
        dest.writeString(this.dianpuName);
        dest.writeString(this.dianpuUrl);
        dest.writeString(this.dianpuAddr);
        dest.writeString(this.dianpuPhone);
        dest.writeString(this.dianpuIntr);
        dest.writeDouble(this.dianpuLon);
        dest.writeDouble(this.dianpuLat);
        dest.writeInt(this.dianpuLevel);
    }

    public MerchantDetailBean() {
    }

    /**
     * Reads the fields back in the same sequence writeToParcel wrote them.
     */
    protected MerchantDetailBean(Parcel in) {
        this.dianpuId = in.readInt();
        // createTypedArrayList returns null when a null list was written, so dianpuImgList can
        // still be null after unparceling.
        this.dianpuImgList = in.createTypedArrayList(MerchantImageListBean.CREATOR);
        this.collectionCount = in.readInt();
        this.isCollection = in.readInt();
        this.dianpuWelcomeTime = in.readString();
        this.hplv = in.readFloat();
        this.dianpuName = in.readString();
        this.dianpuUrl = in.readString();
        this.dianpuAddr = in.readString();
        this.dianpuPhone = in.readString();
        this.dianpuIntr = in.readString();
        this.dianpuLon = in.readDouble();
        this.dianpuLat = in.readDouble();
        this.dianpuLevel = in.readInt();
    }

    /**
     * Required by Parcelable; newArray only allocates the array and leaves its entries null.
     */
    public static final Creator<MerchantDetailBean> CREATOR = new Creator<MerchantDetailBean>() {
        @Override
        public MerchantDetailBean createFromParcel(Parcel source) {
            return new MerchantDetailBean(source);
        }

        @Override
        public MerchantDetailBean[] newArray(int size) {
            return new MerchantDetailBean[size];
        }
    };
}
