package com.seldevo.multishop.bean.shop.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 商品分类. Cached with LitePal (one row per type, top level with parentId 0, children with their
 * parent's typeId) and sent to the first-level classify fragment as a Parcelable list.
 * sonShopTypeList is not stored; it is rebuilt from parentId when read from the cache.
 */
public class ShopTypeVo extends DataSupport implements Parcelable {

    private int typeId;
    private String typeName;
    private int parentId;
    private List<ShopTypeVo> sonShopTypeList;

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

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public List<ShopTypeVo> getSonShopTypeList() {
        return sonShopTypeList;
    }

    public void setSonShopTypeList(List<ShopTypeVo> sonShopTypeList) {
        this.sonShopTypeList = sonShopTypeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this same order. A null child list is
        // restored as null.
        dest.writeInt(this.typeId);
        dest.writeString(this.typeName);
        dest.writeInt(this.parentId);
        dest.writeTypedList(this.sonShopTypeList);
    }

    public ShopTypeVo() {
    }

    protected ShopTypeVo(Parcel in) {
        this.typeId = in.readInt();
        this.typeName = in.readString();
        this.parentId = in.readInt();
        this.sonShopTypeList = in.createTypedArrayList(ShopTypeVo.CREATOR);
    }

    public static final Creator<ShopTypeVo> CREATOR = new Creator<ShopTypeVo>() {
        @Override
        public ShopTypeVo createFromParcel(Parcel source) {
            return new ShopTypeVo(source);
        }

        @Override
        public ShopTypeVo[] newArray(int size) {
            return new ShopTypeVo[size];
        }
    };
}
