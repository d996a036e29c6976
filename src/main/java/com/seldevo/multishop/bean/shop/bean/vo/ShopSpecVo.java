/*
 * One spec of a goods item: id, stock count, price, a deduction figure and a name. It implements
 * Parcelable by hand so a spec can be sent as an Intent extra or nested in ShopInfoVo's spec list.
 * writeToParcel and the protected Parcel constructor mirror each other field by field, and CREATOR
 * gives the framework access to that constructor.
 */
package com.seldevo.multishop.bean.shop.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品规格. Travels in the "newShoppingSpec" extra of the "addCartAnimByCan" broadcast, so it is
 * Parcelable. specNum is the stock of this spec.
 */
public class ShopSpecVo implements Parcelable {

    private int specId;
    /**
     * Stock of this spec alone; for goods with specs, check this figure rather than the
     * goods-level stock.
     */
    private int specNum;
    private double specPrice;
    private double dikouPrice;
    private String specName;

    public int getSpecId() {
        return specId;
    }

    public void setSpecId(int specId) {
        this.specId = specId;
    }

    public int getSpecNum() {
        return specNum;
    }

    public void setSpecNum(int specNum) {
        this.specNum = specNum;
    }

    public double getSpecPrice() {
        return specPrice;
    }

    public void setSpecPrice(double specPrice) {
        this.specPrice = specPrice;
    }

    public double getDikouPrice() {
        return dikouPrice;
    }

    public void setDikouPrice(double dikouPrice) {
        this.dikouPrice = dikouPrice;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this same order.
        dest.writeInt(this.specId);
        dest.writeInt(this.specNum);
        dest.writeDouble(this.specPrice);
        dest.writeDouble(this.dikouPrice);
        // The name is written last; a null name is allowed and readString returns it as null.
        dest.writeString(this.specName);
    }

    /**
     * Kept for plain construction, because declaring the Parcel constructor removes the implicit
     * default one.
     */
    public ShopSpecVo() {
    }

    protected ShopSpecVo(Parcel in) {
        this.specId = in.readInt();
        this.specNum = in.readInt();
        this.specPrice = in.readDouble();
        this.dikouPrice = in.readDouble();
        this.specName = in.readString();
    }

    /**
     * ShopInfoVo's Parcel constructor uses this to rebuild its spec list, so it must remain public
     * static final and keep the name CREATOR.
     */
    public static final Creator<ShopSpecVo> CREATOR = new Creator<ShopSpecVo>() {
        @Override
        public ShopSpecVo createFromParcel(Parcel source) {
            return new ShopSpecVo(source);
        }

        @Override
        public ShopSpecVo[] newArray(int size) {
            return new ShopSpecVo[size];
        }
    };
}
